/*
 * Single-type adapter that gets each holder from an LzItemDelegate and binds items through the
 * holder's setData.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;

public class LzQuickAdapter<T> extends BaseQuickAdapter<T, BaseLzViewHolder<T>> {


    private final LzItemDelegate<T> itemDelegate;


    public LzQuickAdapter(LzItemDelegate<T> itemDelegate) {
        // Layout id 0 is not inflated on this path, because onCreateDefViewHolder is overridden
        // without calling super.
        super(0);
        this.itemDelegate = itemDelegate;
    }


    @Override
    protected void convert(BaseLzViewHolder<T> helper, T item) {
        helper.setData(item);
    }

    @Override
    public BaseLzViewHolder<T> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The delegate builds an item model for the requested viewType, and that model supplies
        // the holder.
        return itemDelegate.onCreateItemModel(parent, viewType).getViewHolder();
    }
}
