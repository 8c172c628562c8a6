/*
 * Shows a fixed list of prebuilt page views in a ViewPager: instantiateItem adds the view at a
 * position to the pager and returns that same view as the page key, destroyItem removes it, and
 * isViewFromObject matches pages by identity.
 */
package com.dorvinia.cylavik.share.base.views.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class SharePagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public SharePagerAdapter(List<View> pageViews) {
        super();
        this.pageViews = pageViews;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The base implementation reports every page as unchanged, so notifyDataSetChanged does
        // not rebuild existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
