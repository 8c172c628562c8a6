/*
 * Supplies one page of emotion images to a grid. The constructor copies a slice of the full
 * emotion list, ITEM_GRID_NUM items starting at page times ITEM_GRID_NUM. getView reuses rows
 * through a view holder and loads each emotion's thumbnail gif into the image.
 */
package com.dorvinia.squeak.im.im.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.utils.ImageUtils;
import com.dorvinia.squeak.im.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmojiGridViewAdapter extends BaseAdapter {
    private List<WeShineEmotion> dataList = new ArrayList<WeShineEmotion>();
    public static final int NUMBER_COLUMNS = 4;
    public static final int ITEM_GRID_NUM = 8;

    /**
     * For 19 models and position 2, from is 16 and to is 24, but the loop stops at 19, so the page
     * holds 3 items; a position past the end gives an empty page.
     */
    public EmojiGridViewAdapter(List<WeShineEmotion> models, int position) {
        int from = ITEM_GRID_NUM * position;
        int to = from + ITEM_GRID_NUM;
        for (int i = from; i < models.size() && i < to; i++) {
            dataList.add(models.get(i));
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within this page, not within the full emotion list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated and given a holder as their tag; recycled cells reuse the holder
        // and skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_gridview_emoji, parent, false);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WeShineEmotion emotionModel = dataList.get(position);
        // The image view is passed inside a WeakReference, so the loader does not hold the cell
        // strongly.
        ImageUtils.displayUnknownFormatImg(holder.iv_img.getContext(), emotionModel.getThumbGif(), new WeakReference<>(holder.iv_img));
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_img;
    }
}
