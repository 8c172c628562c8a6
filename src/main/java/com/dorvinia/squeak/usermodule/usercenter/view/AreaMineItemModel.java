/*
 * Binds one AreaItem into an item_mine_area row: an optional section header, the area title, and
 * its code with a leading "+". The vContent click is registered as a child click, so the adapter's
 * item-child-click listener receives it.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.bean.AreaItem;

public class AreaMineItemModel extends BaseItemModel<AreaItem> {
    public AreaMineItemModel(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_mine_area;
    }

    @Override
    public void setData(AreaItem item) {
        TextView tvHeadTitle = (TextView) getView(R.id.tvHeadTitle);
        TextView tvArea = (TextView) getView(R.id.tvArea);
        TextView tvZipCode = (TextView) getView(R.id.tvZipCode);
        // Row views are recycled, so the header has to be hidden explicitly when the item isn't
        // flagged. Otherwise a reused row would keep an earlier header.
        if (item.isShowHead()) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(ResUtil.getString(R.string.location_zip));
        } else {
            tvHeadTitle.setVisibility(View.GONE);
        }
        tvArea.setText(item.getArea().getTitle());
        // A code of 44 is shown as "+44".
        tvZipCode.setText("+" + item.getArea().getCode());
        addOnClickListener(R.id.vContent);
    }
}
