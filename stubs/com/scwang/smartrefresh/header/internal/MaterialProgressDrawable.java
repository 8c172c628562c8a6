// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the members the app calls.
package com.scwang.smartrefresh.header.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

/** A spinning arc (with an optional arrow head) in the first colour of the scheme. */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    private final View mParent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArc = new RectF();
    private int[] mColors = {0xFF000000};
    private boolean mShowArrow;
    private float mRotation;
    private ValueAnimator mAnimator;

    public MaterialProgressDrawable(View parent) {
        mParent = parent;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            mColors = colors;
            invalidateSelf();
        }
    }

    public void showArrow(boolean show) {
        if (mShowArrow != show) {
            mShowArrow = show;
            invalidateSelf();
        }
    }

    public boolean isArrowShown() {
        return mShowArrow;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = Math.max(1f, Math.min(bounds.width(), bounds.height()) / 12f);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mColors[0]);
        mArc.set(bounds);
        mArc.inset(stroke * 2, stroke * 2);
        canvas.save();
        canvas.rotate(mRotation, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.drawArc(mArc, 0, 270, false, mPaint);
        if (mShowArrow) {
            Path arrow = new Path();
            float x = mArc.centerX();
            float y = mArc.top;
            arrow.moveTo(x, y - stroke * 2);
            arrow.lineTo(x + stroke * 2, y);
            arrow.lineTo(x, y + stroke * 2);
            arrow.close();
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
        }
        canvas.restore();
    }

    @Override
    public void start() {
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1332);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mRotation = (float) animation.getAnimatedValue();
            invalidateSelf();
            if (mParent != null) {
                mParent.invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mRotation = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator != null;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
