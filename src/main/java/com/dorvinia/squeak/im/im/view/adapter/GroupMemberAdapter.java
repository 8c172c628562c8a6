/*
 * Renders the indexed group member list and, depending on the viewer's own role, adds a per-row
 * button that opens a member-management popup. The role comes from the constructor or from
 * updateGroupRole, which rebinds every row. sessionId is read once when the adapter is created and
 * keeps the viewer's own row from getting the button. Opening a popup disables that row and its
 * button until 100 ms after dismissal. Popup choices close the popup held in mPopupWindow and then
 * call the listener with either the row position or a computed target role.
 */
package com.dorvinia.squeak.im.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.views.CustomPopWindow;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.group.view.widget.GroupMemberItemPopupView;
import com.dorvinia.squeak.im.im.log.GroupTracker;

import me.yokeyword.indexablerv.IndexableAdapter;

public class GroupMemberAdapter extends IndexableAdapter<GroupMemberEntity> {

    private Context mContext;
    private LayoutInflater mInflater;
    private IClickListener mListener;
    /**
     * Holds only the most recently opened popup. Its item callbacks dismiss whatever popup this
     * field holds when they run.
     */
    private CustomPopWindow mPopupWindow;
    /**
     * The viewer's role. With 1, every row except the viewer's own shows the manage button; with
     * 2, only members whose role is 0 show it; any other value hides it on every row.
     */
    private int myGroupRole = 0;
    /**
     * Captured from the current session when the adapter is constructed, so a later session change
     * does not reach this adapter.
     */
    private long sessionId = ZySessionDbHelper.getSession().getSessionUid();


    public GroupMemberAdapter(Context context, int myGroupRole, IClickListener iClickListener) {
        mContext = context;
        this.myGroupRole = myGroupRole;
        mListener = iClickListener;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_index_group_members, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.group_list_item_layout, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.indexText.setText(indexTitle);
    }


    /**
     * Rebinds all rows because both the button visibility and the popup contents read myGroupRole.
     */
    public void updateGroupRole(int myRole) {
        this.myGroupRole = myRole;
        notifyDataSetChanged();
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final GroupMemberEntity entity) {
        final ContentVH vh = (ContentVH) holder;
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(TextUtils.getValibText(entity.getGroupMember().getPortrait()), 200, 200), vh.avatar, ImageOptionsModel.mCircleImageOptions);

        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The isClickable check skips the listener while the manage-button handler has
                // cleared the row's clickability. The tap is still reported to analytics.
                if (mListener != null && view.isClickable()) {
                    mListener.onItemClickListener(entity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Reset on every bind: the room status view is hidden and the name view shown, so recycled
        // rows start from a known state.
        vh.roomStatus.setVisibility(View.GONE);
        vh.nameText.setVisibility(View.VISIBLE);

        vh.nameText.setText(entity.getGroupMember().getNickname());
        vh.statusName.setText(entity.getGroupMember().getNickname());
        // Example: a viewer with role 1 sees the button on every row except the one whose user id
        // equals sessionId. A viewer with role 2 sees it only for members with role 0. A viewer
        // with role 0 sees it on no row.
        if (myGroupRole == 1 && entity.getGroupMember().getUserId() != sessionId) {
            vh.numberStatus.setVisibility(View.VISIBLE);
        } else if (myGroupRole == 2 && entity.getGroupMember().getRole() == 0) {
            vh.numberStatus.setVisibility(View.VISIBLE);
        } else {
            vh.numberStatus.setVisibility(View.GONE);
        }

        vh.numberStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Disabling the button and the row first prevents a second popup or a row tap
                // while this popup is open. The dismiss listener restores both.
                vh.numberStatus.setClickable(false);
                vh.rootLayout.setClickable(false);

                // The position is read when the button is tapped, not at bind time, so it reflects
                // moves since binding. It is RecyclerView.NO_POSITION (-1) if the row has already
                // been removed.
                View v = getGroupMemberPopupView(mContext, entity, holder.getBindingAdapterPosition());

                // The popup view is measured unbounded before it is shown, so its natural height
                // is known for the placement check.
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int measureHeight = v.getMeasuredHeight();


                int[] locations = new int[2];
                // The anchor's y position in the window plus the popup height decides whether the
                // popup fits below the anchor.
                vh.delText.getLocationInWindow(locations);

                int offset = ViewUtils.dipToPx(2);
                // If the popup would pass the display bottom, the offset moves it above the
                // anchor. Example: with a 300 px popup, a 40 px anchor and 2 dp equal to 6 px, the
                // offset becomes -(300 + 40 + 6) = -346 instead of 6.
                if (locations[1] + measureHeight > ViewUtils.getDisplayHeight(mContext)) {
                    offset = -(measureHeight + vh.delText.getHeight() + ViewUtils.dipToPx(2));
                }

                // The popup is non-focusable but outside-touchable, so a tap elsewhere dismisses
                // it. The x offset of -165 dp shifts it left of the anchor.
                mPopupWindow = new CustomPopWindow.PopupWindowBuilder()
                        .setView(v)
                        .setFocusable(false)
                        .setOutsideTouchable(true)
                        .setOnDissmissListener(() -> ApplicationUtils.mMainHandler.postDelayed(() -> {
                            // Re-enabling runs on the main handler 100 ms after dismissal, so a
                            // touch that dismisses the popup over this row still finds the row and
                            // button unclickable.
                            vh.numberStatus.setClickable(true);
                            vh.rootLayout.setClickable(true);
                        }, 100))
                        .create(mContext)
                        .showAsDropDown(vh.delText, -ViewUtils.dipToPx(165), offset);
                // Logs the member's group id each time the popup is shown.
                GroupTracker.onShowGroupMemberManagerDialog(entity.getGroupMember().getGroupId());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 获取成员管理弹窗 view
     *
     * @param context
     * @param entity
     * @param position
     * @return
     */
    private View getGroupMemberPopupView(Context context, GroupMemberEntity entity, int position) {
        // Popup content depends on the viewer. Role 2 hides the role-change entry. Other viewers
        // see it, labelled with the set-admin string for a member with role 0 and the cancel
        // string for any other role.
        GroupMemberItemPopupView view = new GroupMemberItemPopupView(context);

        if (myGroupRole == 2) {
            view.setMemberStaffTextVisibility(false);
        } else {
            view.setMemberStaffTextVisibility(true);
            if (entity.getGroupMember().getRole() == 0) {
                view.setMemberStaffText(ResUtil.getString(R.string.设置为管理员2));
            } else {
                view.setMemberStaffText(ResUtil.getString(R.string.取消设置为管理员));
            }
        }
        view.setOnItemClickListener(new GroupMemberItemPopupView.OnItemClickListener() {

            @Override
            public void onMemberRemove() {
                // Dismisses through the shared field before notifying, so the popup is already
                // closing when the listener runs.
                if (mPopupWindow != null) {
                    mPopupWindow.dissmiss();
                }

                if (mListener != null) {
                    // position is the value captured when the button was tapped, not re-read at
                    // this point.
                    mListener.onMemberRemove(entity, position);
                }

            }

            @Override
            public void onMemberStaff() {
                if (mPopupWindow != null) {
                    mPopupWindow.dissmiss();
                }

                if (mListener != null) {
                    // Target role sent to the listener: a member with role 0 maps to 1, and any
                    // other role maps to 10. For example, a member with role 2 yields 10.
                    int role = entity.getGroupMember().getRole() == 0 ? 1 : 10;
                    mListener.onMemberStaff(entity, role);
                }
            }
        });
        return view;
    }


    private class IndexVH extends RecyclerView.ViewHolder {
        TextView indexText;

        public IndexVH(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * In this adapter delText is used only as the popup anchor, for its window position and its
     * height.
     */
    private class ContentVH extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        RelativeLayout numberStatus;
        TextView tagText;
        TextView nameText;
        TextView delText;
        ImageView avatar;
        TextView statusName;
        RelativeLayout roomStatus;


        public ContentVH(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootCl);
            statusName = itemView.findViewById(R.id.number_status_name);
            tagText = itemView.findViewById(R.id.number_tag);
            nameText = itemView.findViewById(R.id.number_name);
            delText = itemView.findViewById(R.id.del_text);
            avatar = itemView.findViewById(R.id.number_avatar);
            roomStatus = itemView.findViewById(R.id.room_status);
            numberStatus = itemView.findViewById(R.id.number_status);
        }
    }


    /**
     * Reports row taps, removals from the popup with the position captured at tap time, and role
     * changes with the computed target role.
     */
    public interface IClickListener {

        void onItemClickListener(GroupMemberEntity entity);

        void onMemberRemove(GroupMemberEntity entity, int position);

        void onMemberStaff(GroupMemberEntity entity, int role);

    }
}
