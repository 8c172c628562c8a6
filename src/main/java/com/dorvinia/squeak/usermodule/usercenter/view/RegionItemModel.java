/*
 * Binds a RegionItem to a country-selection row by showing its region title and making the row's
 * content view clickable.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.bean.RegionItem;

public class RegionItemModel extends BaseItemModel<RegionItem> {

    public RegionItemModel(ViewGroup parent, int position) {
        super(parent, position);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_selection_country;
    }

    @Override
    public void setData(RegionItem item) {
        TextView tvArea = getView(R.id.tvArea);
        tvArea.setText(item.getRegion().getTitle());
        // Registers vContent for child clicks, so the adapter's child-click listener gets taps on
        // the row.
        addOnClickListener(R.id.vContent);
    }
}
