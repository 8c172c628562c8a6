/*
 * Shows adapter items one at a time in a frame, sliding each new view up from the bottom while the
 * previous child slides out the top. Only one slide runs at a time: startScrollAnim returns early
 * while isAnimating is set. The end of each slide clears the flag, removes the old view and calls
 * startScrollAnim again, so queued items play in turn until the adapter's queue is empty. The
 * adapter supplies data and pooled views, and the layout keeps only the animation flag and its
 * current child.
 */
package com.dorvinia.squeak.live.party.views.PartyComments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 上推动画
 */

public class SlideUpLayout extends FrameLayout {

    private final String TAG = SlideUpLayout.class.getSimpleName();

    /**
     * When false the slides still run but with zero duration, so views swap instantly.
     */
    private boolean isAnimEnable = true;

    private SlideScrollAdapter adapter;

    public SlideUpLayout(Context context) {
        super(context);
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimEnable() {
        return isAnimEnable;
    }

    public void setAnimEnable(boolean animEnable) {
        isAnimEnable = animEnable;
    }

    public void setAdapter(SlideScrollAdapter adapters) {
        adapter = adapters;
        if (null != adapter) {
            adapter.setSlideUpLayout(this);
            startScrollAnim();
        }
    }

    /**
     * Guards the chain of slides; set once the entering animator has started and cleared in its
     * end listener.
     */
    private boolean isAnimating = false;

    void startScrollAnim() {
        try {
            if (isAnimating) return;
            // The child at index 0 is the one on screen, since older children are removed when
            // their slide ends.
            final View view2 = getChildCount() == 0 ? null : getChildAt(0);

            Object data = adapter.poll();
            if (null == adapter || null == data) {
                isAnimating = false;
                return;
            }

            int type = adapter.getViewType(data);
            View view1 = adapter.getViewByType(type);
            if (view1 == null) {
                return;
            }
            adapter.setData(data, view1);
            // The view goes back to the pool at once; with two views per type, the next item of
            // this type gets the other one.
            adapter.recyclerView(data, view1);

            addView(view1);

            // Both views move by one full layout height; e.g. with a 120px tall layout the new
            // view goes from 120 to 0 while the old one goes from 0 to -120.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(view1, "translationY", getHeight(), 0);
            animator1.setDuration(isAnimEnable() ? 1200 : 0);
            if (null != view2) {
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(view2, "translationY", 0, -getHeight());
                animator2.setDuration(isAnimEnable() ? 1200 : 0).start();
            }

            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (null != view2) {
                        removeView(view2);
                    }
                    isAnimating = false;
                    // Continues with the next queued item; when none is left the chain stops here.
                    startScrollAnim();
                }
            });
            animator1.start();
            isAnimating = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
