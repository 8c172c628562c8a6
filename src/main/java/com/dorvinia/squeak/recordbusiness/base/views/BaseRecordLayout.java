/*
 * Drives the record button as a small state machine held in mCurrentStatus: taps on the ring, redo
 * and done buttons move it between INITIAL, PRE, RECORDING, COMPLETE and PLAY, and each show
 * method changes the state only when it starts from the expected one. Seconds are counted by
 * runnables that re-post themselves every second on a main-thread Handler; each checks the state
 * before acting, and showInitial, toComplete and detaching remove them. Subclasses supply the
 * layout id and forward complete, max and done events to their own listener type; all other events
 * go through the shared RecordListener.
 */
package com.dorvinia.squeak.recordbusiness.base.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.base.view.CountDownView;
import com.dorvinia.squeak.recordbusiness.R;

/**
 * The record button of voice identification and of the voice PK recording, with its ring, timer,
 * redo and done buttons; each page's {@code recordview.RecordLayout} names its layout and tells its
 * own listener of a complete take and of done.
 * A tap records (after the listener's permission check), a second tap stops: shorter than the
 * least time is a cancel, else the take is complete; at the longest time it completes by itself.
 * A complete take plays on tap; redo goes back to the start, done hands the take's seconds on.
 */
public abstract class BaseRecordLayout<L extends BaseRecordLayout.RecordListener> extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout mRlRecord;
    private TextView mIftRecord;
    private View mViewRecordStop;
    private LinearLayout mLlAchieve;
    private TextView mIftAchieve;
    private TextView mTvAchieveText;
    private LinearLayout mLlNewRecord;
    private TextView mIftNewRecord;
    private TextView mTvNewRecordText;
    private CountDownView mCountRecordView;
    private CountDownView mCountPlayView;
    private TextView mTvRecordTip;
    private TextView mTvRecordMinTip;
    private TextView mTvTestListening;
    private TextView mTvTime;

    private L mOnRecordListener;
    private RecordStatus mCurrentStatus = RecordStatus.INITIAL;
    /**
     * These defaults apply until setRecordTime is called: a stop tap before 5 counted seconds
     * cancels, and recording stops by itself at 60.
     */
    private int mMinSecond = 5;
    private int mMaxSecond = 60;
    /**
     * Whole seconds counted by mRecordTick; showRecording and showInitial reset it to 0, and an
     * automatic stop forces it to mMaxSecond. It also sets the playback length in showPlay.
     */
    private int mRecordTime;
    /**
     * Seconds counted by mPlayTick during playback; playback ends when this reaches mRecordTime.
     */
    private int mPlayTime;
    /**
     * Uses the main looper so the ticks and the tip timer run on the UI thread and may touch views
     * directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Counts the recorded seconds; at the longest time the take completes by itself. */
    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            // A tick left over after a stop or cancel does nothing, because the state is no longer
            // RECORDING.
            if (mCurrentStatus != RecordStatus.RECORDING) {
                return;
            }
            mRecordTime++;
            showTime(true, mRecordTime);
            // Example: with mMaxSecond 60, the tick that brings the count to 60 completes the take
            // instead of posting another tick.
            if (mRecordTime >= mMaxSecond) {
                showRecordComplete(true);
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /** Counts the played seconds; the end of the take ends the playing without a callback. */
    private final Runnable mPlayTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentStatus != RecordStatus.PLAY) {
                return;
            }
            mPlayTime++;
            showTime(true, mPlayTime);
            // Example: a 12-second take plays for 12 ticks, and the twelfth returns the state to
            // COMPLETE.
            if (mPlayTime >= mRecordTime) {
                toComplete();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Hides the too-short tip; showMinTip posts this with a 3-second delay.
     */
    private final Runnable mCloseMinTip = new Runnable() {
        @Override
        public void run() {
            mTvRecordMinTip.setVisibility(GONE);
        }
    };

    /**
     * layoutId must contain every view id looked up below, since each view is used without a null
     * check; showInitial runs last so the views start in the idle look.
     */
    protected BaseRecordLayout(Context context, AttributeSet attrs, int defStyleAttr, int layoutId) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(layoutId, this);
        mRlRecord = view.findViewById(R.id.rlRecord);
        mIftRecord = view.findViewById(R.id.iftRecord);
        mViewRecordStop = view.findViewById(R.id.viewRecordStop);
        mLlAchieve = view.findViewById(R.id.llAchieve);
        mIftAchieve = view.findViewById(R.id.iftAchieve);
        mTvAchieveText = view.findViewById(R.id.tvAchieveText);
        mLlNewRecord = view.findViewById(R.id.llNewRecord);
        mIftNewRecord = view.findViewById(R.id.iftNewRecord);
        mTvNewRecordText = view.findViewById(R.id.tvNewRecordText);
        mCountRecordView = view.findViewById(R.id.countDownRecordView);
        mCountPlayView = view.findViewById(R.id.countDownPlayView);
        mTvRecordTip = view.findViewById(R.id.tvRecordTip);
        mTvRecordMinTip = view.findViewById(R.id.tvRecordMinTip);
        mTvTestListening = view.findViewById(R.id.tvTestListening);
        mTvTime = view.findViewById(R.id.tvTime);
        mRlRecord.setOnClickListener(this);
        mIftNewRecord.setOnClickListener(this);
        mIftAchieve.setOnClickListener(this);
        showInitial();
    }

    public void setOnRecordListener(L listener) {
        mOnRecordListener = listener;
    }

    /** The least and the longest time of a take, in seconds. */
    public void setRecordTime(int minSecond, int maxSecond) {
        // Only the counters use these values; the tip text is a fixed string and does not include
        // them.
        mMinSecond = minSecond;
        mMaxSecond = maxSecond;
        mTvRecordMinTip.setText(ResUtil.getString(R.string.record_record_layout_the_recording_time_is_too_short_not_less_than));
    }

    public RecordStatus getRecordStatus() {
        return mCurrentStatus;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlRecord) {
            startOrStopRecord();
        } else if (id == R.id.iftNewRecord) {
            showRecordCompleteToInitial();
        } else if (id == R.id.iftAchieve) {
            // Done acts only on a complete take; the buttons are disabled while playing, and this
            // check also guards against clicks in any other state.
            if (mCurrentStatus == RecordStatus.COMPLETE && mOnRecordListener != null) {
                onRecordAchieve(mOnRecordListener, mRecordTime);
            }
        }
    }

    private void startOrStopRecord() {
        switch (mCurrentStatus) {
            case INITIAL:
                // With no listener the permission check is skipped and recording starts; a false
                // answer leaves the state at INITIAL.
                if (mOnRecordListener != null && !mOnRecordListener.checkRecordPermission()) {
                    return;
                }
                showPre();
                break;
            // A tap in PRE or RECORDING is a stop tap.
            case PRE:
            case RECORDING:
                showResume();
                break;
            case COMPLETE:
                showPlay();
                break;
            case PLAY:
                showPlayResume();
                break;
        }
    }

    /** Prepares the recorder, then records. */
    public void showPre() {
        if (mCurrentStatus == RecordStatus.INITIAL) {
            mCurrentStatus = RecordStatus.PRE;
            closeMinTip();
            mTvRecordTip.setVisibility(GONE);
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordPre();
            }
            // PRE lasts only for the onRecordPre callback. If the listener cancels during that
            // callback, the state is INITIAL again and showRecording does nothing.
            showRecording();
        }
    }

    public void showRecording() {
        if (mCurrentStatus == RecordStatus.PRE) {
            mCurrentStatus = RecordStatus.RECORDING;
            mRecordTime = 0;
            setRecordIcon();
            showTime(true, 0);
            mCountRecordView.setVisibility(VISIBLE);
            // The ring runs for the full longest time, in milliseconds; the first tick follows one
            // second later, so the counter shows whole elapsed seconds.
            mCountRecordView.startPlayRecord(mMaxSecond * 1000L);
            mHandler.postDelayed(mRecordTick, 1000);
            if (mOnRecordListener != null) {
                mOnRecordListener.onStartRecord();
            }
        }
    }

    /** A stop tap (or a pause of the page): before recording a cancel, while recording the end of the take. */
    public void showResume() {
        if (mCurrentStatus == RecordStatus.PRE) {
            showInitial();
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordPreCancel();
            }
        } else if (mCurrentStatus == RecordStatus.RECORDING) {
            // Example: with the default minimum of 5, a stop at 4 counted seconds cancels, and a
            // stop at 5 completes.
            if (mRecordTime < mMinSecond) {
                showRecordCancel();
            } else {
                showRecordComplete(false);
            }
        }
    }

    public void showRecordCancel() {
        if (mCurrentStatus == RecordStatus.RECORDING) {
            // Saved first because showInitial resets mRecordTime to 0 before the listener hears
            // how long the take ran.
            int recordTime = mRecordTime;
            showInitial();
            showMinTip();
            if (mOnRecordListener != null) {
                mOnRecordListener.onRecordingCancel(recordTime);
            }
        }
    }

    public void showRecordComplete(boolean isRecordMax) {
        if (mCurrentStatus == RecordStatus.RECORDING) {
            mHandler.removeCallbacks(mRecordTick);
            mCountRecordView.closeAnimator();
            // toComplete shows the counted time; for an automatic stop, the count is then set to
            // exactly mMaxSecond and shown again before the listener hears it.
            toComplete();
            if (isRecordMax) {
                mRecordTime = mMaxSecond;
                showTime(true, mRecordTime);
                ShowUtils.toastCenter(ResUtil.getString(R.string.record_record_layout_maximum_recording_length_reached));
                if (mOnRecordListener != null) {
                    onRecordCompleteMax(mOnRecordListener, mRecordTime);
                }
            } else if (mOnRecordListener != null) {
                onRecordComplete(mOnRecordListener, mRecordTime);
            }
        }
    }

    public void showRecordCompleteToInitial() {
        if (mCurrentStatus == RecordStatus.COMPLETE) {
            if (mOnRecordListener != null) {
                mOnRecordListener.onNewRecord();
            }
            // onNewRecord is called before the reset, while the state is still COMPLETE.
            showInitial();
        }
    }

    public void showInitial() {
        // Removes both ticks so that no stale tick re-posts itself, then restores the idle look
        // whatever the previous state was.
        mHandler.removeCallbacks(mRecordTick);
        mHandler.removeCallbacks(mPlayTick);
        mCurrentStatus = RecordStatus.INITIAL;
        mRecordTime = 0;
        mCountRecordView.closeAnimator();
        mCountPlayView.closeAnimator();
        mCountRecordView.setVisibility(VISIBLE);
        mCountPlayView.setVisibility(GONE);
        mTvRecordTip.setVisibility(VISIBLE);
        mTvTestListening.setVisibility(GONE);
        showTime(false, 0);
        closeMinTip();
        setRecordIcon();
        showButtons();
    }

    public void showPlay() {
        if (mCurrentStatus == RecordStatus.COMPLETE) {
            mCurrentStatus = RecordStatus.PLAY;
            mPlayTime = 0;
            setRecordIcon();
            showButtons();
            mTvTestListening.setVisibility(GONE);
            showTime(true, 0);
            // The play ring runs for the take's length; mRecordTime keeps its value in COMPLETE,
            // so it holds the length just recorded.
            mCountPlayView.startPlayRecord(mRecordTime * 1000L);
            mHandler.postDelayed(mPlayTick, 1000);
            if (mOnRecordListener != null) {
                mOnRecordListener.onPlayRecord();
            }
        }
    }

    /** A stop tap while playing. */
    public void showPlayResume() {
        if (mCurrentStatus == RecordStatus.PLAY) {
            // The take is kept; only playback stops, and the state returns to COMPLETE so the take
            // can be played again or redone.
            toComplete();
            if (mOnRecordListener != null) {
                mOnRecordListener.onCancelPlay();
            }
        }
    }

    private void toComplete() {
        // Shared by the end of a recording and the end of playback: it removes the play tick (its
        // callers remove the record tick), swaps the rings and shows the take's length.
        mHandler.removeCallbacks(mPlayTick);
        mCurrentStatus = RecordStatus.COMPLETE;
        mCountPlayView.closeAnimator();
        mCountRecordView.setVisibility(GONE);
        mCountPlayView.setVisibility(VISIBLE);
        mTvRecordTip.setVisibility(GONE);
        mTvTestListening.setVisibility(VISIBLE);
        showTime(true, mRecordTime);
        setRecordIcon();
        showButtons();
    }

    private void setRecordIcon() {
        // The icon text and the stop view are opposites: the stop view shows only while recording
        // or playing.
        mIftRecord.setVisibility(mCurrentStatus == RecordStatus.RECORDING || mCurrentStatus == RecordStatus.PLAY ? GONE : VISIBLE);
        mViewRecordStop.setVisibility(mCurrentStatus == RecordStatus.RECORDING || mCurrentStatus == RecordStatus.PLAY ? VISIBLE : GONE);
        if (mCurrentStatus == RecordStatus.COMPLETE) {
            mIftRecord.setText("\ue04e");
        } else {
            mIftRecord.setText("\ue05c");
        }
    }

    /** Redo and done show once a take is complete; while it plays they show disabled. */
    private void showButtons() {
        boolean show = mCurrentStatus == RecordStatus.COMPLETE || mCurrentStatus == RecordStatus.PLAY;
        boolean enabled = mCurrentStatus == RecordStatus.COMPLETE;
        mLlNewRecord.setVisibility(show ? VISIBLE : GONE);
        mLlAchieve.setVisibility(show ? VISIBLE : GONE);
        mIftNewRecord.setEnabled(enabled);
        mTvNewRecordText.setEnabled(enabled);
        mIftAchieve.setEnabled(enabled);
        mTvAchieveText.setEnabled(enabled);
    }

    private void showTime(boolean isShow, int second) {
        if (isShow) {
            // Formats seconds as minutes and seconds; for example, 75 becomes 01:15. Minutes are
            // not capped at 99.
            mTvTime.setText(String.format("%02d:%02d", second / 60, second % 60));
            mTvTime.setVisibility(VISIBLE);
        } else {
            mTvTime.setVisibility(GONE);
        }
    }

    public void showMinTip() {
        mTvRecordMinTip.setVisibility(VISIBLE);
        // Removing the pending close first restarts the 3-second timer, so repeated cancels keep
        // the tip up for 3 seconds after the last one.
        mHandler.removeCallbacks(mCloseMinTip);
        mHandler.postDelayed(mCloseMinTip, 3000);
    }

    public void closeMinTip() {
        mHandler.removeCallbacks(mCloseMinTip);
        mTvRecordMinTip.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every pending tick and tip timer along with the view; the state is not reset, so a
        // reattached view keeps its last state without counting.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * INITIAL, PRE (the recorder is being prepared), RECORDING, COMPLETE, and PLAY back and forth
     * with COMPLETE; PRE and RECORDING fall back to INITIAL.
     */
    public enum RecordStatus {
        INITIAL,
        PRE,
        RECORDING,
        COMPLETE,
        PLAY,
    }

    /** A take ended at the least time or later (by a stop tap). */
    protected abstract void onRecordComplete(L listener, int duration);

    /** A take reached the longest time. */
    protected abstract void onRecordCompleteMax(L listener, int duration);

    /** Done was tapped on a complete take. */
    protected abstract void onRecordAchieve(L listener, int duration);

    /** What both pages' listeners hear alike; each page's listener adds its complete and done calls. */
    public interface RecordListener {

        /**
         * Called on a tap in INITIAL; returning false keeps the layout in INITIAL.
         */
        boolean checkRecordPermission();

        void onRecordPre();

        void onStartRecord();

        void onRecordPreCancel();

        /**
         * Receives the seconds counted before the stop, which are below the minimum.
         */
        void onRecordingCancel(int duration);

        void onPlayRecord();

        void onCancelPlay();

        void onNewRecord();
    }
}
