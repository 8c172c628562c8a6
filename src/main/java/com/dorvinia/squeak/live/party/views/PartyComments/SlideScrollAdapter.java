/*
 * Queues data items for a SlideUpLayout and keeps a small pool of inflated views per view type for
 * it to slide in. setSlideUpLayout fills the pool from the subclass's type-to-layout map, and
 * addData queues an item and nudges the layout. The layout then polls an item, takes a view for
 * the item's type, binds it with setData and hands it straight back with recyclerView. Each type
 * starts with two views, and a taken view goes back to the pool tail at once, so the view sliding
 * in differs from the one sliding out.
 */
package com.dorvinia.squeak.live.party.views.PartyComments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public abstract class SlideScrollAdapter<T> {

    /**
     * Items waiting to be shown, in arrival order; poll takes from the head.
     */
    private LinkedList<T> mDatas = new LinkedList<>();
    /**
     * For each view type, its views in the order they will be reused; a view can sit here while it
     * is still on screen.
     */
    private Map<Integer, LinkedList<View>> cacheViewMap = new HashMap<>();
    protected Context context;
    private SlideUpLayout slideUpLayout;

    public SlideScrollAdapter(Context context) {
        this.context = context;
    }

    final void setSlideUpLayout(SlideUpLayout slideUpLayout) {
        this.slideUpLayout = slideUpLayout;
        Map<Integer, Integer> viewMap = createViewCacheByType();
        // If one layout fails to inflate, the exception is printed and types later in the loop get
        // no pool.
        try {
            Set<Integer> keys = viewMap.keySet();
            for (int key: keys) {
                //在创建基本类型的时候，放两个 一个显示，一个动画
                View view1 = LayoutInflater.from(context).inflate(viewMap.get(key), slideUpLayout, false);
                View view2 = LayoutInflater.from(context).inflate(viewMap.get(key), slideUpLayout, false);
                LinkedList<View> views = new LinkedList<>();
                views.add(view1);
                views.add(view2);
                cacheViewMap.put(key, views);
            }
        } catch (Exception e) {
            e. printStackTrace();
        }
    }

    /**
     * Puts the view at the tail of its type's pool; a type without a pool is ignored and the view
     * is not kept.
     */
    final void recyclerView(T mData, View view) {
        int type = getViewType(mData);
        LinkedList<View> linkedList = cacheViewMap.get(type);
        if (null != linkedList) {
            linkedList.add(view);
        }
    }

    /**
     * Gives the head of the pool, or null when the type has no pool or its pool is empty.
     */
    final View getViewByType(int type) {
        LinkedList<View> linkedList = cacheViewMap.get(type);
        if (null != linkedList) {
            return linkedList.poll();
        }
        return null;
    }

    /**
     * Before a layout is attached the item only waits; setAdapter later starts the slides.
     */
    public void addData(T data) {
        mDatas.add(data);
        if (null != slideUpLayout) {
            slideUpLayout.startScrollAnim();
        }
    }

    T poll() {
        return !mDatas.isEmpty() ? mDatas.poll() : null;
    }

    /**
     * 创建需要用到的view
     *
     * @return int代表类型的id，View代表需要用到的View(来自xml)
     */
    public abstract Map<Integer, Integer> createViewCacheByType();

    /**
     * 填充数据
     *
     * @param view View
     */
    public abstract void setData(T data, View view);

    /**
     * 确定哪个view
     *
     * @param data data
     */
    public abstract int getViewType(T data);
}
