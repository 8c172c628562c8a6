/*
 * Shows a Lizhi item's content in the tv view of item_app, the same row layout OneItemModel fills
 * with plain strings, so only the bound data differs.
 */
package com.dorvinia.squeak.views.fragments.datamodel;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.R;

public class TextItemModel extends BaseItemModel<Lizhi> {

    public TextItemModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    public void setData(Lizhi lizhi) {
        setText(R.id.tv, lizhi.getContent());
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_app;
    }
}
