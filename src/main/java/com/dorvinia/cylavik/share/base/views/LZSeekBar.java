/*
 * Draws a horizontal track with a thumb whose position follows a float progress held within 0 and
 * max, and turns touches into progress. Public setProgress and touch handling both go through the
 * private setProgress, which clamps, redraws and tells the listener only when the value really
 * changes. A touch gesture also reports the start of tracking before its first change and the stop
 * after its last one.
 */
package com.dorvinia.cylavik.share.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal seek bar with a float progress between 0 and max. */
public class LZSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(LZSeekBar seekBar);

        void onStopTrackingTouch(LZSeekBar seekBar);

        void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Max always stays above zero because setMax turns 0 or less into 1, so the divisions by mMax
     * in onDraw never divide by zero.
     */
    private float mMax = 100;
    private float mProgress;
    private OnSeekBarChangeListener mListener;

    public LZSeekBar(Context context) {
        this(context, null);
    }

    public LZSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setMax(float max) {
        mMax = max > 0 ? max : 1;
        // Re-clamps the current progress to the new range: lowering max from 100 to 40 while
        // progress is 70 moves progress to 40 and notifies the listener with fromUser false.
        setProgress(mProgress);
    }

    public float getMax() {
        return mMax;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    public float getProgress() {
        return mProgress;
    }

    private void setProgress(float progress, boolean fromUser) {
        // Clamps into 0..mMax: with max 100, an input of -5 gives 0 and 130 gives 100. An
        // unchanged value is dropped, so repeated MOVE events at one spot notify only once.
        float p = Math.max(0, Math.min(mMax, progress));
        if (p != mProgress) {
            mProgress = p;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, p, fromUser);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Track width between the paddings; zero or less, as before layout or when padding fills
        // the view, means the touch is not handled.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!isEnabled() || width <= 0) {
            return false;
        }
        // Maps touch x to progress: with paddingLeft 10, width 200, max 100 and x 110, progress is
        // (110 - 10) / 200 * 100 = 50; a touch beyond either end is clamped in setProgress.
        float progress = (event.getX() - getPaddingLeft()) / width * mMax;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking the drag away while the thumb is being
                // moved.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                setProgress(progress, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progress, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift point also sets progress before the stop is reported; CANCEL is handled
                // exactly like UP.
                setProgress(progress, true);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // The thumb radius is a quarter of the height and the line stroke half that radius, so a
        // 40 px tall bar gets a 10 px thumb radius and 5 px lines.
        float radius = getHeight() / 4f;
        // Thumb x is the progress share of the track: progress 25 of max 100 on a track from 10 to
        // 210 puts it at 60.
        float x = left + (right - left) * (mProgress / mMax);
        mPaint.setStrokeWidth(radius / 2);
        // The full track is drawn first in one color, then the part up to the thumb and the thumb
        // itself in another, so this order decides what shows on top.
        mPaint.setColor(0x33000000);
        canvas.drawLine(left, cy, right, cy, mPaint);
        mPaint.setColor(0xFF66625B);
        canvas.drawLine(left, cy, x, cy, mPaint);
        canvas.drawCircle(x, cy, radius, mPaint);
    }
}
