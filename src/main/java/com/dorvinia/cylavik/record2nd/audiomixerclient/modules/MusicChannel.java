/*
 * Plays a music file as a mixer channel. setMusicDecoder opens a JNIFFmpegDecoder, getMusicData
 * reads from it while isMusicOn is set, and skipSamples seeks, all under mMusicLock so the decoder
 * is not destroyed mid-read. Position and duration are cached in fields for callers, and a
 * MusicListener receives periodic positions and a finish callback while the lock is held.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

public class MusicChannel implements AudioController.ChannelAction {

    private JNIFFmpegDecoder mDecoderMusic = null;
    private long mDecoderHandle = 0;
    private String mMusicPath = null;
    private boolean isMusicOn = false;
    private int FRAMELEN = 2048;
    /**
     * An empty array that serves only as the lock object for decoder access.
     */
    private byte[] mMusicLock = new byte[0];
    private long mPosition = 0;
    private long mDuration = 0;
    private int positionCount = 0;

    private MusicListener audioListener;

    @Override
    public boolean getChannelPlaying() {
        return isMusicOn;
    }

    @Override
    public void setChannelPlaying(boolean isChannelPlaying) {
        isMusicOn = isChannelPlaying;
    }

    private int mChannelMode = 1;

    @Override
    public int getChannelMode() {
        return mChannelMode;
    }

    @Override
    public boolean renderChannelData(int nLength, short[] buff) {
        int resMusic = getMusicData(buff, nLength);
        if (resMusic > 0) {
            return true;
        }
        return false;
    }


    public int getMusicData(short[] buff, int bufferSize) {
        int resMusic = 0;
        synchronized (mMusicLock) {
            if (!isMusicOn || mDecoderMusic == null) {
                return 0;
            }

            // Reads stop once getLength minus getPosition drops below 200. That leaves resMusic at
            // 0, which resets mPosition and takes the finish path below.
            if (mDecoderMusic.getLength(mDecoderHandle) - mDecoderMusic.getPosition(mDecoderHandle) >= 200) {
                mPosition = mDecoderMusic.getPosition(mDecoderHandle);
                positionCount++;
                // positionCount restarts at each setMusicDecoder, so a position is reported on the
                // 9th, 18th and every later ninth read.
                if (positionCount % 9 == 0 && audioListener != null) {
                    audioListener.onMusicUpdataPosition(mPosition);
                }
                resMusic = (int) mDecoderMusic.readFFSamples(mDecoderHandle, buff, bufferSize);
            } else {
                mPosition = 0;
            }
            // Turns the channel off and calls onMusicPlayFinished on the rendering thread with the
            // lock still held. Playback stays off until setMusicStatus or setChannelPlaying sets
            // it again.
            if (resMusic <= 0) {
                LogzUtils.e("SocialContactAudioData getMusicData resMusic <= 0");
                isMusicOn = false;

                if (audioListener != null) {
                    LogzUtils.e("SocialContactAudioData getMusicData onMusicPlayFinished ! ");
                    audioListener.onMusicPlayFinished();
                }
                return 0;
            }
            // Returns the requested size, not the count the decoder returned.
            return bufferSize;
        }
    }

    public String getMusicPath() {
        return mMusicPath;
    }

    public boolean isMusicPlaying() {
        return isMusicOn;
    }

    public void setMusicStatus(boolean status) {
        isMusicOn = status;
    }

    /**
     * Destroys any current decoder, then opens the new path only if the file exists. mMusicPath
     * keeps the given path even when no decoder is made, and isMusicOn is left unchanged.
     */
    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType type) {
        LogzUtils.e("SocialContactAudioData setMusicDecoder musicPath = " + musicPath);
        synchronized (mMusicLock) {
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }
            mMusicPath = musicPath;
            if (!StringUtils.isNullOrEmpty(mMusicPath)) {
                File f = new File(mMusicPath);
                if (!f.exists()) {
                    LogzUtils.e("SocialContactAudioData music path is not exist!");
                } else {
                    mDecoderMusic = new JNIFFmpegDecoder();
                    mDecoderHandle = mDecoderMusic.initdecoder(musicPath, FRAMELEN, type, 0);
                    LogzUtils.i("SocialContactAudioData init decode handle %d for music path %s", mDecoderHandle, musicPath);
                }
                mPosition = 0;
                if (mDecoderMusic != null) {
                    mDuration = mDecoderMusic.getLength(mDecoderHandle);
                }
            } else {
                LogzUtils.e("SocialContactAudioData music path is null or empty!");
            }
            positionCount = 0;
        }

    }


    public void skipSamples(long time) {
        LogzUtils.e("SocialContactAudioData skipSamples time = " + time);
        synchronized (mMusicLock) {
            if (time <= 0) {
                return;
            }
            if (mDecoderMusic != null) {
                // time is treated as milliseconds, converted to interleaved samples and pulled
                // back by 10 frames per channel. For example, 5000 ms at 44100 Hz stereo gives
                // 441000 - 40960 = 400040. With 400 ms the result is negative, so nothing is
                // skipped and mPosition becomes 0.
                long mTime = (long) (((time * 1.0 * mDecoderMusic.getFFSampleRate(mDecoderHandle) * (mDecoderMusic.getNumChannels
                        (mDecoderHandle))) / 1000) - ((mDecoderMusic.getNumChannels(mDecoderHandle)) * 10 * FRAMELEN));
                if (mTime > 0) {
                    // mPosition shows the requested time until the next read replaces it with the
                    // decoder position.
                    mPosition = time;
                    mDecoderMusic.skipSamples(mDecoderHandle, mTime);
                    LogzUtils.e("SocialContactAudioData skipSamples time time = " + time);
                } else {
                    mPosition = 0;
                }
            }
        }
    }

    public void release() {
        LogzUtils.e("SocialContactAudioData release !");
        synchronized (mMusicLock) {
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }
        }
    }

    /**
     * Returns the duration cached at setMusicDecoder, or 0 when there is no decoder.
     */
    public long getMusicLength() {
        if (mDecoderMusic != null) {
            return mDuration;
        }
        return 0;
    }

    public long getMusicPosition() {
        if (mDecoderMusic != null) {
            return mPosition;
        }
        return 0;
    }

    public interface MusicListener {
        void onMusicPlayFinished();

        void onMusicUpdataPosition(long position);
    }

    public void setAudioListener(MusicListener listener) {
        LogzUtils.i("SocialContactAudioData setAudioListener listener = " + listener);
        this.audioListener = listener;
    }
}
