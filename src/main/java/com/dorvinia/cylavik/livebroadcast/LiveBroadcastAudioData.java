/*
 * Feeds decoded PCM for a background music track and a sound effect to a caller that pulls
 * fixed-size sample blocks. setMusicDecoder and setEffectDecoder open a JNIFFmpegDecoder for a
 * file, and setMusicStatus and setEffectStatus switch each stream on. getMusicData and
 * getEffectData then fill caller buffers and tell the LiveBroadcastAudioListener when a stream
 * ends. Music state is guarded by mMusicLock and effect state by mEffectLock, so one stream's
 * reads do not wait on the other's. skipSamples seeks the music, and release destroys both
 * decoders.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.utilities.StringUtils;

import java.io.File;

public class LiveBroadcastAudioData {
    private static final String TAG = "LiveBroadcastAudioData";

    /**
     * ONECYCLE starts the effect at a random offset and plays exactly one file length, wrapping to
     * the start if needed. Any other type plays from the beginning until the decoder returns no
     * samples.
     */
    public enum EffectPlayerType implements Parcelable {
        STARTPOINT(0), ONECYCLE(1), unknown(2);

        private int mValue;

        EffectPlayerType(int value) {
            mValue = value;
        }

        public static final Creator<EffectPlayerType> CREATOR = new Creator<EffectPlayerType>() {
            @Override
            public EffectPlayerType createFromParcel(Parcel in) {
                // The parcel carries mValue, and the values 0, 1 and 2 match declaration order, so
                // indexing values() with it restores the same constant.
                return values()[in.readInt()];
            }

            @Override
            public EffectPlayerType[] newArray(int size) {
                return new EffectPlayerType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mValue);
        }
    }

    /**
     * Receives position updates and end-of-playback callbacks; while it is null those events are
     * dropped.
     */
    private LiveBroadcastEngine.LiveBroadcastAudioListener audioListener;
    private JNIFFmpegDecoder mDecoderMusic = null;
    /**
     * Native handle returned by initdecoder for mDecoderMusic; every call on that decoder passes
     * it back.
     */
    private long mDecoderHandle = 0L;
    private String mMusicPath = null;
    /**
     * Kept so the ONECYCLE effect can reopen its file when it reaches the end.
     */
    private String mEffectPath = null;
    private JNIFFmpegDecoder.AudioType mMusicType = null;
    private JNIFFmpegDecoder.AudioType mEffectType = null;
    private JNIFFmpegDecoder mDecoderEffect = null;
    private long mDecoderEffectHandle = 0L;
    private boolean isMusicOn = false;
    private boolean isEffectOn = false;

    /**
     * Frame length handed to initdecoder; skipSamples also backs off by 10 of these frames per
     * channel.
     */
    private int FRAMELEN = 2048;
    /**
     * Zero-length arrays used only as monitors, one for music and one for effect, so an effect
     * reopen never blocks a music read.
     */
    private byte[] mMusicLock = new byte[0];
    private byte[] mEffectLock = new byte[0];
    /**
     * Last music position taken from the decoder, in the same units as getLength, which
     * setEffectDecoder treats as milliseconds.
     */
    private long mPosition = 0;
    private long mDuration = 0;
    /**
     * Counts music reads so the position callback fires on every 20th one.
     */
    private int positionCount = 0;
    private EffectPlayerType mEffectPlayerType = EffectPlayerType.STARTPOINT;//回采音频播放类型，默认为开始播放
    private long mEffectSampleDuration = 0;//回采默认没有限制时长
    /**
     * Interleaved samples read since the ONECYCLE effect started; compared against
     * mEffectSampleDuration.
     */
    private long mEffectSampleCount = 0;

    /**
     * Clears the flag before notifying so later getEffectData calls return 0. It returns 0 so
     * callers can pass it straight back as "no samples".
     */
    private int stopEffectPlayer() {
        isEffectOn = false;
        if (audioListener != null) {
            Logz.tag(TAG).e((Object) "getEffectData onEffectPlayFinished ! ");
            audioListener.onEffectPlayFinished();
        }
        return 0;
    }

    /**
     * Returns len when the effect supplied data and 0 otherwise; len is reported even if the
     * decoder filled fewer samples.
     */
    public int getEffectData(short[] pcm, int len) {
        synchronized (mEffectLock) {
            if (isEffectOn && mDecoderEffect != null) {
                int res = mDecoderEffect.readFFSamples(mDecoderEffectHandle, pcm, len);
                // In ONECYCLE the count stops the effect once a full file length has played,
                // whatever offset it started at. For example, a 5000 ms stereo 44100 Hz file stops
                // after 441000 samples.
                if (mEffectPlayerType == EffectPlayerType.ONECYCLE) {
                    mEffectSampleCount = mEffectSampleCount + res;
                    if (mEffectSampleCount >= mEffectSampleDuration) {
                        return stopEffectPlayer();
                    }
                }
                if (res <= 0) {
                    if (mEffectPlayerType != EffectPlayerType.ONECYCLE) {
                        return stopEffectPlayer();
                    } else {
                        // ONECYCLE hit the end of the file before a full length had played, so the
                        // decoder is reopened at the start and read again to continue the cycle.
                        if (mDecoderEffect != null) {
                            mDecoderEffect.decoderDestroy(this.mDecoderEffectHandle);
                            mDecoderEffect = null;
                        }
                        if (!StringUtils.isNullOrEmpty(mEffectPath) && new File(mEffectPath).exists()) {
                            mDecoderEffect = new JNIFFmpegDecoder();
                            mDecoderEffectHandle = mDecoderEffect.initdecoder(mEffectPath, FRAMELEN, mEffectType, 0);
                        }
                        res = mDecoderEffect.readFFSamples(mDecoderEffectHandle, pcm, len);
                        if (res > 0){
                            return len;
                        }
                        return stopEffectPlayer();
                    }
                }

                return len;
            }
            return 0;
        }
    }

    public int getMusicData(short[] pcm, int len) {
        synchronized (mMusicLock) {
            if (isMusicOn && mDecoderMusic != null) {
                int resMusic = 0;

                // Reading stops once fewer than 200 units remain between position and length.
                // resMusic then stays 0, so the track is treated as finished and the position goes
                // back to 0.
                if (mDecoderMusic.getLength(mDecoderHandle) - mDecoderMusic.getPosition(mDecoderHandle) >= 200) {
                    mPosition = mDecoderMusic.getPosition(mDecoderHandle);

                    positionCount++;
                    // Reports the position on reads 20, 40, 60 and so on, instead of on every
                    // block.
                    if (positionCount%20 == 0 && audioListener != null) {
                        audioListener.onUpdataMusicPosition(mPosition);
                    }

                    resMusic = mDecoderMusic.readFFSamples(mDecoderHandle, pcm, len);
                } else {
                    mPosition = 0;
                }

                if (resMusic <= 0) {
                    Logz.tag(TAG).e((Object) "getMusicData resMusic <= 0");
                    isMusicOn = false;
                    if (audioListener != null) {
                        Logz.tag(TAG).e((Object) "getMusicData onMusicPlayFinished ! ");
                        audioListener.onMusicPlayFinished();
                    }
                    return 0;
                }
                return len;
            }
            return 0;
        }
    }

    /**
     * Returns the length cached by setMusicDecoder, or 0 when no decoder is open.
     */
    public long getMusicLength() {
        if (mDecoderMusic != null) {
            return mDuration;
        }
        return 0;
    }

    public String getMusicPath() {
        return mMusicPath;
    }

    public long getMusicPosition() {
        if (mDecoderMusic != null) {
            return mPosition;
        }
        return 0;
    }

    public JNIFFmpegDecoder.AudioType getMusicType() {
        return mMusicType;
    }

    public boolean isEffectPlaying() {
        return isEffectOn;
    }

    public boolean isMusicPlaying() {
        return isMusicOn;
    }

    /**
     * Destroys both decoders and nulls them, so later reads return 0 until a decoder is set again.
     */
    public void release() {
        Logz.tag(TAG).e((Object) "release !");
        synchronized (mMusicLock) {
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }

            if (mDecoderEffect != null) {
                mDecoderEffect.decoderDestroy(mDecoderEffectHandle);
                mDecoderEffect = null;
            }
        }
    }

    public void setAudioListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        Logz.tag(TAG).i((Object) ("setAudioListener listener = " + listener));
        audioListener = listener;
    }

    /**
     * Replaces any existing effect decoder. The path and type are stored even when the file is
     * missing, which leaves no decoder, so getEffectData returns 0.
     */
    public void setEffectDecoder(String musicPath, JNIFFmpegDecoder.AudioType type, EffectPlayerType playerType) {
        Logz.tag(TAG).e((Object) ("setEffectDecoder musicPath = " + musicPath));
        synchronized (mEffectLock) {
            mEffectPlayerType = playerType;
            if (mDecoderEffect != null) {
                mDecoderEffect.decoderDestroy(mDecoderEffectHandle);
                mDecoderEffect = null;
            }
            mEffectPath = musicPath;
            mEffectType = type;
            if (!StringUtils.isNullOrEmpty(mEffectPath)) {
                if (new File(musicPath).exists()) {
                    mDecoderEffect = new JNIFFmpegDecoder();
                    mDecoderEffectHandle = mDecoderEffect.initdecoder(musicPath, FRAMELEN, type, 0);

                    // ONECYCLE starts at a random whole second inside the file and sets the sample
                    // budget to one full file length.
                    if (mEffectPlayerType == EffectPlayerType.ONECYCLE) {
                        long duration = mDecoderEffect.getLength(mDecoderEffectHandle);

                        int second = 0;
                        //该方法，生成（0，10000）随机数
                        second = (int) (Math.random() * 10000);

                        // effects shorter than one second start at the beginning
                        second = duration / 1000 == 0 ? 0 : (int) (second % (duration / 1000));
                        Logz.tag(TAG).e((Object) ("setEffectDecoder random time = " + second));

                        // For example, a 7500 ms file has 7 whole seconds and a random 4321 gives
                        // 4321 % 7 = 2. At 44100 Hz stereo that seeks 2 * 44100 * 2 = 176400
                        // interleaved samples.
                        long seekStart = 0;
                        if (mDecoderEffect != null) {
                            seekStart = (long) (1.0 * second * mDecoderEffect.getFFSampleRate(mDecoderEffectHandle) * mDecoderEffect.getNumChannels(mDecoderEffectHandle));
                            if (seekStart > 0) {
                                mDecoderEffect.skipSamples(mDecoderEffectHandle, seekStart);
                            }

                            // duration is in milliseconds, so dividing by 1000 gives the
                            // interleaved sample count for the whole file.
                            mEffectSampleDuration = (long) (duration * 1.0 * mDecoderEffect.getFFSampleRate(mDecoderEffectHandle) * mDecoderEffect.getNumChannels(mDecoderEffectHandle) / 1000);
                            mEffectSampleCount = 0;
                        }
                    }

                    Logz.tag(TAG).i("init decode handle %d for effect path %s",
                            mDecoderEffectHandle, musicPath);
                } else {
                    Logz.tag(TAG).e((Object) "effect path is not exist!");
                }
            } else {
                Logz.tag(TAG).e((Object) "effect path is null or empty!");
            }
        }
    }

    public void setEffectStatus(boolean isEffectOn) {
        this.isEffectOn = isEffectOn;
    }

    /**
     * Replaces the music decoder. Position and duration are reset only for a non-empty path, and
     * mDuration keeps its old value when the file is missing; getMusicLength hides that stale
     * value by checking the decoder.
     */
    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType type) {
        Logz.tag(TAG).e((Object) ("setMusicDecoder musicPath = " + musicPath));

        synchronized (mMusicLock) {
            if (mDecoderMusic != null) {
                mDecoderMusic.decoderDestroy(mDecoderHandle);
                mDecoderMusic = null;
            }

            mMusicPath = musicPath;
            mMusicType = type;
            if (!StringUtils.isNullOrEmpty(mMusicPath)) {
                if (new File(musicPath).exists()) {
                    mDecoderMusic = new JNIFFmpegDecoder();
                    mDecoderHandle = mDecoderMusic.initdecoder(musicPath, FRAMELEN, type, 0);

                    Logz.tag(TAG).i("init decode handle %d for music path %s",
                            mDecoderHandle, musicPath);
                } else {
                    Logz.tag(TAG).e((Object) "music path is not exist!");
                }

                mPosition = 0;

                if (mDecoderMusic != null) {
                    mDuration = mDecoderMusic.getLength(mDecoderHandle);
                }

            } else {
                Logz.tag(TAG).e((Object) "music path is null or empty!");
            }

            // Reset in every case so the 20-read callback cadence restarts with the new track.
            positionCount = 0;
        }
    }

    public void setMusicStatus(boolean isMusicOn) {
        this.isMusicOn = isMusicOn;
    }

    /**
     * time is in milliseconds; zero or negative values are ignored.
     */
    public void skipSamples(long time) {
        Logz.tag(TAG).e((Object) ("skipSamples time = " + time));
        synchronized (mMusicLock) {
            if (time <= 0) {
                return;
            }
            if (mDecoderMusic != null) {
                // Converts milliseconds to interleaved samples, then backs off 10 frames per
                // channel. For 3000 ms at 44100 Hz stereo: 264600 - 2 * 10 * 2048 = 223640. For
                // 400 ms the result is negative, so no seek happens and the position becomes 0.
                long seekStart = (long) (time * 1.0 * mDecoderMusic.getFFSampleRate(mDecoderHandle) * mDecoderMusic.getNumChannels(mDecoderHandle) / 1000);

                seekStart = seekStart - (mDecoderMusic.getNumChannels(mDecoderHandle) * 10 * FRAMELEN);
                if (seekStart > 0) {
                    mPosition = time;
                    mDecoderMusic.skipSamples(mDecoderHandle, seekStart);

                    Logz.tag(TAG).e((Object) ("skipSamples time time = " + time));
                } else {
                    mPosition = 0;
                }
            }
        }
    }
}
