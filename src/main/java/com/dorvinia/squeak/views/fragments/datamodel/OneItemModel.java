/*
 * Shows a plain string in the tv view of the item_app row layout; the parent and view type pass
 * straight to BaseItemModel.
 */
package com.dorvinia.squeak.views.fragments.datamodel;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.R;

public class OneItemModel extends BaseItemModel<String> {

    public OneItemModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    public void setData(String str) {
        setText(R.id.tv, str);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_app;
    }
}
