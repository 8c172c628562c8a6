package com.dorvinia.cylavik.ui.recyclerview.adapter;

import android.view.View;

/**
 * A view holder that binds its whole item itself (LzQuickAdapter and LzMultiItemQuickAdapter
 * call setData from convert).
 */
public abstract class BaseLzViewHolder<T> extends BaseViewHolder {

    public BaseLzViewHolder(View view) {
        super(view);
    }

    public abstract void setData(T data);
}
