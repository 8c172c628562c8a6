/*
 * Plays a decoded audio file on its own thread by reading 16-bit stereo PCM from a JNIFFmpegStream
 * and writing it to an AudioTrack, reporting the position in milliseconds to a listener.
 * startReplayWithTime opens the decoder, skips to the start time, seeds the frame counter and
 * starts the thread, so it works once per instance, since a Thread can be started only once. The
 * run loop reads while not paused and idles while paused. pauseReplay and stopReplay set a flag,
 * then poll mRunPausedone for up to about 300 ms until the loop acknowledges it. The run thread's
 * finally block releases the track and the decoder.
 */
package com.dorvinia.cylavik.video;

import android.media.AudioTrack;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegStream;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AudioCutReplay extends Thread {

    private String mFilePath;
    private final int FRAMES = 2048;
    private final int CHANNELS = 2;
    private final int SAMPLERATE = 44100;

    private JNIFFmpegStream mStreamDecoder = null;
    private long mDecoderHandle = 0;
    private long mReplayFrames = 0;
    private boolean mRunStoped = false;
    private boolean mIsPaused = true;
    /**
     * Handshake flag: the run thread sets it when it sees a pause or the end of data, and
     * pauseReplay or stopReplay clear it once they have seen it.
     */
    private boolean mRunPausedone = false;
    private boolean mIsFinished = false;

    private int mAudioBufSize;
    private int mAudioMinBufSize;
    private AudioTrack mAudioTrack = null;
    /**
     * Holds FRAMES frames of CHANNELS channels at 2 bytes per sample: 2048 * 2 * 2 = 8192 bytes
     * per read.
     */
    private byte[] mData = new byte[FRAMES * CHANNELS * 2];

    private AudioSegmentCutListener mRecordReplayListener;

    public boolean getIsReplaying() {
        return !mIsPaused;
    }

    public long getReplayTime() {
        // Converts frames to milliseconds, for example 88200 frames * 1000 / 44100 = 2000 ms.
        return mReplayFrames * 1000 / SAMPLERATE;
    }

    public void pauseReplay() {
        if (mIsPaused) {
            LogzUtils.i("RecordEngine replay already pause");
            return;
        }

        mIsPaused = true;
        // Waits at most 30 * 10 ms for the run loop to acknowledge the pause, so the track is not
        // stopped while a write may still be in progress.
        for (int count = 30; count > 0; --count) {
            try {
                if (!mRunPausedone) {
                    Thread.sleep(10);
                } else {
                    mRunPausedone = false;
                    LogzUtils.i("RecordEngine pause count %d", 30 - count);
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        if (null != mAudioTrack && AudioTrack.PLAYSTATE_STOPPED != mAudioTrack.getPlayState()) {
            LogzUtils.i("RecordEngine stop audioTrack");
            mAudioTrack.stop();
        }

        LogzUtils.i("RecordEngine pause replay");
    }

    public void resumeReplay() {
        LogzUtils.i("RecordEngine resume replay");
        if (null != mAudioTrack && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
            mAudioTrack.play();
        }

        mIsPaused = false;
    }

    @Override
    public void run() {
        // open audioTrack for play
        mAudioTrack = AudioTrackFactory.builder().setChannels(2).setSampleRate(44100).createAudioTrack();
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
                // While paused, signals the waiting caller and sleeps 1 ms per pass instead of
                // busy-spinning.
                if (mIsPaused) {
                    mRunPausedone = true;
                    Thread.sleep(1);
                    continue;
                }
                int dataRead = 0;
                // Locked on this so that startReplayWithTime cannot destroy or replace the decoder
                // in the middle of a read.
                synchronized (this) {
                    dataRead = mStreamDecoder.readSamples(mData, mData.length);
                }

                if (dataRead > 0) {
                    // Bytes to frames: a full 8192-byte read adds 8192 / 2 / 2 = 2048 frames.
                    mReplayFrames += dataRead / CHANNELS / 2;
                    mAudioTrack.write(mData, 0, dataRead);
                    long time = mReplayFrames * 1000 / SAMPLERATE;
                    if (mRecordReplayListener != null) {
                        mRecordReplayListener.onAudioSegmentCutPlayPosition(time);
                    }
                } else {
                    // end of data: stopReplay() sets mRunStoped, which ends the loop
                    mRunPausedone = true;
                    stopReplay();
                }
            }

            // Reached after the loop ends; calling stopReplay here sends the finish callback to
            // the listener.
            mRunPausedone = true;
            stopReplay();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                LogzUtils.i("RecordEngine mAudioTrack %d = null", mAudioTrack.hashCode());
                mAudioTrack = null;
            }

            if (mStreamDecoder != null) {
                mStreamDecoder.decoderDestroy();
                LogzUtils.i("RecordEngine mStreamDecoder %d = null", mStreamDecoder.hashCode());
                mStreamDecoder = null;
            }

            // Set only after the track and the decoder have both been released.
            mIsFinished = true;
        }
    }


    public void seekReplay(long time) {
        LogzUtils.i("RecordEngine seek replay to %dms", time);
    }

    public void setRecordReplayListener(AudioSegmentCutListener listener) {
        mRecordReplayListener = listener;
    }

    public void startReplayWithTime(String filePath, long time) {
        LogzUtils.i("RecordEngine start replay");
        // A new instance starts paused, so the first call gets past this check; a call made while
        // replay is running is ignored.
        if (!mIsPaused) {
            LogzUtils.i("RecordEngine replay already start");
            return;
        }

        if (null != mAudioTrack && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
            mAudioTrack.play();
        }

        mFilePath = filePath;

        synchronized (this) {
            if (mStreamDecoder != null) {
                mStreamDecoder.decoderDestroy();
                mStreamDecoder = null;
            }
            if (!StringUtils.isNullOrEmpty(mFilePath)) {
                String exactPath = mFilePath;
                mStreamDecoder = new JNIFFmpegStream(exactPath);

                LogzUtils.i("RecordEngine replay %d new JNIFFmpegStream %d", hashCode(), mStreamDecoder.hashCode());
                if (time > 0) {
                    // Skips the decoder ahead by the start time, in milliseconds.
                    mStreamDecoder.skipSamples(time);
                }
            }
        }

        // Seeds the counter so reported positions continue from the start time, for example 1500
        // ms gives 1500 * 44100 / 1000 = 66150 frames.
        mReplayFrames = (time * SAMPLERATE) / 1000;
        mIsPaused = false;

        mRunPausedone = false;
        start();
        LogzUtils.i("RecordEngine start replay finish");
    }

    public void stopReplay() {
        LogzUtils.i("RecordEngine stop replay");
        // When this runs on the replay thread itself, mRunPausedone is already true, so the wait
        // loop exits at once.
        mRunStoped = true;
        for (int count = 30; count > 0; --count) {
            try {
                if (!mRunPausedone) {
                    Thread.sleep(10);
                } else {
                    mRunPausedone = false;
                    LogzUtils.i("RecordEngine pause count %d", 30 - count);
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }

        mReplayFrames = 0;

        if (mRecordReplayListener != null) {
            mRecordReplayListener.onAudioSegmentCutDidReplayFinish();
        }

        LogzUtils.i("RecordEngine stop replay finish");
    }
}
