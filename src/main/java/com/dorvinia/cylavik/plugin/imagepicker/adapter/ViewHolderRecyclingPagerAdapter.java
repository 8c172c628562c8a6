/*
 * Turns a List of data items into pager pages while reusing views through holders. getView either
 * builds a new holder with onCreateViewHolder and stores it in its view's tag, or takes the holder
 * back from a recycled view's tag, then always passes it to onBindViewHolder. Subclasses supply
 * only creation and binding.
 */
package com.dorvinia.cylavik.plugin.imagepicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewHolder技术结合读取RecyclingPageAdapter的adapter
 *
 * @param <VH> BaseViewHolder的子类
 * @param <T>  数据model
 */
public abstract class ViewHolderRecyclingPagerAdapter<VH extends ViewHolderRecyclingPagerAdapter.ViewHolder, T> extends RecyclingPagerAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    protected List<T> datas;

    public ViewHolderRecyclingPagerAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.datas = datas;
        this.mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so adding or removing items changes the count the next
        // time it is asked for.
        return datas.size();
    }

    public List<T> getDatas() {
        return datas;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // The page position is passed in as the viewType argument, so a subclass can build
            // different holders per page.
            holder = onCreateViewHolder(parent, position);
            holder.itemView.setTag(holder);
        } else {
            // A recycled view must be one this method returned earlier, because only those carry a
            // VH in their tag.
            holder = (VH) convertView.getTag();
        }

        onBindViewHolder(holder, position);

        return holder.itemView;
    }


    public View inflate(int resourceId, ViewGroup parent) {
        // Passing false lets the parent supply layout params without attaching, so the caller
        // decides where the view goes.
        return mInflater.inflate(resourceId, parent, false);
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public static class ViewHolder {
        View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
