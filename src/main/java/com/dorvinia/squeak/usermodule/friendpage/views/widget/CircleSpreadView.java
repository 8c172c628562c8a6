/*
 * Draws concentric rings that grow outward from the view's edge and fade as they expand. A
 * repeating ValueAnimator acts only as a timer. On each repeat every ring's offset grows by
 * distance and wraps to 0 past maxRadius, its alpha is recomputed, and the view redraws.
 * startSpreadAnimation begins the cycle. stopSpreadAnimation cancels it and returns the rings to
 * their starting offsets.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.squeak.usermodule.R;

import java.util.ArrayList;
import java.util.List;

public class CircleSpreadView extends View {

    private Paint spreadPaint;//圆的画笔
    private float centerX;//圆中心的x坐标
    private float centerY;//圆中心的y坐标
    /**
     * Furthest offset past mRadius before a ring wraps; the default of 80 is replaced by the
     * spread_max_radius attribute when it is set.
     */
    private float maxRadius = 80;//最大的半径
    private int delayMilliseconds = 33;
    /**
     * Parallel lists with one entry per ring, holding the offset added to mRadius and the paint
     * alpha; resetStatus leaves circleCount entries in each.
     */
    private List<Float> spreadRadius = new ArrayList<>();
    private List<Integer> alphas = new ArrayList<>();
    /**
     * Alpha cap: (int)(255 * 0.3f) = 76.
     */
    private int maxAlpha = (int) (255 * 0.3f);
    /**
     * Base radius, set to half the width in onSizeChanged.
     */
    private float mRadius = 0;
    private float distance = 5;
    int  circleCount = 2;

    ValueAnimator spreadAnimator;

    public CircleSpreadView(Context context) {
        this(context, null);
    }

    public CircleSpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSpreadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleSpreadView, defStyle, 0);
        maxRadius = ta.getDimension(R.styleable.CircleSpreadView_spread_max_radius, maxRadius);
        int spreadColor = ta.getColor(R.styleable.CircleSpreadView_spread_spread_color, 0);
        distance = ta.getDimension(R.styleable.CircleSpreadView_spread_distance, distance);
        delayMilliseconds = ta.getInt(R.styleable.CircleSpreadView_spread_delay_milliseconds, delayMilliseconds);
        ta.recycle();
        resetStatus();
        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);//设置画笔为抗锯齿
        spreadPaint.setColor(spreadColor);//设置画笔颜色
    }

    /**
     * Adds startR to every offset, wraps any offset above maxRadius to 0, and sets alpha falling
     * linearly from 76 at offset 0 to 0 at maxRadius. With maxRadius 80 and distance 5, an offset
     * of 75 becomes 80 with alpha 0; the next step gives 85, which wraps to 0 with alpha 76.
     */
    private void calcCircleList(float startR) {
        float innerRadius;
        for (int i=0; i < spreadRadius.size(); i++) {
            innerRadius = spreadRadius.get(i) + startR;
            if (innerRadius > maxRadius) {
                innerRadius = 0;
            }
            //计算透明度
            int alpha = (int) (maxAlpha - maxAlpha * (innerRadius / maxRadius));
            alphas.set(i, alpha);
            spreadRadius.set(i, innerRadius);
        }
    }

    private void resetStatus() {
        spreadRadius.clear();
        alphas.clear();
        for (int i = 0; i < circleCount; i++) {
            // Spaces the rings evenly behind the start: two rings with maxRadius 80 get offsets 0
            // and -40, so the second trails by half a cycle.
            spreadRadius.add(-maxRadius * ((float) i / circleCount));
            alphas.add(0);
        }
        // Passing 0 fills in alphas without moving any ring.
        calcCircleList(0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The clip reaches maxRadius beyond each edge of the view's bounds.
        canvas.clipRect(new Rect((int)(0 - maxRadius), (int)(0 - maxRadius), (int)(getWidth() + maxRadius), (int)(getHeight() + maxRadius)));
        for (int i=0; i<spreadRadius.size(); i++) {
            int aaplaha = alphas.get(i);
            spreadPaint.setAlpha(aaplaha);
            float tempR = spreadRadius.get(i);
            // Each ring is drawn at mRadius plus its offset, so it never exceeds half the width
            // plus maxRadius.
            canvas.drawCircle(centerX, centerY, mRadius + tempR, spreadPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before widening to float, so an odd size rounds down.
        centerX = w / 2;
        centerY = h / 2;
        mRadius = w / 2;
    }

    public void startSpreadAnimation() {
        // Cancels any earlier timer so only one advances the rings.
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
        }
        resetStatus();
        // The animated value is unused; with infinite restarts, onAnimationRepeat fires about
        // every delayMilliseconds, 33 ms by default.
        ValueAnimator spreadAnimator = ValueAnimator.ofFloat(0 ,1 );
        spreadAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // The lists are not advanced and no redraw is requested while the view is
                // detached.
                if (isAttachedToWindow()) {
                    calcCircleList(distance);
                    invalidate();
                }
            }
        });
        spreadAnimator.setDuration(delayMilliseconds);
        spreadAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spreadAnimator.setRepeatMode(ValueAnimator.RESTART);
        spreadAnimator.start();
        // Stored after start so the next start or stop can cancel it.
        this.spreadAnimator = spreadAnimator;
    }

    public void stopSpreadAnimation() {
        if (spreadAnimator != null) {
            spreadAnimator.cancel();
        }
        spreadAnimator = null;
        // Resets offsets and alphas without calling invalidate, so the last frame stays on screen
        // until the next draw.
        resetStatus();
    }
}
