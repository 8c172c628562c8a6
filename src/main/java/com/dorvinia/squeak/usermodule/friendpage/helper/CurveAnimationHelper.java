/*
 * Flies a bitmap copy from one view to another along a curve, with an optional shrink and pulse at
 * the end. The chained setters store the context, the root view, the start and end views and the
 * scale flag. playAnimation then adds an ImageView holding the bitmap to the root and moves it
 * along a quadratic path for 500 ms. It also calls playScaleAnimation, which runs only when
 * scaling is on. It shrinks the flying image in two phases while the end view briefly dips in
 * size.
 */
package com.dorvinia.squeak.usermodule.friendpage.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CurveAnimationHelper {

    private Context mContext;

    private ViewGroup mRootView;

    private View mStartView;

    private View mEndView;

    /**
     * Reused on every frame as the output array for getPosTan: index 0 is x and index 1 is y, both
     * in the root's coordinates.
     */
    private float[] mCurrentPosition = new float[2];

    /**
     * Holds the measure of the most recent path; the update listener reads it through this field.
     */
    private PathMeasure mPathMeasure;

    /**
     * When false, playScaleAnimation returns at once and only the curved flight runs.
     */
    private boolean mScale;

    public void playAnimation(Bitmap startView) {
        // Without a context or either anchor view, nothing is added or animated.
        if (mContext == null || mStartView == null || mEndView == null) {
            return;
        }

        final ImageView animImg = new ImageView(mContext);
        animImg.setImageBitmap(startView);
        // The flying copy is a fixed 225 by 225 pixels whatever the bitmap's size.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(225, 225);
        mRootView.addView(animImg, layoutParams);

        // Window positions of the root and the start view are subtracted to put the start in the
        // root's frame, which is what translation on a child of the root uses. For example, a
        // start at window (300, 900) with the root at (0, 200) gives (300, 700).
        int[] parentLocation = new int[2];
        mRootView.getLocationInWindow(parentLocation);

        int startLoc[] = new int[2];
        mStartView.getLocationInWindow(startLoc);

        int endLoc[] = new int[2];
        mEndView.getLocationInWindow(endLoc);

        float startX = startLoc[0] - parentLocation[0];
        float startY = startLoc[1] - parentLocation[1];

        // The target is shifted 56 left and 112 up from the end view's top-left corner.
        float toX = endLoc[0] - parentLocation[0] - 56;
        float toY = endLoc[1] - parentLocation[1] - 112;

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point has the start's x and the target's y, so the curve leaves the start
        // vertically and reaches the target horizontally.
        path.quadTo(startX, toY, toX, toY);
        mPathMeasure = new PathMeasure(path, false);
        // Animates arc length from 0 to the full path length; each value is mapped back to a point
        // on the curve.
        ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        mValueAnimator.setDuration(500);
        mValueAnimator.setInterpolator(new AccelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The tangent is not needed, so null is passed for it.
                mPathMeasure.getPosTan(value, mCurrentPosition, null);
                animImg.setTranslationX(mCurrentPosition[0]);
                animImg.setTranslationY(mCurrentPosition[1]);
            }
        });
        mValueAnimator.start();

        // Scaling runs alongside the 500 ms flight, so its first phase ends as the image reaches
        // the target.
        playScaleAnimation(animImg);
    }

    public void playScaleAnimation(View animImg) {
        if (!mScale) {
            return;
        }
        if (mStartView == null || mEndView == null || mContext == null) {
            return;
        }

        // First phase, 500 ms: the image shrinks to 0.6 and then grows back to 0.8 on both axes.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(animImg, "ScaleX", 1f, 0.6f, 0.7f, 0.8f).setDuration(500);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(animImg, "ScaleY", 1f, 0.6f, 0.7f, 0.8f).setDuration(500);

        // Second phase, 300 ms: the image shrinks from 0.8 to nothing.
        ObjectAnimator objectAnimatorXX = ObjectAnimator.ofFloat(animImg, "ScaleX", 0.8f, 0).setDuration(300);
        ObjectAnimator objectAnimatorYY = ObjectAnimator.ofFloat(animImg, "ScaleY", 0.8f, 0).setDuration(300);

        // At the same time the end view dips to 0.8 and returns to full size.
        ObjectAnimator objectAnimatorXXX = ObjectAnimator.ofFloat(mEndView, "scaleX", 1f, 0.8f, 1f).setDuration(300);
        ObjectAnimator objectAnimatorYYY = ObjectAnimator.ofFloat(mEndView, "scaleY", 1f, 0.8f, 1f).setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        // Each before() is relative to the played animator, so all four second-phase animators
        // start together once objectAnimatorX ends, about 800 ms in total.
        animatorSet.play(objectAnimatorX).with(objectAnimatorY)
                .before(objectAnimatorXX)
                .before(objectAnimatorYY)
                .before(objectAnimatorXXX)
                .before(objectAnimatorYYY);
        // The set applies this interpolator to every child animator.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }


    /**
     * Returns this so configuration can be chained; the context and both anchor views must be set
     * before playAnimation does anything.
     */
    public CurveAnimationHelper setContext(Context context) {
        mContext = context;
        return this;
    }


    public CurveAnimationHelper setStartView(View mStartView) {
        this.mStartView = mStartView;
        return this;
    }


    public CurveAnimationHelper setScale(boolean scale) {
        this.mScale = scale;
        return this;
    }

    public CurveAnimationHelper setEndView(View mEndView) {
        this.mEndView = mEndView;
        return this;
    }

    public CurveAnimationHelper setRootView(ViewGroup mRootView) {
        this.mRootView = mRootView;
        return this;
    }
}
