/*
 * Feeds a list of ItemMenuModel entries into menu rows, reusing inflated rows through a ViewHolder
 * stored in each row's tag. An item keyed key_party_host_password_head shows only its value as a
 * header; other items show key and value texts. Every row also shows or hides a new-feature marker
 * based on isNewFeature.
 */
package com.dorvinia.squeak.live.party.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel;
import com.dorvinia.squeak.live.R;

import java.util.List;

public class PartyCloseWindowAdapter extends BaseAdapter {

    private List<ItemMenuModel> mDatas;

    /**
     * Keeps the given list itself. getCount reads it directly, so a null list fails on the first
     * getCount call.
     */
    public PartyCloseWindowAdapter(List<ItemMenuModel> data) {
        mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemMenuModel itemModel = mDatas.get(i);
        ViewHolder holder = null;
        // A new row is inflated only when no recycled view is passed. Otherwise the holder is read
        // back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.layout_menu_item, null);

            holder.tvMenuKey = (TextView) view.findViewById(R.id.tv_menu_key);
            holder.tvMenuValue = (TextView) view.findViewById(R.id.tv_menu_value);
            holder.tvMenuHead = (TextView) view.findViewById(R.id.tv_menu_head);
            holder.redNewFeature = view.findViewById(R.id.red_new_feature);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Header items hide the key and value texts. Every other row must set them back to
        // visible, because recycled views may come from a header.
        if (itemModel.getKey() == R.id.key_party_host_password_head) {
            holder.tvMenuHead.setVisibility(View.VISIBLE);
            holder.tvMenuKey.setVisibility(View.GONE);
            holder.tvMenuValue.setVisibility(View.GONE);
            holder.tvMenuHead.setText(itemModel.value);
        } else {
            holder.tvMenuHead.setVisibility(View.GONE);
            holder.tvMenuKey.setVisibility(View.VISIBLE);
            holder.tvMenuValue.setVisibility(View.VISIBLE);
        }

        if (itemModel.isNewFeature) {
            holder.redNewFeature.setVisibility(View.VISIBLE);
        } else {
            holder.redNewFeature.setVisibility(View.GONE);
        }

        // Key and value are set for every row, including headers, where they stay hidden.
        holder.tvMenuKey.setText(itemModel.icon);
        holder.tvMenuValue.setText(itemModel.value);

        return view;
    }

    /**
     * Caches the row's sub-views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        public TextView tvMenuKey;
        public TextView tvMenuValue;
        public TextView tvMenuHead;
        public View redNewFeature;
    }
}
