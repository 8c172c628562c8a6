/*
 * Renders an indexed member list where each row shows an avatar, a nickname and a selection mark
 * that reflects membership in a list held by GroupInfoUtils.INSTANCE. The index library calls the
 * title create/bind pair for section headers and the content pair for member rows. The edit type
 * fixed at construction decides which shared list the marks read. A row tap hands the entity and
 * its mark view to the listener; this adapter only reads the lists and never changes them.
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
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.im.im.dialog.EditAdminMemberDialog;

import me.yokeyword.indexablerv.IndexableAdapter;

public class DelMemberAdapter extends IndexableAdapter<GroupMemberEntity> {
    private Context mContext;
    private LayoutInflater mInflater;
    private IClickListener mListener;
    /**
     * Set once in the constructor: EDIT_ADMIN makes marks read the admin list, and any other value
     * makes them read the kick list.
     */
    private EditAdminMemberDialog.EDITTYPE mEdittype;


    public DelMemberAdapter(Context context, IClickListener iClickListener, EditAdminMemberDialog.EDITTYPE edittype) {
        mListener = iClickListener;
        mEdittype = edittype;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Marks the row as selected by setting the selected-state character in the solid black color
     * resource.
     */
    private void showSelectMode(TextView textView) {
        textView.setText("\ue01d");
        textView.setTextColor(mContext.getResources().getColor(R.color.color_000000));
    }

    /**
     * Unselected counterpart, with a different character in the translucent color. Every bind
     * calls one of these two, so a recycled row never keeps the previous member's mark.
     */
    private void showUnSelectMode(TextView textView) {
        textView.setText("\ue011");
        textView.setTextColor(mContext.getResources().getColor(R.color.color_4c000000));
    }


    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Section headers use the same index layout as GroupMemberAdapter and show only the index
        // title text.
        View view = mInflater.inflate(R.layout.item_index_group_members, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.group_del_item_layout, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        vh.indexText.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final GroupMemberEntity entity) {
        final ContentVH vh = (ContentVH) holder;
        // Loads a 200x200 thumbnail of the portrait into the avatar with circular image options.
        // The portrait string passes through TextUtils.getValibText before the URL is built.
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(TextUtils.getValibText(entity.getGroupMember().getPortrait()), 200, 200), vh.numberAvatar, ImageOptionsModel.mCircleImageOptions);
        // A new listener is attached on every bind, so the captured entity and holder always match
        // the member that the recycled row currently shows.
        vh.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    // The mark TextView is passed along so the listener can restyle it directly
                    // without waiting for a rebind.
                    mListener.onItemClickListener(entity, vh.delText);
                }
                // The click is reported to the Sensors Data auto-track helper whether or not a
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The nickname is written into both name views; the role check below decides which of the
        // two is visible.
        vh.numberName.setText(entity.getGroupMember().getNickname());
        vh.groupStaffName.setText(entity.getGroupMember().getNickname());

        // Both branches differ only in which list supplies the selected state. For example, in
        // EDIT_ADMIN mode a member whose user id is in getAdminList shows the selected mark even
        // if the id is also in the kick list.
        if (mEdittype == EditAdminMemberDialog.EDITTYPE.EDIT_ADMIN) {
            if (GroupInfoUtils.INSTANCE.getAdminList().contains(entity.getGroupMember().getUserId())) {
                showSelectMode(vh.delText);
            } else {
                showUnSelectMode(vh.delText);
            }
            // Role value 2 shows the staff layout with its own name view and hides the plain name,
            // and every other role does the reverse. Both visibilities are set every time so a
            // recycled row starts correct.
            if (entity.getGroupMember().getRole() == 2) {
                vh.staffLayout.setVisibility(View.VISIBLE);
                vh.numberName.setVisibility(View.GONE);
            } else {
                vh.staffLayout.setVisibility(View.GONE);
                vh.numberName.setVisibility(View.VISIBLE);
            }
        } else {
            if (GroupInfoUtils.INSTANCE.getKickList().contains(entity.getGroupMember().getUserId())) {
                showSelectMode(vh.delText);
            } else {
                showUnSelectMode(vh.delText);
            }
            if (entity.getGroupMember().getRole() == 2) {
                vh.staffLayout.setVisibility(View.VISIBLE);
                vh.numberName.setVisibility(View.GONE);
            } else {
                vh.staffLayout.setVisibility(View.GONE);
                vh.numberName.setVisibility(View.VISIBLE);
            }
        }
    }


    private class IndexVH extends RecyclerView.ViewHolder {
        TextView indexText;

        public IndexVH(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Row views are looked up once when the holder is created, so binding avoids repeated
     * findViewById calls.
     */
    private class ContentVH extends RecyclerView.ViewHolder {
        ConstraintLayout rootLayout;
        TextView delText;
        TextView numberName;
        ImageView numberAvatar;
        RelativeLayout staffLayout;
        TextView staffTag;
        TextView groupStaffName;


        public ContentVH(View itemView) {
            super(itemView);
            staffLayout = (RelativeLayout) itemView.findViewById(R.id.staff_layout);
            groupStaffName = (TextView) itemView.findViewById(R.id.group_staff_name);
            staffTag = (TextView) itemView.findViewById(R.id.staff_tag);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.rootCl);
            numberName = (TextView) itemView.findViewById(R.id.number_name);
            delText = (TextView) itemView.findViewById(R.id.del_text);
            numberAvatar = (ImageView) itemView.findViewById(R.id.number_avatar);
        }
    }


    /**
     * Callback for row taps. It receives the entity and its mark TextView.
     */
    public interface IClickListener {

        void onItemClickListener(GroupMemberEntity entity, TextView delText);

    }
}
