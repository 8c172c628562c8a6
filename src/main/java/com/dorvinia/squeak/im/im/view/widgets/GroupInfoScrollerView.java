/*
 * A ScrollView that reports each scroll position change to one optional listener, after the
 * platform has updated its own scroll state.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GroupInfoScrollerView extends ScrollView {

    private ScrollViewListener mScrollViewListener = null;

    public interface ScrollViewListener {

        void onScrollChanged(GroupInfoScrollerView scrollView, int x, int y, int oldx, int oldy);
    }

    public GroupInfoScrollerView(Context context) {
        super(context);
    }

    public GroupInfoScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GroupInfoScrollerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GroupInfoScrollerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // The listener gets the same new and old offsets as this override, plus this view, so one
        // listener can serve several scrollers. With no listener set, scrolling behaves as in a
        // plain ScrollView.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    /**
     * Replaces any earlier listener; pass null to stop the callbacks.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }
}
