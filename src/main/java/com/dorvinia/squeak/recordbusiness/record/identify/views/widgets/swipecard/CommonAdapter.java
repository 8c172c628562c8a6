/*
 * Reuses the pk card adapter but gives subclasses this package's ViewHolder. onCreateViewHolder
 * inflates the item layout into that holder, and the pk-typed convert casts it back before calling
 * the abstract convert.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * pk's card adapter, whose cards are identification's holders: convert fills a card from its item.
 */
public abstract class CommonAdapter<T> extends com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.CommonAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void convert(com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.ViewHolder holder, T t) {
        // The cast holds because every holder this adapter binds comes from the onCreateViewHolder
        // above. A holder of the plain pk type would throw ClassCastException here.
        convert((ViewHolder) holder, t);
    }

    public abstract void convert(ViewHolder holder, T t);
}
