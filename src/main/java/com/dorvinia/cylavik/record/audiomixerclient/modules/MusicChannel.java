/*
 * Feeds decoded music PCM to the audio controller as a channel. setMusicDecoder opens a
 * JNIFFmpegDecoder for a file, and setChannelPlaying or setMusicStatus switches output on. Each
 * renderChannelData call then pulls samples through getMusicData. The decoder, handle, position
 * and read counter are guarded by mMusicLock, so reads, reconfiguration, seeking and release do
 * not overlap; the playing flag is written without the lock. A MusicListener gets periodic
 * position updates and one finished event when reading stops producing data, after which the
 * channel stays off until the flag is set again.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.utilities.StringUtils;

import java.io.File;

public class MusicChannel implements AudioController.ChannelAction {

    private static final String TAG = "MusicChannel";

    private JNIFFmpegDecoder mDecoderMusic = null;
    private long mDecoderHandle = 0;

    private String mMusicPath = null;
    private boolean isMusicOn = false;
    private int FRAMELEN = 2048;
    /**
     * Zero-length array used only as the monitor for every synchronized block in this class.
     */
    private byte[] mMusicLock = new byte[0];
    private long mPosition = 0;
    private long mDuration = 0;

    /**
     * Counts reads since the last setMusicDecoder, so that position callbacks fire on every ninth
     * read rather than on every read.
     */
    private int positionCount = 0;
    private MusicListener audioListener;

    /**
     * 得到音乐播放状态
     *
     * @return true:播放中、false:停止
     */
    @Override
    public boolean getChannelPlaying() {
        return this.isMusicOn;
    }

    /**
     * 获取音乐数据
     *
     * @param samples
     * @param nSamples
     * @return 获取的有效数据长度
     */
    public int getMusicData(short[] samples, int nSamples) {
        int resMusic = 0;
        synchronized (mMusicLock) {
            if (isMusicOn && mDecoderMusic != null) {
                // Reads only while at least 200, in the decoder's length units, remain; below that
                // the track is treated as ended, mPosition is reset and the branch below stops
                // playback and reports completion.
                if (mDecoderMusic.getLength(mDecoderHandle) - mDecoderMusic.getPosition(mDecoderHandle) >= 200) {
                    mPosition = mDecoderMusic.getPosition(mDecoderHandle);
                    positionCount++;
                    // With a listener set, reads 9, 18, 27 and so on notify it; the callback runs
                    // on the reading thread while mMusicLock is held.
                    if (positionCount % 9 == 0 && audioListener != null) {
                        audioListener.onMusicUpdataPosition(mPosition);
                    }
                    resMusic = mDecoderMusic.readFFSamples(mDecoderHandle, samples, nSamples);
                } else {
                    resMusic = 0;
                    mPosition = 0;
                }

                // Covers both a read that returned nothing or failed and the near-end case above:
                // playback is switched off, so later calls return 0 until setMusicStatus(true) is
                // called again.
                if (resMusic <= 0) {
                    Logz.tag(TAG).e("getMusicData resMusic <= 0");
                    isMusicOn = false;
                    if (audioListener != null) {
                        Logz.tag(TAG).e("getMusicData onMusicPlayFinished ! ");
                        audioListener.onMusicPlayFinished();
                    }
                    return 0;
                }
            } else {
                // Playback is off, or the channel was never configured or was released: no data
                // and no finished callback.
                return 0;
            }
        }

        // Reports the full requested length whenever the decoder returned a positive count.
        return nSamples;
    }

    /**
     * 得到音乐播放时间
     * @return
     */
    public long getMusicLength() {
        // mDuration is refreshed only when a decoder is created, so a stale value is hidden once
        // the decoder is gone.
        if (mDecoderMusic != null) {
            return mDuration;
        }
        return 0;
    }

    public String getMusicPath() {
        return mMusicPath;
    }

    /**
     * 得到音乐当前播放位置
     */
    public long getMusicPosition() {
        if (mDecoderMusic != null) {
            return mPosition;
        }
        return 0;
    }

    /**
     * 得到音乐播放的状态
     */
    public boolean isMusicPlaying() {
        return this.isMusicOn;
    }

    /**
     * 释放资源
     */
    public void release() {
        Logz.tag(TAG).i("release !");
        synchronized (mMusicLock) {
            // Destroys the native decoder and drops the reference; the handle and the playing flag
            // are left as they are, so getMusicData then returns 0.
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }
        }
    }

    /**
     * 通道输出数据
     *
     * @param nSamples 每次输出数据的长度
     * @param samples
     * @return true：有数据、false:没有
     */
    @Override
    public boolean renderChannelData(int nSamples, short[] samples) {
        return (getMusicData(samples, nSamples) > 0) ? true : false;
    }

    public void setAudioListener(MusicListener listener) {
        Logz.tag(TAG).i("setAudioListener listener = " + listener);
        audioListener = listener;
    }

    /**
     * 设置播放的状态
     */
    @Override
    public void setChannelPlaying(boolean isPlaying) {
        setMusicStatus(isPlaying);
    }

    /**
     * 配置音乐解码器
     * @param musicPath 音乐文件路径
     * @param audioType 伴奏音频类型
     */
    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType audioType) {
        Logz.tag(TAG).i("setMusicDecoder musicPath = " + musicPath);
        synchronized (mMusicLock) {
            // Any previous decoder is destroyed first, so a missing file or an empty path leaves
            // the channel with no decoder.
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }

            mMusicPath = musicPath;
            if (!StringUtils.isNullOrEmpty(musicPath)) {
                File file = new File(musicPath);
                if (file.exists()) {
                    //该类的对象用来将音频文件解码，获得PCM数据
                    mDecoderMusic = new JNIFFmpegDecoder();
                    //seek到的初始位置
                    int seekByMillsecond = 0;

                    // FRAMELEN also feeds the backlog correction in skipSamples, so both uses
                    // change together.
                    mDecoderHandle = mDecoderMusic.initdecoder(musicPath, FRAMELEN, audioType, seekByMillsecond);
                    Logz.tag(TAG).i("init decode handle %d for music path %s", mDecoderHandle, musicPath);
                } else {
                    Logz.tag(TAG).e("music path is not exist!");
                }
                mPosition = 0;
                if (mDecoderMusic != null) {
                    mDuration = mDecoderMusic.getLength(mDecoderHandle);
                }
            } else {
                Logz.tag(TAG).e("music path is null or empty!");
            }
            // Resetting the counter restarts the every-ninth-read cadence for the new track.
            positionCount = 0;
        }
    }

    /**
     * 设置音乐播放的状态
     *
     * @param isPlaying
     */
    public void setMusicStatus(boolean isPlaying) {
        isMusicOn = isPlaying;
    }

    /**
     * seek至某一时间
     */
    public void skipSamples(long time) {
        Logz.tag(TAG).i("skipSamples time = " + time);
        synchronized (mMusicLock) {
            // Zero or negative times are ignored entirely and leave mPosition unchanged.
            if (time <= 0) {
                return;
            }

            if (mDecoderMusic != null) {
                // Converts milliseconds to interleaved samples and subtracts channels * 10 *
                // FRAMELEN. For example, 10000 ms at 44100 Hz stereo gives 882000 - 40960 = 841040
                // samples to skip. With 400 ms the result is 35280 - 40960, which is below zero,
                // so nothing is skipped and the position resets to 0.
                long skipSamples = (long) (time *1.0* mDecoderMusic.getFFSampleRate(mDecoderHandle) * mDecoderMusic.getNumChannels(mDecoderHandle) / 1000.0 - mDecoderMusic.getNumChannels(mDecoderHandle) * 10 * FRAMELEN);
                if (skipSamples > 0) {
                    mPosition = time;
                    mDecoderMusic.skipSamples(mDecoderHandle, skipSamples);
                    Logz.tag(TAG).e("skipSamples time time = " + time);
                } else {
                    mPosition = 0;
                }
            }
        }
    }

    public interface MusicListener {
        void onMusicPlayFinished();

        void onMusicUpdataPosition(long currentPos);

    }
}
