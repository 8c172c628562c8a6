/*
 * RecyclerView layout manager that adds a switch for vertical scrolling, tolerates index errors
 * during layout, and runs smoothScrollToPosition at an adjustable speed. setSpeed maps a 0–1 value
 * to a per-pixel duration through setDuration, which clamps it and flags a change. The next
 * smoothScrollToPosition then builds a fresh LinearSmoothScroller that reads that duration;
 * otherwise it reuses the cached one.
 */
package com.dorvinia.squeak.im.im.manager;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ChatListLayoutManager extends LinearLayoutManager {
    private LinearSmoothScroller mLinearSmoothScroller;
    private static final float MY_DURATION_MIN = 0.2f;
    private static final float MY_DURATION_MAX = 2.0f;
    /**
     * Milliseconds per pixel of smooth scroll, kept within MY_DURATION_MIN..MY_DURATION_MAX;
     * starts at the slowest value.
     */
    private float duration = MY_DURATION_MAX;
    /**
     * Tells smoothScrollToPosition to rebuild the cached scroller on its next call.
     */
    private boolean isSpeedChanged = false;
    private boolean isScrollEnabled = true;

    public ChatListLayoutManager(Context context) {
        super(context);
    }

    public ChatListLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ChatListLayoutManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    private float getDuration() {
        return duration;
    }

    private void setDuration(float duration) {
        float old_duration = this.duration;
        this.duration = duration;
        // Clamps the value, e.g. 5.0 becomes 2.0 and 0.1 becomes 0.2; a shift smaller than 0.001
        // counts as no change.
        if (this.duration < MY_DURATION_MIN) {
            this.duration = MY_DURATION_MIN;
        }
        if (this.duration > MY_DURATION_MAX) {
            this.duration = MY_DURATION_MAX;
        }
        if (Math.abs(this.duration - old_duration) >= 0.001F) {
            isSpeedChanged = true;
        } else {
            isSpeedChanged = false;
        }
        Log.w("dwj", "duration=" + this.duration);
    }

    @Override
    public boolean canScrollVertically() {
        // While scrolling is disabled, this reports no vertical scrolling, so RecyclerView does
        // not scroll from vertical drags.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An IndexOutOfBoundsException from the base layout is printed and swallowed, so that
            // layout pass ends early instead of propagating.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * speed 取值范围: 0~1，duration 为每像素滚动耗时，
     * speed=1 时 duration=0.2（最快），speed=0 时 duration=0.2+1.8*1=2（最慢）
     */
    public void setSpeed(float speed) {
        if (speed > 1) {
            speed = 1;
        }
        if (speed < 0) {
            speed = 0;
        }
        // Example: speed 0.5 gives 0.2 + 1.8 * 0.5, about 1.1 ms per pixel.
        setDuration(MY_DURATION_MIN + (MY_DURATION_MAX - MY_DURATION_MIN) * (1 - speed));
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A scroller settles its per-pixel speed once per instance, so a new duration needs a new
        // scroller; otherwise only the target of the existing one changes.
        if (null == mLinearSmoothScroller || isSpeedChanged) {
            mLinearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return duration;
                }

                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    // Deceleration time is the linear scroll time plus 10%, rounded up, e.g. a 15
                    // ms scroll gives ceil(16.5) = 17 ms.
                    return (int) Math.ceil(calculateTimeForScrolling(dx) * 1.1);
                }

                @Nullable
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ChatListLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            isSpeedChanged = false;
        }
        mLinearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mLinearSmoothScroller);

    }
}
