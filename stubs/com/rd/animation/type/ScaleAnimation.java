// Stand-in for PageIndicatorView (com.rd), which no registry serves: what the in-tree ScaleDownAnimation extends.
package com.rd.animation.type;

import android.animation.IntEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import com.rd.animation.controller.ValueController;
import com.rd.animation.data.ScaleAnimationValue;

/**
 * Scales the selected dot from radius to radius * scaleFactor while the previous one scales back;
 * each frame goes to the listener as a ScaleAnimationValue.
 */
public class ScaleAnimation {
    public static final float DEFAULT_SCALE_FACTOR = 0.7f;
    public static final float MIN_SCALE_FACTOR = 0.3f;
    public static final float MAX_SCALE_FACTOR = 1;
    public static final long DEFAULT_ANIMATION_TIME = 350;

    protected final ValueController.UpdateListener listener;
    protected final ValueAnimator animator;
    protected final ScaleAnimationValue value = new ScaleAnimationValue();
    protected int radius;
    protected float scaleFactor = DEFAULT_SCALE_FACTOR;

    public ScaleAnimation(@NonNull ValueController.UpdateListener listener) {
        this.listener = listener;
        animator = new ValueAnimator();
        animator.setDuration(DEFAULT_ANIMATION_TIME);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            value.setRadius((int) animation.getAnimatedValue("ANIMATION_SCALE"));
            value.setRadiusReverse((int) animation.getAnimatedValue("ANIMATION_SCALE_REVERSE"));
            listener.onValueUpdated(value);
        });
    }

    @NonNull
    protected PropertyValuesHolder createPropertyValuesHolder(boolean isReverse) {
        int from = isReverse ? radius : (int) (radius * scaleFactor);
        int to = isReverse ? (int) (radius * scaleFactor) : radius;
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(isReverse ? "ANIMATION_SCALE_REVERSE" : "ANIMATION_SCALE", from, to);
        holder.setEvaluator(new IntEvaluator());
        return holder;
    }

    @NonNull
    public ScaleAnimation with(int radius, float scaleFactor) {
        this.radius = radius;
        this.scaleFactor = Math.max(MIN_SCALE_FACTOR, Math.min(MAX_SCALE_FACTOR, scaleFactor));
        animator.setValues(createPropertyValuesHolder(false), createPropertyValuesHolder(true));
        return this;
    }

    public ScaleAnimation duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }

    public void end() {
        animator.end();
    }
}
