package com.dorvinia.squeak.common.base.manager.friendlist.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

/**
 * A group of the room share sheet's group row: its portrait and name, or, for the trailing
 * {@link #TYPE_MORE_ID} entry, the "more" cell that opens the whole list. The cell's click goes to
 * the list's child click (view id item).
 */
public class GroupListItem extends BaseItemModel<ZYGroupModelPtlbuf.Group> {

    /** The group id of the "more" entry the share sheet appends after its groups. */
    public static final long TYPE_MORE_ID = -1L;

    public GroupListItem(ViewGroup viewGroup, int viewType) {
        super(viewGroup, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.dialog_share_group_list_item;
    }

    @Override
    public void setData(ZYGroupModelPtlbuf.Group group) {
        if (group == null) {
            return;
        }
        boolean isMore = group.getGroupId() == TYPE_MORE_ID;
        getView(R.id.groupNormalViews).setVisibility(isMore ? View.GONE : View.VISIBLE);
        getView(R.id.llMore).setVisibility(isMore ? View.VISIBLE : View.GONE);
        getView(R.id.iftSystemShare).setVisibility(View.GONE);
        getView(R.id.tvSystemShare).setVisibility(View.GONE);
        if (!isMore) {
            ((TextView) getView(R.id.tvNikeName)).setText(group.getGroupName());
            LZImageLoader.getInstance().displayImage(group.getPortraitUrl(), (ImageView) getView(R.id.ivPortrait),
                    ImageOptionsModel.mCircleImageOptions);
        }
        addOnClickListener(R.id.item);
    }
}
