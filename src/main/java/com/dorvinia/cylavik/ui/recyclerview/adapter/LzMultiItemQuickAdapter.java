/*
 * Multi-type adapter whose holders come from an LzItemDelegate and bind each item by passing it to
 * the holder's setData.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.view.ViewGroup;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;

public class LzMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseLzViewHolder<T>> {

    private final LzItemDelegate<T> itemCreator;

    public LzMultiItemQuickAdapter(LzItemDelegate<T> itemCreator) {
        // Starts with null data, so items are supplied later.
        super(null);
        this.itemCreator = itemCreator;
    }

    @Override
    protected void convert(BaseLzViewHolder<T> helper, T item) {
        helper.setData(item);
    }

    @Override
    public BaseLzViewHolder<T> onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The delegate builds an item model for the requested viewType, and that model supplies
        // the holder.
        return itemCreator.onCreateItemModel(parent, viewType).getViewHolder();
    }
}
