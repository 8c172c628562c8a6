package com.dorvinia.squeak.common.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * The ring around the record button of the voice recording page. start() fills it over the
 * loading time (the longest take, in seconds) and reports each whole second recorded; at the end
 * of the loading time the take is over (finishMax). closeAnimator() stops the ring, reports the
 * seconds recorded (finishTime) and empties it. startPlayRecord(seconds) runs the ring over a take
 * while it is played back.
 */
public class RecordCountDownView extends View {

    public interface OnRecordFinishListener {
        /** The longest take was reached. */
        void finishMax();

        /** The ring was stopped while recording, after this many whole seconds. */
        void finishTime(int remainingSeconds);

        /** Another whole second was recorded. */
        void recordTime(int seconds);
    }

    public interface OnPlayListener {
        void startPlayVoice();

        /** Another whole second was played. */
        void playing(int seconds);

        void playVoiceFinish();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mProgress;
    private int mLoadingTime = 60;
    private int mTime;
    private boolean mIsPlay;
    private OnRecordFinishListener mOnRecordFinishListener;
    private OnPlayListener mOnPlayListener;

    public RecordCountDownView(Context context) {
        this(context, null);
    }

    public RecordCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF41BFBA);
    }

    /** The longest take in seconds. */
    public void setLoadingTime(int seconds) {
        mLoadingTime = seconds;
    }

    public void setOnLoadingFinishListener(OnRecordFinishListener listener) {
        mOnRecordFinishListener = listener;
    }

    public void setPlayListener(OnPlayListener listener) {
        mOnPlayListener = listener;
    }

    /** The whole seconds recorded (or played) so far by the running or last ring. */
    public int getTime() {
        return mTime;
    }

    /** Starts recording: the ring runs over the loading time. */
    public void start() {
        run(mLoadingTime, false);
    }

    /** Plays a take of this many seconds back. */
    public void startPlayRecord(int seconds) {
        run(seconds, true);
        if (mOnPlayListener != null) {
            mOnPlayListener.startPlayVoice();
        }
    }

    private void run(final int seconds, final boolean isPlay) {
        stop();
        mIsPlay = isPlay;
        mTime = 0;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Math.max(seconds, 0) * 1000L);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            int time = (int) (animation.getCurrentPlayTime() / 1000);
            if (time > mTime && time <= seconds) {
                mTime = time;
                if (isPlay) {
                    if (mOnPlayListener != null) {
                        mOnPlayListener.playing(time);
                    }
                } else if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.recordTime(time);
                }
            }
            invalidate();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCanceled) {
                    return;
                }
                mTime = seconds;
                mAnimator = null;
                if (isPlay) {
                    if (mOnPlayListener != null) {
                        mOnPlayListener.playVoiceFinish();
                    }
                } else if (mOnRecordFinishListener != null) {
                    mOnRecordFinishListener.finishMax();
                }
            }
        });
        mAnimator.start();
    }

    /** Stops the ring; a stopped recording reports its seconds first. */
    public void closeAnimator() {
        boolean wasRecording = mAnimator != null && !mIsPlay;
        stop();
        if (wasRecording && mOnRecordFinishListener != null) {
            mOnRecordFinishListener.finishTime(mTime);
        }
        mProgress = 0f;
        invalidate();
    }

    private void stop() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0f) {
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(mRect, -90f, 360f * mProgress, false, mPaint);
    }
}
