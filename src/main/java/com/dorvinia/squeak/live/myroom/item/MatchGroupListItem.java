/*
 * Binds a group search result row, showing a rounded avatar, the name, an introduction, a number
 * and a formatted id line. A tap reports the group and its adapter position. Each field is written
 * only when the protobuf marks it present, except the id line, which is always formatted and uses
 * an empty band when none is set.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.utils.kt.extention.ExtendsUtilsKt;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;

public class MatchGroupListItem extends BaseItemModel<ZYGroupModelPtlbuf.Group> {
    private OnClickCallBack mCallBack;

    public interface OnClickCallBack {
        void onClickItem(ZYGroupModelPtlbuf.Group group, int position);
    }

    public MatchGroupListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res);
        this.mCallBack = callBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_group_item;
    }

    @Override
    public void setData(ZYGroupModelPtlbuf.Group group) {
        ImageView ivPortraitUrl = getView(R.id.ivPortraitUrl);
        TextView tvGroupName = getView(R.id.tvGroupName);
        TextView tvNum = getView(R.id.tvNumber);
        TextView tvGroupIntroduce = getView(R.id.tvIntroduce);
        TextView tvGroupId = getView(R.id.tvGroupId);

        if (group.hasPortraitUrl()) {
            // The avatar is loaded only when the url field is present. The extension also receives
            // styling values and a placeholder drawable.
            ExtendsUtilsKt.loadAvatarWithRound(
                    ivPortraitUrl,
                    group.getPortraitUrl(),
                    16,
                    1,
                    ResUtil.getColor(R.color.black_20),
                    R.drawable.shape_search_group_image_placeholder
            );
        }

        if (group.hasGroupName()) {
            tvGroupName.setText(group.getGroupName());
        }

        if (group.hasIntroduce()) {
            tvGroupIntroduce.setText(group.getIntroduce());
        }

        if (group.hasNumber()) {
            // Appending "" turns the number into text. TextView.setText(int) would instead treat
            // the value as a string resource id.
            tvNum.setText(group.getNumber() + "");
        }

        // The band, or "" when absent, fills the format argument of the string resource.
        tvGroupId.setText(ResUtil.getString(R.string.群组名字,group.hasGroupBand()?group.getGroupBand():""));

        getView(R.id.llContainer).setOnClickListener(v -> {
            if (mCallBack != null) {
                // The position is read when the tap happens, so it matches the current adapter
                // contents.
                mCallBack.onClickItem(group, getViewHolder().getAbsoluteAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
