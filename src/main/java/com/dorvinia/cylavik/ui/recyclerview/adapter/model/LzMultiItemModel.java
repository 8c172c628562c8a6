/*
 * Pairs a view type with any payload, so a multi-type adapter picks the layout from getItemType
 * and reads the data back cast to the caller's type.
 */
package com.dorvinia.cylavik.ui.recyclerview.adapter.model;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;

public class LzMultiItemModel implements MultiItemEntity {
    private int mItemType;
    private Object mItemData;

    public LzMultiItemModel(int viewType, Object data) {
        mItemType = viewType;
        mItemData = data;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }


    public <T> T getItemData() {
        return mItemData == null ? null : (T) mItemData;
    }
}
