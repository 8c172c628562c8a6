/*
 * Draws a 270-degree white arc whose start angle a ValueAnimator turns from 0 to 360 once a
 * second, repeating forever. The animator exists only while the view is attached and shown. Attach
 * and visibility changes call updateRotation, which either creates and starts the animator or
 * cancels and drops it, and detach always cancels it. Each frame stores the new angle and
 * invalidates, and onDraw reads that angle.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round loading indicator: an arc that turns while the view is shown.
 */
public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator rotation;
    private float angle;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // The stroke is 3 dp in pixels, for example 9 px at density 3.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke width is inset so the stroke's outer edge stays inside the padding; a 9
        // px stroke gives a 4.5 px inset.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // With useCenter false the arc is open rather than a pie slice, and the other 90 degrees
        // are the gap that shows the turning.
        canvas.drawArc(oval, angle, 270, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks ancestors, and this callback fires for ancestors' visibility
        // changes, so hiding a parent stops the animation.
        updateRotation();
    }

    private void updateRotation() {
        if (isAttachedToWindow() && isShown()) {
            // Only one animator runs at a time; a repeated call while it runs keeps it and its
            // current angle.
            if (rotation == null) {
                rotation = ValueAnimator.ofFloat(0, 360);
                rotation.setDuration(1000);
                rotation.setRepeatCount(ValueAnimator.INFINITE);
                rotation.setInterpolator(new LinearInterpolator());
                rotation.addUpdateListener(animation -> {
                    angle = (float) animation.getAnimatedValue();
                    invalidate();
                });
                rotation.start();
            }
        } else {
            stopRotation();
        }
    }

    private void stopRotation() {
        if (rotation != null) {
            rotation.cancel();
            // Clearing the field lets the next updateRotation build a fresh animator that starts
            // again from 0.
            rotation = null;
        }
    }
}
