/*
 * Draws a filled, translucent wave whose phase an endless ValueAnimator advances while the view is
 * attached. Each tick stores the phase and invalidates, and onDraw rebuilds the path from it.
 * Detaching cancels the animator, and each attach starts a fresh one.
 */
package com.example.floatwindow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A sine wave along the bottom of the view that flows sideways while the view is attached. */
public class FlowWaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ValueAnimator mAnimator;
    private float mPhase;

    public FlowWaveView(Context context) {
        this(context, null);
    }

    public FlowWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x33 makes the white about 20% opaque.
        mPaint.setColor(0x33FFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One cycle from 0 to 2π every 2 s, linear, so the wave moves at a steady speed and each
        // repeat joins without a jump.
        mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        mAnimator.setDuration(2000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The wave swings h/8 around the middle: for h 80 it runs between y 30 and 50.
        float amplitude = h / 8f;
        float base = h / 2f;
        mPath.reset();
        mPath.moveTo(0, h);
        // Samples every 4 px, with one full sine period across the width. The path starts
        // bottom-left, follows the wave and closes bottom-right, so the area below the wave is
        // filled.
        for (int x = 0; x <= w; x += 4) {
            mPath.lineTo(x, (float) (base + amplitude * Math.sin(2 * Math.PI * x / w + mPhase)));
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
