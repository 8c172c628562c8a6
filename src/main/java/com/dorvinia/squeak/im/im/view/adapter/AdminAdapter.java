/*
 * Binds group members to rows that show an avatar, a nickname and a role tag, and offers a per-row
 * popup for removing a member or toggling admin status. The viewer's own role is held in
 * mMyGroupRole and changed through updateGroupRole. It decides which rows show the more button and
 * whether the popup offers the admin toggle. Row taps and popup choices are only forwarded to
 * IClickListener; the adapter changes no membership itself. While a popup is open the row's clicks
 * are disabled, and they return shortly after it is dismissed.
 */
package com.dorvinia.squeak.im.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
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

import java.util.ArrayList;
import java.util.List;

public class AdminAdapter extends RecyclerView.Adapter<AdminAdapter.ContentVH> {

    /**
     * Used to inflate rows, build popup views, read the display height and create the popup
     * window.
     */
    private Context mContext;
    private List<GroupMemberEntity> list = new ArrayList<>();
    /**
     * Role of the logged-in user in this group, compared with 1 and 2 when binding and building
     * popups. Member rows use the same codes: 1 shows the owner tag and 2 the admin tag.
     */
    private int mMyGroupRole;
    /**
     * Holds only the most recently shown popup; both popup callbacks dismiss it before notifying
     * the listener.
     */
    private CustomPopWindow mPopupWindow;
    private IClickListener mListener;

    public interface IClickListener {
        void onItemClickListener(GroupMemberEntity memberEntity);
        void onMemberRemove(GroupMemberEntity groupMemberEntity, int position);
        /**
         * The int is the target role computed in the popup callback: 1 when the member's role is
         * 0, otherwise 10.
         */
        void onMemberStaff(GroupMemberEntity groupMemberEntity, int i);
    }

    public AdminAdapter(Context context, int myGroupRole, IClickListener listener) {
        mContext = context;
        mMyGroupRole = myGroupRole;
        mListener = listener;
    }

    /**
     * With a viewer role of 2 the admin toggle is hidden, so only removal is offered. Otherwise
     * the toggle label depends on whether the member's role is 0. The position passed in is the
     * binding position read when the more button was tapped.
     */
    private View getGroupMemberPopupView(Context context, GroupMemberEntity groupMemberEntity, int position) {
        GroupMemberItemPopupView groupMemberPopupView = new GroupMemberItemPopupView(context);
        if (mMyGroupRole == 2) { //群管理员
            groupMemberPopupView.setMemberStaffTextVisibility(false);
        } else {
            groupMemberPopupView.setMemberStaffTextVisibility(true);
            if (groupMemberEntity.getGroupMember().getRole() == 0) {
                groupMemberPopupView.setMemberStaffText(ResUtil.getString(R.string.设置为管理员2));
            } else {
                groupMemberPopupView.setMemberStaffText(ResUtil.getString(R.string.取消设置为管理员));
            }
        }
        groupMemberPopupView.setOnItemClickListener(new GroupMemberItemPopupView.OnItemClickListener() {
            @Override
            public void onMemberRemove() {
                if (mPopupWindow != null) {
                    mPopupWindow.dissmiss();
                }
                if (mListener != null) {
                    mListener.onMemberRemove(groupMemberEntity, position);
                }
            }

            @Override
            public void onMemberStaff() {
                if (mPopupWindow != null) {
                    mPopupWindow.dissmiss();
                }
                if (mListener != null) {
                    // Example: a member with role 0 yields 1, and a member with role 2 yields 10;
                    // the listener decides what to do with that value.
                    int role = groupMemberEntity.getGroupMember().getRole() == 0 ? 1 : 10;
                    mListener.onMemberStaff(groupMemberEntity, role);
                }
            }
        });
        return groupMemberPopupView;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list object rather than a copy, then redraws all rows.
     */
    public void setList(List<GroupMemberEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * All rows must be rebound because both the more button's visibility and the popup contents
     * depend on this role.
     */
    public void updateGroupRole(int myGroupRole) {
        mMyGroupRole = myGroupRole;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ContentVH holder, int position) {
        GroupMemberEntity memberEntity = list.get(position);

        // Loads a 200x200 thumbnail built from the portrait value into the avatar with circular
        // image options.
        LZImageLoader.getInstance()
                .displayImage(
                        PictureUtil.getImageThumbUrl(TextUtils.getValibText(memberEntity.getGroupMember().getPortrait()), 200, 200),
                        holder.avatarImage,
                        ImageOptionsModel.mCircleImageOptions);

        //群主
        if (memberEntity.getGroupMember().getRole() == 1) {
            // Role 1 gets the owner label in the primary colour and role 2 the admin label in the
            // warning colour. No branch runs for other roles, so the tag is not set here for them.
            holder.tagText.setText(ApplicationContext.getContext().getString(R.string.群主));
            holder.tagText.setTextColor(ResUtil.getColor(R.color.primary_100));
            holder.tagText
                    .setBackgroundDrawable(ApplicationContext.getContext().getDrawable(R.drawable.im_group_number_admin_status_solid));
        } else if (memberEntity.getGroupMember().getRole() == 2) {  //管理员
            holder.tagText.setText(ApplicationContext.getContext().getString(R.string.群管理员));
            holder.tagText.setTextColor(ResUtil.getColor(R.color.function_warning));
            holder.tagText.setBackgroundDrawable(
                    ApplicationContext.getContext().getDrawable(R.drawable.im_group_number_staff_status_solid));
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isClickable is false while this row's popup is open (see the more button
                // handler), so item taps are ignored during that time.
                if (mListener != null && v.isClickable()) {
                    mListener.onItemClickListener(memberEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.nameText.setText(memberEntity.getGroupMember().getNickname());

        // The more button shows in two cases: the viewer is owner (1) and the row is not the
        // logged-in user, or the viewer is admin (2) and the row's member has role 0. Every other
        // combination hides it.
        long loginUserId = ZySessionDbHelper.getSession().getSessionUid();
        if (mMyGroupRole == 1
                && memberEntity.getGroupMember().getUserId() != loginUserId) {
            //群主但是列表不是自己
            holder.moreOperateLayout.setVisibility(View.VISIBLE);
        } else if (mMyGroupRole == 2
                && memberEntity.getGroupMember().getRole() == 0) {
            //群管理员但是列表是普通成员时显示操作
            holder.moreOperateLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreOperateLayout.setVisibility(View.GONE);
        }

        holder.moreOperateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Disabling both views blocks a second popup and row taps until the dismiss
                // callback turns them back on.
                holder.moreOperateLayout.setClickable(false);
                holder.rootLayout.setClickable(false);
                View mGroupMemberPopupView = getGroupMemberPopupView(mContext, memberEntity, holder.getBindingAdapterPosition());
                // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the popup's
                // unconstrained height.
                mGroupMemberPopupView.measure(0, 0);
                int popupHeight = mGroupMemberPopupView.getMeasuredHeight();
                int[] location = new int[2];
                holder.moreButton.getLocationInWindow(location);
                int marginTop = ViewUtils.dipToPx(2.0F);
                // Moves the popup above the button when it would run past the display bottom.
                // Example: a button top at 1800 px, a 300 px popup and a 1920 px display give 2100
                // > 1920. With a 60 px button and 2dp as 6 px, the offset becomes -(300 + 60 + 6)
                // = -366.
                if (location[1] + popupHeight > ViewUtils.getDisplayHeight(mContext)) {  //直接显示到上面
                    marginTop = -(popupHeight + holder.moreButton.getHeight()
                            + ViewUtils.dipToPx(2.0F));
                }
                // The popup is not focusable but is outside-touchable, so a tap outside dismisses
                // it. The x offset of -165dp shifts it left of the button's left edge.
                mPopupWindow = new CustomPopWindow.PopupWindowBuilder().setView(mGroupMemberPopupView)
                        .setFocusable(false)
                        .setOutsideTouchable(true)
                        .setOnDissmissListener(() -> ApplicationUtils.mMainHandler.postDelayed(() -> {
                            // Clicks are restored 100 ms after dismissal on the main handler, so a
                            // tap arriving within that window is still ignored.
                            holder.moreOperateLayout.setClickable(true);
                            holder.rootLayout.setClickable(true);
                        }, 100L))
                        .create(mContext)
                        .showAsDropDown(holder.moreButton, -ViewUtils.dipToPx(165.0F), marginTop);
                GroupTracker.onShowGroupMemberManagerDialog(memberEntity.getGroupMember().getGroupId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public ContentVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_member_head_layout, parent, false);
        return new ContentVH(view);
    }


    /**
     * Holds the views of one member row, looked up once when the holder is created.
     */
    public class ContentVH extends RecyclerView.ViewHolder {
        public ContentVH(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rootCl);
            nameText = itemView.findViewById(R.id.number_status_name);
            tagText = itemView.findViewById(R.id.number_tag);
            avatarImage = itemView.findViewById(R.id.number_avatar);
            moreOperateLayout = itemView.findViewById(R.id.rlMoreOperate);
            moreButton = itemView.findViewById(R.id.iftvMore);
        }

        ConstraintLayout rootLayout;
        TextView nameText;
        TextView tagText;
        ImageView avatarImage;
        View moreOperateLayout;
        TextView moreButton;
    }
}
