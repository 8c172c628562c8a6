/*
 * Drives a ViewPager over a list of views that are already built, one page per entry. A page
 * position maps directly to the view at that index. That view is added to the pager when the page
 * is created and removed when the page is destroyed. Because the view itself serves as the page
 * key, matching a page to its key is an identity check.
 */
package com.dorvinia.squeak.live.party.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class UserReceivedGiftPagerAdapter extends PagerAdapter {
    private ArrayList<View> pageViews;

    public UserReceivedGiftPagerAdapter(ArrayList<View> pageViews) {
        // Keeps the caller's list, not a copy, so the page count follows later changes to it.
        this.pageViews =pageViews;
    }

    /**
     * 从view(container)中移除第position个页面的view
     * container：View
     * position：页面的位置
     * object：PageAdapter中instantiateItem返回的对象。
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return pageViews == null?0:pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default reports POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages in
        // place instead of re-creating them.
        return super.getItemPosition(object);
    }

    /**
     * 初始化view
     * container根view，比如Viewpage容器。
     * position：page的位置，和ViewPage中的position一致。
     * 返回object：在方法中需要构造一个PageAdapter中isViewFromObject能匹配的obj对象。
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // Returning the page view itself is what lets isViewFromObject below match by identity.
        return pageViews.get(position);
    }

    /**
     * 判断instantiateItem返回的Object和当前view是否匹配
     * object：instantiateItem方法中返回的obj
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched to their keys by reference, not by equals.
        return view == object;
    }
}
