/*
 * Pages through prebuilt GridView objects, one per page; add replaces all pages and notifies the
 * pager.
 */
package com.dorvinia.squeak.im.im.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiViewPagerAdapter extends PagerAdapter {
    private List<GridView> gridList = new ArrayList<GridView>();

    public void add(List<GridView> addList) {
        // Clearing before addAll makes add replace the page list rather than extend it.
        if (gridList.size() > 0) {
            gridList.clear();
        }
        this.gridList.addAll(addList);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The grid is only detached; it stays in the list so it can be attached again.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return gridList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The GridView itself is the page key, so isViewFromObject can compare by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridList.get(position));
        return gridList.get(position);
    }
}
