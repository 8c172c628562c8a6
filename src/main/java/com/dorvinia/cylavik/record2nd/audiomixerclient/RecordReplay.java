/*
 * Plays mixed audio on its own thread: the constructor starts the thread, and `run` builds a
 * two-channel 44.1 kHz AudioTrack, then loops, pulling buffers from
 * `AudioController.getMixData(true)` and writing them to the track. Other threads steer playback
 * only by flipping `mIsPaused`. Pause and stop then wait briefly until the loop confirms it is
 * idle, through `mRunPausedone`, before they stop the track. `destroyReplay` ends the loop, and
 * the `finally` block releases the track and sets `mIsFinished`. Start and stop are reported to an
 * optional `RecordReplayListener`.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient;

import android.media.AudioTrack;
import android.util.Log;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RecordReplay extends Thread {

    private final int FRAMES = 1024 * 2;
    private final int CHANNELS = 2;

    private final int SAMPLERATE = 44100;
    private boolean mRunStoped = false;
    private boolean mIsPaused = true;
    private boolean mRunPausedone = false;
    private boolean mIsFinished = false;
    private AudioTrack mAudioTrack = null;
    /**
     * Initial 4096-sample buffer; each loop pass replaces it with whatever array the controller
     * returns.
     */
    private short[] mShortData = new short[FRAMES * 2];
    private AudioController mAudioController = null;
    private RecordReplayListener mRecordReplayListener;

    public interface RecordReplayListener {
        void onEditPlayStart();

        void onEditPlayUpdate(long location);

        void onEditPlayStop(boolean isFinished);
    }

    /**
     * The thread starts running at once but idles, because it begins paused until
     * `startReplayWithTime` or `resumeReplay` clears the flag.
     */
    public RecordReplay(AudioController audioC) {
        mAudioController = audioC;
        mIsPaused = true;
        mRunStoped = false;
        start();
    }

    /**
     * destroy
     */
    public void destroyReplay() {
        LogzUtils.i("RecordEngine RecordReplay release");
        // Only sets the flag; the loop exits on its next check, and the track is released in
        // `run`'s `finally` block, not here.
        mRunStoped = true;
    }

    /**
     * 执行播放
     */
    @Override
    public void run() {
        mAudioTrack = AudioTrackFactory.builder()
                .setChannels(CHANNELS)
                .setSampleRate(SAMPLERATE)
                .createAudioTrack();
        // This return comes before the try block, so when no track is created the `finally` block
        // never runs and `mIsFinished` stays false.
        if (mAudioTrack == null) {
            LogzUtils.e("RecordEngine mAudioTrack is null");
            return;
        }
        if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
            LogzUtils.i("RecordEngine play audio track %d", mAudioTrack.hashCode());
            mAudioTrack.play();
        }
        try {
            while (!mRunStoped) {
                // While paused, the loop polls every 1 ms and raises `mRunPausedone` each time,
                // which is the acknowledgement that pause and stop wait for.
                if (mIsPaused) {
                    mRunPausedone = true;
                    sleep(1);
                    continue;
                }
                mShortData = mAudioController.getMixData(true);
                // A null or empty buffer from the controller ends playback through
                // `stopReplay(true)`, so the listener gets `onEditPlayStop(true)`; a later start
                // is needed to play again.
                if (mShortData == null || !(mShortData != null && mShortData.length > 0 && mAudioTrack != null)) {
                    // no more mixed data: stop and wait in the paused state
                    stopReplay(true);
                    continue;
                }
                // `write` without a mode argument is blocking, so the loop is paced by the track's
                // consumption rate rather than spinning.
                mAudioTrack.write(mShortData, 0, mShortData.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogzUtils.i("RecordEngine RecordReplay finally");
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
            mIsFinished = true;
        }

    }

    public void seekReplay(long location) {
        LogzUtils.i("RecordEngine seek replay to %dms", location);
    }

    /**
     * 是否正在播放
     */
    public boolean getIsReplaying() {
        // True only between a start or resume and the next pause or stop.
        return !mIsPaused;
    }

    /**
     * 暂停播放
     */
    public void pauseReplay() {
        LogzUtils.i("RecordEngine pause replay");
        if (mIsPaused) {
            LogzUtils.i("RecordEngine replay already pause");
            return;
        }
        // Sets the flag first, then waits up to 30 × 10 ms (about 300 ms) for the loop to reach
        // its paused branch, so the track is idle before it is stopped; on timeout it stops
        // anyway.
        mIsPaused = true;

        int count = 30;
        while (count > 0) {
            if (!mRunPausedone) {
                count--;
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } else {
                mRunPausedone = false;
                LogzUtils.i("RecordEngine pause count %d", 30 - count);
                break;
            }
        }
        if (mAudioTrack != null && AudioTrack.PLAYSTATE_STOPPED != mAudioTrack.getPlayState()) {
            LogzUtils.i("RecordEngine stop audioTrack");
            mAudioTrack.stop();
        }
        LogzUtils.i("RecordEngine pause replay finish");

    }

    /**
     * 恢复播放
     */
    public void resumeReplay() {
        LogzUtils.i("RecordEngine resume replay");
        // Restarts the track without seeking the controller and without a listener callback,
        // unlike `startReplayWithTime`.
        if (mAudioTrack != null && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
            mAudioTrack.play();
        }
        mIsPaused = false;
    }

    /**
     * 开始播放
     */
    public void startReplayWithTime(long time) {
        LogzUtils.i("RecordEngine start replay time = " + time);
        // Ignored unless currently paused, so a second start does not re-seek or notify twice.
        if (!mIsPaused) {
            LogzUtils.i("RecordEngine replay already start");
            return;
        }
        if (mRecordReplayListener != null) {
            mRecordReplayListener.onEditPlayStart();
        }
        try {
            if (mAudioController != null) {
                // Controller failures here are only printed; playback still starts from wherever
                // the controller is.
                mAudioController.pauseController();

                Log.d("AACEncodeThread", "startReplayWithTime mVoiceFile = " + mAudioController.mVoiceFile);
                mAudioController.seekReplay(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAudioTrack != null && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
            mAudioTrack.play();
        }
        mIsPaused = false;
        // Clears any stale acknowledgement so the next pause or stop waits for a fresh one from
        // the loop.
        mRunPausedone = false;

        LogzUtils.i("RecordEngine start replay finish");
    }


    public void stopReplay() {
        // False marks a stop requested by the caller; the loop itself passes true when the mixed
        // data runs out.
        stopReplay(false);
    }

    /**
     * 停止播放
     */
    public void stopReplay(boolean isFinished) {
        LogzUtils.i("RecordEngine stop replay");
        // Works like `pauseReplay`, but it stops the track without checking its state and notifies
        // the listener; when already paused, no callback is sent.
        if (mIsPaused) {
            LogzUtils.i("RecordEngine replay already stop");
            return;
        }
        mIsPaused = true;
        int count = 30;
        while (count > 0) {
            if (!mRunPausedone) {
                count--;
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            } else {
                mRunPausedone = false;
                LogzUtils.i("RecordEngine pause count %d", 30 - count);
                break;
            }
        }

        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
        if (mRecordReplayListener != null) {
            Log.i("AACEncodeThread", "RecordEngine onEditPlayStop isFinished " + isFinished);
            mRecordReplayListener.onEditPlayStop(isFinished);
        }
        LogzUtils.i("RecordEngine stop replay finish");
    }

    public void setRecordReplayListener(RecordReplayListener mRecordReplayListener) {
        this.mRecordReplayListener = mRecordReplayListener;
    }
}
