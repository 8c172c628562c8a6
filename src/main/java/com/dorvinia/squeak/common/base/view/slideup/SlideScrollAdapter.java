/*
 * Feeds a queue of data items to a SlideUpLayout and supplies their views from a cache keyed by
 * view type. attachLayout inflates views from the type-to-layout map that the subclass supplies.
 * addData queues an item and asks the layout for the next one. The layout then polls an item,
 * takes a cached view, binds it through setData and returns it with recycleView.
 */
package com.dorvinia.squeak.common.base.view.slideup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class SlideScrollAdapter<T> {

    private SlideUpLayout slideUpLayout;
    private LinkedList<T> mDatas = new LinkedList<>();
    private Map<Integer, LinkedList<View>> cacheViewMap = new HashMap<>();
    protected Context context;

    public SlideScrollAdapter(Context context) {
        this.context = context;
    }

    final void attachLayout(SlideUpLayout slideUpLayout) {
        this.slideUpLayout = slideUpLayout;
        // view 类型 -> 布局资源 id
        Map<Integer, Integer> map = createViewCacheByType();
        try {
            for (Integer integer : map.keySet()) {
                int viewType = integer;
                // Two views per type let the outgoing and incoming views be different objects when
                // items of the same type follow each other.
                View contentView = LayoutInflater.from(context).inflate(map.get(viewType), slideUpLayout, false);
                View contentView2 = LayoutInflater.from(context).inflate(map.get(viewType), slideUpLayout, false);
                LinkedList<View> views = new LinkedList<>();
                views.add(contentView);
                views.add(contentView2);
                cacheViewMap.put(viewType, views);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addData(T data) {
        mDatas.add(data);
        if (slideUpLayout != null) {
            // The layout ignores this call while an animation runs, and the item waits in the
            // queue.
            slideUpLayout.showNextView();
        }
    }

    public abstract Map<Integer, Integer> createViewCacheByType();

    public abstract int getViewType(T t);

    public abstract void setData(T t, View view);

    public void setSlideTime(long slideTime){
        if (slideUpLayout != null){
            slideUpLayout.setAnimTime(slideTime);
        }
    }

    /**
     * The view is appended to the tail of its list, so the two views of a type are used in turn:
     * with [A, B], polling A and recycling it leaves [B, A].
     */
    final void recycleView(T t, View view) {
        int viewType = getViewType(t);
        LinkedList<View> viewList = cacheViewMap.get(viewType);
        if (viewList != null) {
            viewList.add(view);
        }
    }

    final View obtainCachedView(int type) {
        LinkedList<View> views = cacheViewMap.get(type);
        if (views != null) {
            return views.poll();
        }
        return null;
    }

    /**
     * Returns null on an empty queue, and the layout then stops showing items.
     */
    T pollData() {
        if (!mDatas.isEmpty()) {
            return mDatas.poll();
        }
        return null;
    }
}
