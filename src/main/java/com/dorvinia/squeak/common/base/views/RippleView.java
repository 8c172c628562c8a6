/*
 * Draws pulsing rings while an animator runs. A repeating linear animator moves a shared phase
 * from 0 to 1, and each update redraws the view. onDraw spreads a fixed number of rings evenly
 * across that phase, growing each one from the centre and fading it as it grows. Stopping or
 * detaching drops the animator, which also makes onDraw draw nothing.
 */
package com.dorvinia.squeak.common.base.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * Rings that spread out from the centre and fade while a call is being placed; startAnim starts
 * them, realStop stops them and clears the view.
 */
public class RippleView extends View {
    /**
     * Three rings, each offset by a third of the cycle, so one is always near the start of its
     * growth.
     */
    private static final int RING_COUNT = 3;
    /**
     * One full growth of a ring takes 1.5 seconds, in milliseconds.
     */
    private static final long DURATION = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF41BFBA);
    }

    public void startAnim() {
        // A second start while running is ignored, so the phase never jumps back to 0 mid-cycle.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing makes each ring grow at a steady rate instead of easing in and out.
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void realStop() {
        if (mAnimator != null) {
            // Listeners are removed before cancel so no last phase update can ask for a redraw
            // after the stop.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            // Setting the animator to null is what makes onDraw skip the rings, and the invalidate
            // below clears them from the screen.
            mAnimator = null;
        }
        invalidate();
    }

    public boolean isRunning() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps an endless animator from running on for a view that is off the
        // screen.
        realStop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Rings reach the shorter half-side, so they stay inside a non-square view.
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RING_COUNT; i++) {
            // At phase 0.5 the rings sit at fractions 0.5, 0.833 and 0.167, because the last one
            // wraps past 1.
            float fraction = (mPhase + i / (float) RING_COUNT) % 1f;
            // Alpha falls from 102 at fraction 0 to 0 at fraction 1; for example 0.5 gives 51.
            // This replaces the alpha of the paint's colour.
            mPaint.setAlpha((int) (255 * 0.4f * (1f - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, mPaint);
        }
    }
}
