/*
 * Draws a pill track and a round thumb whose place is mPosition, from 0 at the left to 1 at the
 * right, while mOpened holds the logical state. During a slide mPosition trails mOpened.
 * toggleSwitch animates mPosition toward the new state. setOpened and clearAfterAnimation stop any
 * animator and snap mPosition to 0 or 1. Taps reach onTouchEvent, and each ACTION_UP either asks
 * the listener or toggles the switch directly.
 */
package com.dorvinia.squeak.common.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An on/off switch. A tap does not change it by itself when a listener is set: the listener is
 * asked (toggleToOn / toggleToOff) and decides with toggleSwitch, which sets the state at once and
 * slides the thumb over.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = 0xFF41BFBA;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpened;
    /**
     * The thumb's share of its travel. The track colour and the thumb's centre in onDraw come from
     * this value, not from mOpened.
     */
    private float mPosition;
    private ValueAnimator mAnimator;
    private OnStateChangedListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    /** Sets the state without animation. */
    public void setOpened(boolean opened) {
        // Stops a running slide first; otherwise its update listener would keep writing mPosition
        // after the snap below.
        clearAfterAnimation();
        mOpened = opened;
        mPosition = opened ? 1f : 0f;
        invalidate();
    }

    /** Sets the state and slides the thumb to it. */
    public void toggleSwitch(boolean open) {
        // Cancelled so that two animators never write mPosition at the same time.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpened = open;
        // Starts from the current mPosition, so reversing mid-slide continues from where the thumb
        // is: at 0.4, turning off animates 0.4 to 0 over the same 200ms as a full slide.
        mAnimator = ValueAnimator.ofFloat(mPosition, open ? 1f : 0f);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> {
            mPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    /** Ends a running slide at once, with the thumb at the current state. */
    public void clearAfterAnimation() {
        if (mAnimator != null) {
            // The dropped animator is detached so it no longer writes mPosition.
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mPosition = mOpened ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the event is not consumed and nothing toggles.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                if (mOpened) {
                    mListener.toggleToOff(this);
                } else {
                    mListener.toggleToOn(this);
                }
            } else {
                // With no listener the switch flips itself, animated.
                toggleSwitch(!mOpened);
            }
            performClick();
        }
        // Every event is consumed while enabled, ACTION_DOWN included, so this view goes on to
        // receive the ACTION_UP that does the toggling.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (w == 0 || h == 0) {
            return;
        }
        float radius = h / 2f;
        mRect.set(0, 0, w, h);
        // The colour flips halfway through a slide, e.g. 0.6 already draws the on colour.
        mPaint.setColor(mPosition > 0.5f ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = h * 0.1f;
        // The centre runs from radius to w - radius. With w = 100 and h = 40: radius is 20, at 0.5
        // cx = 20 + 60 * 0.5 = 50, and the thumb's radius is 20 - 4 = 16.
        float cx = radius + (w - 2 * radius) * mPosition;
        mPaint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, radius, radius - inset, mPaint);
    }
}
