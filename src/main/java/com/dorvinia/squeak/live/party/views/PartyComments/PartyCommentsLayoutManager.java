package com.dorvinia.squeak.live.party.views.PartyComments;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class PartyCommentsLayoutManager extends LinearLayoutManager {
    private static final float MY_DURATION_MAX = 2f;
    private static final float MY_DURATION_MIN = 0.2f;
    // Milliseconds per pixel used by the smooth scroller
    private float duration = MY_DURATION_MAX;
    private LinearSmoothScroller mLinearSmoothScroller;
    private boolean isSpeedChanged = false;

    private boolean isScrollEnabled = true;

    public PartyCommentsLayoutManager(Context context) {
        super(context);
    }

    public PartyCommentsLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public PartyCommentsLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float getDuration() {
        return duration;
    }

    private void setDuration(float duration) {
        float preDuration = this.duration;
        this.duration = duration;
        if (duration < MY_DURATION_MIN) {
            this.duration = MY_DURATION_MIN;
        }
        if (this.duration > MY_DURATION_MAX) {
            this.duration = MY_DURATION_MAX;
        }

        isSpeedChanged = (Math.abs(this.duration - preDuration) < 0.001f) ? false : true;
        Log.w("dwj", "duration=" + this.duration);
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }

    public void setSpeed(float speed) {
        if (speed > 1.0f) {
            speed = 1.0f;
        }
        if (speed < 0.0f) {
            speed = 0.0f;
        }
        setDuration((1 - speed) * (MY_DURATION_MAX - MY_DURATION_MIN) + MY_DURATION_MIN);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (null == mLinearSmoothScroller || isSpeedChanged) {
            mLinearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return duration;
                }

                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    return (int) Math.ceil(calculateTimeForScrolling(dx) * 1.1);
                }

                @Nullable
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return PartyCommentsLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            isSpeedChanged = false;
        }

        mLinearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mLinearSmoothScroller);
    }
}
