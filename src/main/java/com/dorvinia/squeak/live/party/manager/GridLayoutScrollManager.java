/*
 * A GridLayoutManager whose vertical scrolling can be switched off at run time.
 * canScrollVertically reports true only while the flag is on and the base layout would scroll
 * vertically anyway.
 */
package com.dorvinia.squeak.live.party.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可以设置滑动开关的GridLayoutManager
 */
public class GridLayoutScrollManager extends GridLayoutManager {

    /**
     * Starts true, so the manager behaves like a plain GridLayoutManager until
     * setScrollEnabled(false) is called.
     */
    private boolean isScrollEnabled = true;

    public GridLayoutScrollManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only vertical scrolling is gated, because canScrollHorizontally is inherited unchanged.
     */
    @Override
    public boolean canScrollVertically() {
        //是否可以滑动
        return isScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    public GridLayoutScrollManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutScrollManager(Context context, int spanCount, int orientation,
            boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
