/*
 * Binds a Lizhi item's content text into the tv view of the item_app_3 row layout, so a recycler
 * adapter built on BaseItemModel can show it.
 */
package com.dorvinia.squeak.views.fragments.datamodel;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.R;

public class BtnItemModel extends BaseItemModel<Lizhi> {

    public BtnItemModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    public void setData(Lizhi lizhi) {
        setText(R.id.tv, lizhi.getContent());
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_app_3;
    }
}
