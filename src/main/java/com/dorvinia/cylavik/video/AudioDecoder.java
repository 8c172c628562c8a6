/*
 * Wraps one JNIFFmpegDecoder handle for a music file and hands out PCM on demand through
 * getMusicData, with mMusicLock guarding the decoder against concurrent replacement, seeking and
 * release. setMusicDecoder destroys any previous decoder and opens the new file, skipSamples seeks
 * within it, and release destroys it. getMusicData returns data only after setMusicStatus(true).
 * It updates the position, reports it on every ninth read, and at the end switches music off and
 * tells the listener that playback finished.
 */
package com.dorvinia.cylavik.video;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.utilities.StringUtils;

import java.io.File;

public class AudioDecoder {
    private static final String TAG = "AudioDecoder";

    // 专辑音乐
    private JNIFFmpegDecoder mDecoderMusic = null;
    private long mDecoderHandle = 0;
    private String mMusicPath = null;
    private JNIFFmpegDecoder.AudioType mMusicType = null;
    private boolean isMusicOn = false;
    private boolean isEffectOn = false;
    private int FRAMELEN = 2048;

    /**
     * Zero-length array used only as the monitor for the decoder's state.
     */
    private byte[] mMusicLock = new byte[0];

    private long mPosition = 0;
    private long mDuration = 0;
    private int positionCount = 0;
    private AudioSegmentCutListener audioListener;

    /**
     * 获取专辑音乐数据
     */
    public int getMusicData(short[] result, int len) {
        int ret = 0;
        synchronized (mMusicLock) {
            if (isMusicOn && mDecoderMusic != null) {
                int resMusic = 0;
                // Reads only while at least 200 remain between the decoder's position and its
                // length; below that the music is treated as finished.
                if ((mDecoderMusic.getLength(mDecoderHandle) - mDecoderMusic.getPosition(mDecoderHandle)) >= 200) {
                    mPosition = mDecoderMusic.getPosition(mDecoderHandle);
                    positionCount++;
                    // Reports the position on reads 9, 18, 27 and so on, so the listener is called
                    // less often than data is read.
                    if (positionCount % 9 == 0) {
                        if (audioListener != null) {
                            audioListener.onAudioSegmentCutPlayPosition(mPosition);
                        }
                    }
                    resMusic = mDecoderMusic.readFFSamples(mDecoderHandle, result, len);
                } else {
                    mPosition = 0;
                    resMusic = 0;
                }
                // When the end is reached, music is switched off, so later calls return 0 until
                // setMusicStatus(true) is called again.
                if (resMusic <= 0) {
                    Logz.tag(TAG).d("getMusicData resMusic <= 0");
                    isMusicOn = false;
                    if (audioListener != null) {
                        Logz.tag(TAG).d("getMusicData onMusicPlayFinished ! ");
                        audioListener.onAudioPlayAndDisplayDidPlayFinish();
                    }
                } else {
                    // Returns the requested length, not the count that readFFSamples reported.
                    ret = len;
                }
            }
        }
        return ret;
    }

    /**
     * 返回音乐的时长
     */
    public long getMusicLength() {
        if (mDecoderMusic != null) {
            // The duration is read once in setMusicDecoder, not queried from the decoder each
            // time.
            return mDuration;
        }
        return 0;
    }

    /**
     * 返回音乐的路径
     */
    public String getMusicPath() {
        return mMusicPath;
    }

    /**
     * 返回当前音乐的播放进度
     */
    public long getMusicPosition() {
        if (mDecoderMusic != null) {
            return mPosition;
        }
        return 0;
    }

    /**
     * 返回音频的类型
     */
    public JNIFFmpegDecoder.AudioType getMusicType() {
        return mMusicType;
    }


    /**
     * 专辑音乐是否在播放
     */
    public boolean isMusicPlaying() {
        return isMusicOn;
    }

    /**
     * 释放资源
     */
    public void release() {
        Logz.tag(TAG).d("release !");
        synchronized (mMusicLock) {
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }
        }
    }

    public void setAudioListener(AudioSegmentCutListener listener) {
        Logz.tag(TAG).i("setAudioListener listener = " + listener);
        audioListener = listener;
    }

    /**
     * 设置当前音乐
     *
     * @param musicPath 音乐路径
     */
    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType musicType) {
        Logz.tag(TAG).d("setMusicDecoder musicPath = " + musicPath);
        synchronized (mMusicLock) {
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }

            mMusicPath = musicPath;
            mMusicType = musicType;
            if (!StringUtils.isNullOrEmpty(musicPath)) {
                File file = new File(musicPath);

                // If the file is missing, mDecoderMusic stays null, so getMusicData returns 0 and
                // the length and position getters return 0.
                if (file.exists()) {
                    mDecoderMusic = new JNIFFmpegDecoder();
                    mDecoderHandle = mDecoderMusic.initdecoder(musicPath, FRAMELEN, musicType, 0);
                    Logz.tag(TAG).i("init decode handle %d for music path %s", mDecoderHandle, musicPath);
                } else {
                    Logz.tag(TAG).d("music path is not exist!");
                }

                mPosition = 0;
                if (null != mDecoderMusic) {
                    mDuration = mDecoderMusic.getLength(mDecoderHandle);
                }
            } else {
                Logz.tag(TAG).d("music path is null or empty!");
            }
            // Resets the reporting counter so the first position report for the new track comes on
            // its ninth read.
            positionCount = 0;
        }
    }

    /**
     * 设置当前音乐播放开关
     */
    public void setMusicStatus(boolean onOff) {
        // Not taken under mMusicLock; getMusicData also clears this flag when the music ends.
        isMusicOn = onOff;
    }

    /**
     * 设置专辑音乐的seek点
     */
    public void skipSamples(long time) {
        Logz.tag(TAG).d("skipSamples time = " + time);
        synchronized (mMusicLock) {
            if (time <= 0) {
                return;
            }
            if (mDecoderMusic != null) {
                // Converts milliseconds to interleaved samples and backs off by channels * 10 *
                // FRAMELEN. For example, at 44100 Hz stereo, 5000 ms gives 441000 - 40960 =
                // 400040, while any time up to about 464 ms gives a value of zero or less.
                long seek = (long) (1.0 * time * mDecoderMusic.getFFSampleRate(mDecoderHandle) * mDecoderMusic.getNumChannels(mDecoderHandle) / 1000.0 - mDecoderMusic.getNumChannels(mDecoderHandle) * 10 * FRAMELEN);
                if (seek > 0) {
                    // Records the requested time, although the decoder lands earlier by the
                    // back-off.
                    mPosition = time;
                    mDecoderMusic.skipSamples(mDecoderHandle, seek);
                    Logz.tag(TAG).d("skipSamples time time = " + mPosition);
                } else {
                    // No skip is done; the position is reported as the start of the track.
                    mPosition = 0;
                }
            }
        }
    }
}
