/*
 * Feeds a list of menu models into a list-style view, one row per entry, with each row showing
 * only the model's value text. Each row is inflated once from the menu item layout and then
 * reused: the text view lookup is cached in a holder stored on the row's tag, so later calls only
 * rebind the text.
 */
package com.dorvinia.squeak.usermodule.usercenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel;
import com.dorvinia.squeak.usermodule.R;

import java.util.List;

public class TrendPopmeuAdapter extends BaseAdapter {


    /**
     * 菜单数据
     */
    private List<ItemMenuModel> mDatas;

    public TrendPopmeuAdapter(List<ItemMenuModel> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemMenuModel model = mDatas.get(position);
        ViewHolder hoder;

        if (convertView == null) {
            hoder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.trend_layout_menu_item, null);
            hoder.tvMenuValue = (TextView) convertView.findViewById(R.id.tv_menu_value);

            convertView.setTag(hoder);
        } else {
            // A recycled row already carries its holder from the inflate branch, so no view lookup
            // is repeated here.
            hoder = (ViewHolder) convertView.getTag();

        }
        hoder.tvMenuValue.setText(model.value);

        return convertView;
    }

    class ViewHolder {
        public TextView tvMenuValue;
    }
}
