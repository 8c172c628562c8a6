/*
 * Plays an audio file back through an AudioTrack on its own thread, which the constructor starts
 * at once. The run loop idles while paused and otherwise reads PCM from a JNIFFmpegStream, writes
 * it to the track and reports the position in ms. Control methods called from other threads change
 * mIsPaused and, when pausing or stopping, poll for the loop to acknowledge through mRunPausedone.
 * startReplayWithTime opens a fresh decoder at the wanted time. destroyReplay ends the loop, whose
 * finally block releases the track and the decoder.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient;

import android.media.AudioTrack;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegStream;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AudioRecordReplay extends Thread {
    // the frames per one frame
    private final int FRAMES = 1024 * 2;
    // the sample channels: mono / stereo
    private final int CHANNELS = 2;
    // the sample rate: 44100
    private final int SAMPLERATE = 44100;
    private int mAudioBufSize;
    private int mAudioMinBufSize;
    private RecordReplayListener mRecordReplayListener;
    // 音频回放解码器
    private JNIFFmpegStream mStreamDecoder = null;
    private long mDecoderHandle = 0;
    // 当前回放的帧数
    private long mReplayFrames = 0;
    // 是否停止运行改线程
    private boolean mRunStoped = false;
    // 是否暂停
    private boolean mIsPaused = true;
    // 是否暂停完成
    private boolean mRunPausedone = false;
    private boolean mIsFinished = false;
    private AudioTrack mAudioTrack = null;
    /**
     * 16384 bytes; at 4 bytes per stereo frame (see run) this holds 4096 frames, about 93 ms at
     * 44100 Hz.
     */
    private byte[] mData = new byte[8 * FRAMES];
    // 编辑回放文件地址
    private String mFilePath;

    public AudioRecordReplay(String filePath) {
        mFilePath = filePath;
        // The thread starts paused and reads nothing until startReplayWithTime sets up a decoder
        // and clears mIsPaused.
        start();
    }

    public void destroyReplay() {
        LogzUtils.i("RecordEngine release AudioRecordReplay");
        // Only raises the flag; the loop exits on its next check, and run's finally block releases
        // the track and the decoder.
        mRunStoped = true;

    }

    public boolean getIsReplaying() {
        return !mIsPaused;
    }

    public long getReplayTime() {
        // Converts frames to ms, e.g. 88200 frames * 1000 / 44100 = 2000 ms.
        return mReplayFrames * 1000 / SAMPLERATE;
    }

    public void pauseReplay() {
        if (mIsPaused) {
            LogzUtils.i("RecordEngine replay already pause");
        } else {
            mIsPaused = true;
            // Polls up to 30 times, 10 ms apart (about 300 ms), for the run loop to set
            // mRunPausedone; after a timeout it goes on anyway. On success the flag is cleared, so
            // the next pause waits for a fresh acknowledgement.
            int count = 30;
            while (count > 0) {
                try {
                    if (!mRunPausedone) {
                        count--;
                        Thread.sleep(10);

                        continue;
                    }

                    mRunPausedone = false;
                    LogzUtils.i("RecordEngine pause count %d", 30 - count);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                break;
            }

            // Stops the track only after the loop has stopped writing, or after the wait timed
            // out.
            if (mAudioTrack != null) {
                if (AudioTrack.PLAYSTATE_STOPPED != mAudioTrack.getPlayState()) {
                    LogzUtils.i("RecordEngine stop audioTrack");
                    mAudioTrack.stop();
                }
            }

            LogzUtils.i("RecordEngine pause replay");
        }
    }

    public void resumeReplay() {
        LogzUtils.i("RecordEngine resume replay");

        if (mAudioTrack != null) {
            if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState())
                mAudioTrack.play();
        }

        // The decoder is kept as it is, so playback continues from where it paused.
        mIsPaused = false;
    }

    @Override
    public void run() {
        // The track is built on this thread; if that fails the thread ends before the loop, so
        // later calls find mAudioTrack null.
        mAudioTrack = AudioTrackFactory.builder().setChannels(CHANNELS).setSampleRate(SAMPLERATE).createAudioTrack();
        if (mAudioTrack == null) {
            LogzUtils.e("RecordEngine mAudioTrack is null");
            return;
        }
        if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
            LogzUtils.i("RecordEngine play audio track %d", mAudioTrack.hashCode());
            mAudioTrack.play();
        }
        try {
            do {
                // 如果是暂停状态就直接设置为暂停完成 然后等待下一次唤醒线程
                if (mIsPaused) {
                    // Tells a thread waiting in pauseReplay or stopReplay that no more writes will
                    // happen.
                    mRunPausedone = true;

                    Thread.sleep(1);
                } else {
                    int size = 0;
                    // Locks against startReplayWithTime, which may swap the decoder at the same
                    // moment.
                    synchronized (this) {
                        size = mStreamDecoder.readSamples(mData, mData.length);
                    }
                    if (size > 0) {
                        // Bytes to frames: two channels of 2-byte samples, so 16384 bytes add 4096
                        // frames.
                        mReplayFrames += size / CHANNELS / 2;
                        mAudioTrack.write(mData, 0, size);
                        long pos = (mReplayFrames * 1000) / SAMPLERATE;
                        if (mRecordReplayListener != null) {
                            mRecordReplayListener.onEditPlayUpdate(pos);
                        }
                    } else {
                        // End of stream: setting the acknowledgement first lets stopReplay, called
                        // here on the same thread, break out at once instead of sleeping through
                        // all 30 polls, and true reports a completed playback.
                        mRunPausedone = true;
                        stopReplay(true);
                    }
                }
            } while (!mRunStoped);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reached when the loop ends through destroyReplay or through any exception.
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

            mIsFinished = true;
        }
    }

    public void seekReplay(long msec) {
        LogzUtils.i("RecordEngine seek replay to %dms", msec);
    }

    public void setRecordReplayListener(RecordReplayListener listener) {
        mRecordReplayListener = listener;
    }

    public void startReplayWithTime(long time) {
        LogzUtils.i("RecordEngine start replay");
        if (!mIsPaused) {
            LogzUtils.i("RecordEngine replay already start");
        } else {
            if (mRecordReplayListener != null) {
                mRecordReplayListener.onEditPlayStart();
            }
            if (mAudioTrack != null) {
                if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState())
                    mAudioTrack.play();
            }
            // The old decoder is destroyed and a new one is opened from the start of the file,
            // then skipped ahead when time is positive; the lock keeps run from reading during the
            // swap.
            synchronized (this) {
                if (mStreamDecoder != null) {
                    mStreamDecoder.decoderDestroy();
                    mStreamDecoder = null;
                }
                if (!StringUtils.isNullOrEmpty(mFilePath)) {
                    mStreamDecoder = new JNIFFmpegStream(mFilePath);
                    LogzUtils.i("RecordEngine replay %d new JNIFFmpegStream %d", hashCode(), mStreamDecoder.hashCode());
                    if (time > 0) {
                        mStreamDecoder.skipSamples(time);
                    }
                }
            }
            // Restarts the frame count at the requested time, e.g. 1500 ms * 44100 / 1000 = 66150
            // frames.
            mReplayFrames = time * SAMPLERATE / 1000;
            // Cleared last, after the decoder is ready, so the loop's next read goes to the new
            // stream.
            mIsPaused = false;
            mRunPausedone = false;

            LogzUtils.i("RecordEngine start replay finish");
        }
    }

    public void stopReplay() {
        stopReplay(false);
    }

    public void stopReplay(boolean isComplete) {
        LogzUtils.i("RecordEngine stop replay");
        // Does the same paused-state wait as pauseReplay, then also resets the position to 0 and
        // notifies the listener, passing on whether playback reached the end.
        if (mIsPaused) {
            LogzUtils.i("RecordEngine replay already stop");
        } else {
            mIsPaused = true;
            int count = 30;
            while (count > 0) {
                try {
                    if (!mRunPausedone) {
                        count--;
                        Thread.sleep(10);

                        continue;
                    }

                    mRunPausedone = false;
                    LogzUtils.i("RecordEngine pause count %d", 30 - count);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                break;
            }

            if (mAudioTrack != null) {
                mAudioTrack.stop();
            }
            mReplayFrames = 0;

            if (mRecordReplayListener != null) {
                mRecordReplayListener.onEditPlayStop(isComplete);
            }
            LogzUtils.i("RecordEngine stop replay finish");
        }
    }

    /**
     * Callbacks arrive on the replay thread for updates and end of stream, and otherwise on the
     * caller's thread; onEditPlayUpdate receives the position in ms.
     */
    public interface RecordReplayListener {

        void onEditPlayStart();

        void onEditPlayStop(boolean isComplete);

        void onEditPlayUpdate(long plz);
    }
}
