/*
 * While the animator from startShimmer runs, each frame draws the children and then paints a
 * moving white gradient band over the whole layout. Each animator update stores its 0-to-1 value
 * in progress and requests a redraw. startShimmer does nothing while an animator exists, and
 * stopShimmer cancels and drops it so the band vanishes on the next draw.
 */
package com.dorvinia.squeak.base.base.views.widget.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Placeholder layout: while shimmering, a light band sweeps across its children.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // SRC_ATOP keeps the band only where the destination already has alpha, scaled by it.
        shimmerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public void startShimmer() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        // One sweep per second, repeated until stopShimmer or detachment.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            invalidate();
        }
    }

    public boolean isShimmerStarted() {
        return animator != null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (animator == null || getWidth() == 0) {
            return;
        }
        float band = getWidth() / 3f;
        // The band is a third of the width and slides from fully off the left to fully off the
        // right: width 300 gives band 100, with start moving from -100 to 300.
        float start = -band + (getWidth() + band) * progress;
        shimmerPaint.setShader(new LinearGradient(start, 0, start + band, 0,
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here cancels the endless animator so it no longer invalidates a detached view.
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
