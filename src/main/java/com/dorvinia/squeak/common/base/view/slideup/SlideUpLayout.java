/*
 * Shows queued adapter items one at a time. Each new view slides up from the bottom and fades in,
 * while the previous one slides out the top and fades out. showNextView is called when an adapter
 * is set, when data is added, and from the end of each entry animation, so items queued during an
 * animation appear in order. isAnimating blocks new starts until that end callback runs.
 */
package com.dorvinia.squeak.common.base.view.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlideUpLayout extends FrameLayout {

    private final String TAG = SlideUpLayout.class.getSimpleName();
    private boolean isAnimEnable = true;
    private boolean isAnimating;
    /**
     * Duration in milliseconds for every slide and fade. The adapter's setSlideTime also sets it.
     */
    public long animTime = 1200;
    private SlideScrollAdapter adapter;

    public SlideUpLayout(Context context) {
        super(context);
    }

    public long getAnimTime() {
        return animTime;
    }

    public boolean isAnimEnable() {
        return isAnimEnable;
    }

    public void setAdapter(SlideScrollAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // The views must be cached before showNextView polls the first item.
            this.adapter.attachLayout(this);
            showNextView();
        }
    }

    public void setAnimEnable(boolean animEnable) {
        isAnimEnable = animEnable;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    void showNextView() {
        try {
            if (isAnimating) return;
            View oldview = null;
            // Only the first child is treated as the outgoing view, and the new view is added
            // after it.
            if (getChildCount() != 0) {
                oldview = getChildAt(0);
            }
            Object data = adapter == null ? null : adapter.pollData();
            if (adapter == null || data == null) {
                isAnimating = false;
                return;
            }
            int type = adapter.getViewType(data);
            View newView = adapter.obtainCachedView(type);
            // If the type has no cached view, the polled item is not shown and no end callback is
            // set to pull the next item.
            if (newView == null) return;
            adapter.setData(data, newView);
            // 把 view 放回缓存
            adapter.recycleView(data, newView);
            addView(newView);

            // The entry runs from one layout height below its place up to zero. With animation
            // disabled all durations are zero, so views jump straight into place.
            ObjectAnimator inNewAnimator = ObjectAnimator.ofFloat(newView, "translationY", getHeight(), 0).setDuration(isAnimEnable() ? animTime : 0);
            ObjectAnimator inNewAnimator2 = ObjectAnimator.ofFloat(newView, "alpha", 0, 1).setDuration(isAnimEnable() ? animTime : 0);
            View previousView = oldview;
            if (oldview != null) {
                ObjectAnimator outPreAnimator = ObjectAnimator.ofFloat(oldview, "translationY", 0, -getHeight()).setDuration(isAnimEnable() ? animTime : 0);
                ObjectAnimator outPreAnimator2 = ObjectAnimator.ofFloat(oldview, "alpha", 1, 0).setDuration(isAnimEnable() ? animTime : 0);
                outPreAnimator.start();
                outPreAnimator2.start();
            }
            // Only the entry animation has a listener, so the old view is removed and the next
            // item pulled once the new view has finished arriving.
            inNewAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (previousView != null) removeView(previousView);
                    isAnimating = false;
                    showNextView();
                }
            });
            inNewAnimator.start();
            inNewAnimator2.start();
            isAnimating = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
