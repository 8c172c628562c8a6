/*
 * Binds one MatchMask to a grid cell. A normal mask shows its image through Glide, while mask ids
 * -1 and -3 show the iftvMask view instead. The vSelect marker follows the entry's isSelected
 * flag.
 */
package com.dorvinia.squeak.live.match.view.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.match.bean.MatchMask;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class MaskListItem extends BaseItemModel<MatchMask> {

	public MaskListItem(ViewGroup parent, int viewType) {
		super(parent, viewType);
	}

	@Override
	protected int setItemLayoutRes() {
		return R.layout.item_mask_list;
	}

	@Override
	public void setData(MatchMask data) {
		boolean selected = data.isSelected;
		ZYPartyModelPtlbuf.MatchVoiceMask maskData = data.matchVoiceMask;
		// Each branch sets both views, so a reused cell does not keep the other state from a
		// previous entry.
		if (maskData.getMaskId() != -1L && maskData.getMaskId() != -3L) {
			getView(R.id.ivMask).setVisibility(View.VISIBLE);
			// A failure while starting the Glide load is ignored; ivMask stays visible and
			// iftvMask stays hidden.
			try {
				Glide.with(getContext()).load(maskData.getMaskUrl()).placeholder(R.drawable.bg_f5f5f5_radius_12).into((ImageView) getView(R.id.ivMask));
			} catch (Exception e) {
				
			}
			getView(R.id.iftvMask).setVisibility(View.GONE);
		} else {
			getView(R.id.iftvMask).setVisibility(View.VISIBLE);
			getView(R.id.ivMask).setVisibility(View.GONE);
		}
		
		if (selected) {
			getView(R.id.vSelect).setVisibility(View.VISIBLE);
		} else {
			getView(R.id.vSelect).setVisibility(View.GONE);
		}
	}
}
