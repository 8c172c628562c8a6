/*
 * Feeds a list-style popup menu. Each new row inflates the menu item layout once and caches its
 * text view in a holder stored as the view's tag. A reused row only has its text replaced with the
 * model's value. The list is kept by reference, so the count and items follow the caller's list.
 */
package com.dorvinia.squeak.im.im.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel;
import com.dorvinia.squeak.im.R;

import java.util.List;

public class GroupUserPopAdapter extends BaseAdapter {

    private List<ItemMenuModel> mDatas;

    public GroupUserPopAdapter(List<ItemMenuModel> data){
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
        // The row position doubles as the item id, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemMenuModel itemMenu = mDatas.get(i);
        ViewHolder viewHolder;
        // A null view means there is no recycled row to reuse, so a new row and holder are built.
        if (view == null){
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.group_user_pop,null);
            viewHolder.tvMenuValue = (TextView) view.findViewById(R.id.tv_menu_value);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvMenuValue.setText(itemMenu.value);
        return view;
    }

    class ViewHolder {
        public TextView tvMenuValue;
    }
}
