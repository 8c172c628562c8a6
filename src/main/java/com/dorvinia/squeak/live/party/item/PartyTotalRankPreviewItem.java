/*
 * Binds one total-rank preview entry in a recycler list: the rank name and background image are
 * set, and up to three user portraits are shown according to how many the data carries. Visibility
 * is set explicitly for each count from 0 to 3, so a recycled view does not keep images from a
 * previous entry, and the background container is registered for clicks.
 */
package com.dorvinia.squeak.live.party.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class PartyTotalRankPreviewItem extends BaseItemModel<ZYPartyModelPtlbuf.PartyTotalRankPreview> {

    public PartyTotalRankPreviewItem(ViewGroup parent, int itemRes) {
        super(parent, itemRes);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_party_total_rank_preview;
    }

    @Override
    public void setData(ZYPartyModelPtlbuf.PartyTotalRankPreview data) {
        TextView tvRankName = getView(R.id.tvRankName);
        RoundedImageView ivBackground = getView(R.id.ivBackground);
        RoundedImageView imgRank0 = getView(R.id.img_Rank_0);
        RoundedImageView imgRank1 = getView(R.id.img_Rank_1);
        RoundedImageView imgRank2 = getView(R.id.img_Rank_2);
        Group groupRankFirst = getView(R.id.group_rank_first);

        tvRankName.setText(data.getRankName());
        LZImageLoader.getInstance().displayImage(data.getBackgroundImage(), ivBackground);
        // Portrait 0 is shown or hidden through groupRankFirst, not directly; counts above three
        // hit the default branch, which changes no visibility and loads no portraits, so those
        // views keep their previous state.
        switch (data.getRankUserPortraitsCount()) {
            case 0:
                groupRankFirst.setVisibility(View.GONE);
                imgRank1.setVisibility(View.GONE);
                imgRank2.setVisibility(View.GONE);
                break;
            case 1:
                groupRankFirst.setVisibility(View.VISIBLE);
                imgRank1.setVisibility(View.GONE);
                imgRank2.setVisibility(View.GONE);
                LZImageLoader.getInstance().displayImage(data.getRankUserPortraits(0), imgRank0);
                break;
            case 2:
                groupRankFirst.setVisibility(View.VISIBLE);
                imgRank1.setVisibility(View.VISIBLE);
                imgRank2.setVisibility(View.GONE);
                LZImageLoader.getInstance().displayImage(data.getRankUserPortraits(1), imgRank1);
                LZImageLoader.getInstance().displayImage(data.getRankUserPortraits(0), imgRank0);
                break;
            case 3:
                groupRankFirst.setVisibility(View.VISIBLE);
                imgRank1.setVisibility(View.VISIBLE);
                imgRank2.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(data.getRankUserPortraits(2), imgRank2);
                LZImageLoader.getInstance().displayImage(data.getRankUserPortraits(1), imgRank1);
                LZImageLoader.getInstance().displayImage(data.getRankUserPortraits(0), imgRank0);
                break;
            default:
                break;
        }
        // Registered on every bind, after the portrait branch, whatever the portrait count.
        addOnClickListener(R.id.clBackGround);
    }

}
