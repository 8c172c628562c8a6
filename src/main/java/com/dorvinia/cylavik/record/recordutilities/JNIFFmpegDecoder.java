/*
 * Wraps a native decoder whose long pointer comes from initdecoder. Most public methods treat a 0
 * pointer as "no decoder" and return 0 before reaching native code. For stream decoders,
 * readFFSamples reads source-rate samples and resamples them to 44100 through JNIResample. It pads
 * a short result by repeating the last sample and spreads mono into interleaved pairs. The
 * expected order is: setListener (so open and init errors are reported), then initdecoder, then
 * reads and seeks, then decoderDestroy, which frees the decoder and the resampler.
 */
package com.dorvinia.cylavik.record.recordutilities;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.record.audiomix.MobileInfo;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * ffmpeg 解码器的简化接口类
 *               音频输出格式指定为音频混音类相同格式
 */
public class JNIFFmpegDecoder {

    static {
        // JNIFFmpegResampler and JNISoundTouch load this same library.
        LoadLibrary.load("decoder");
    }

    /**
     * 声音类型
     */
    public enum AudioType implements Parcelable {
        /**
         * Values 0, 1, 2 match the declaration order, which createFromParcel relies on when it
         * indexes values().
         */
        MP3(0), MP4(1),
        unknown(2);

        private int mValue;

        AudioType(int value) {
            mValue = value;
        }

        /**
         * Implement the Parcelable interface
         *
         * @param dest
         * @param flags
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mValue);
        }

        public int describeContents() {
            return 0;
        }


        /**
         * Implement the Parcelable interface
         */
        public static final Creator<AudioType> CREATOR =
            new Creator<AudioType>() {
                public AudioType createFromParcel(Parcel in) {
                    // The parcelled int is used as an index into values(), so a value outside 0..2
                    // throws ArrayIndexOutOfBoundsException.
                    return AudioType.values()[in.readInt()];
                }

                public AudioType[] newArray(int size) {
                    return new AudioType[size];
                }
            };
    }


    static int count;
    /**
     * Created only by initdecoder after a successful open and init; it is null before that and
     * again after decoderDestroy.
     */
    private JNIResample mJNIResample = null;
    private int sampleRate = 0;
    private int channels = 0;
    /**
     * Chooses the path in readFFSamples: direct native read when false, read plus resample when
     * true.
     */
    private boolean isStream = false;
    private AudioRecordListener mListener;
    private AudioType mAudioType;

    /**
     * Decoder destroy
     */
    public void decoderDestroy(long decoderptr) {
        // 0 is what initdecoder returns on failure, so such a pointer is never handed to native
        // release.
        if (decoderptr == 0) {
            return;
        }
        releaseFFDecode(decoderptr);
        if (mJNIResample != null) {
            mJNIResample.resampleDestroy();
            mJNIResample = null;
        }
    }

    public int getFFSampleRate(long decoderptr) {
        if (decoderptr == 0) {
            return 0;
        }
        return getSampleRate(decoderptr);
    }


    /**
     * Return duration of file
     */
    public long getLength(long decoderptr) {
        if (decoderptr == 0) {
            return 0;
        }
        return getDuration(decoderptr);
    }

    /**
     * Return number of channels in input file
     */
    public int getNumChannels(long decoderptr) {
        if (decoderptr == 0) {
            return 0;
        }
        return getChannels(decoderptr);
    }

    /**
     * Get the current file position
     */

    public long getPosition(long decoderptr) {

        if (decoderptr == 0) {
            return 0;
        }
        // The native position is clamped to [0, duration]. For example, -5 becomes 0, and 130000
        // with a duration of 120000 becomes 120000.
        long temp_pos = 0;
        temp_pos = getCurrentPos(decoderptr);
        long temp_duration = getLength(decoderptr);
        if (temp_pos < 0) {
            temp_pos = 0;
        } else if (temp_pos > temp_duration) {
            temp_pos = temp_duration;
        }
        return temp_pos;
    }

    /**
     * init decoder
     */
    public long initdecoder(String filename, int offsetTime, AudioType audioType
        , int decoderbufsize) {
        mAudioType = audioType;
        long deptr = 0;
        mAudioType = AudioType.MP4;
        try {
            deptr = openFFDecode(filename, filename.length(), decoderbufsize);
            // On a failed open or init, the matching listener error is reported (only if a
            // listener is set) and 0 is returned.
            if (deptr == 0) {
                if (mListener != null) {
                    mListener.onOpenMediaError();
                }
                return 0;
            }

            if (!initFFDecode(deptr)) {
                if (mListener != null) {
                    mListener.onInitMediaError();
                }
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rate and channel count are cached for readFFSamples, which uses them for every stream
        // read.
        sampleRate = getSampleRate(deptr);
        channels = getChannels(deptr);
        isStream = isStreamDecoder(deptr);
        // Strips "Mhz" and parses the rest as an int; text that is not an integer afterwards
        // throws NumberFormatException, which is not caught here.
        int maxFreq = Integer.parseInt(MobileInfo.getMaxCpuFreq().replace("Mhz", ""));
        int numcore = MobileInfo.getNumCores();
        mJNIResample = new JNIResample();
        // Maps to JNIResample's inRate, outRate 44100, quality 4096 and chunkMS maxFreq*numcore.
        // For example, 2000 Mhz on 8 cores gives 16000.
        mJNIResample.resampleInit(sampleRate, 44100.0, 4096, maxFreq * numcore);
        return deptr;
    }


    /**
     * Copies sourceSamples[from-1] into indexes from..to-1 in place and returns the same array, so
     * from must be at least 1. For example, [3,7,0,0] with from 2 and to 4 becomes [3,7,7,7].
     */
    public short[] makeSameSamples(short[] sourceSamples, int from, int to) {
        for (int i = from; i < to; i++) {
            sourceSamples[i] = sourceSamples[from - 1];
        }
        return sourceSamples;
    }


    public int readFFSamples(long decoderptr, short inSamples[], int inputlen) {
        if (decoderptr == 0) {
            return 0;
        }

        // Non-stream decoders return the native count as is, with no resampling and no padding.
        if (isStream == false) {
            int tempin = readSamples(decoderptr, inSamples, inputlen);
            return tempin;
        }

        int i = 0;
        // For example, sampleRate 22050 and inputlen 4096 give 2048 source samples. At 48000,
        // 48000/44100*4096 = 4458.2, which truncates to 4458.
        int inpubsize = 0;
        // 按采样率比例换算需要读取的数据量
        inpubsize = (int) ((sampleRate * 1.0 / 44100) * inputlen);

        // Mono path: reads inpubsize/2 source samples and resamples them to inputlen/2 values.
        // Each value is then written twice, so inputlen 4096 yields 2048 samples as 4096
        // interleaved left/right entries.
        if (channels == 1) {
            short[] tempshort = new short[inpubsize / 2];
            int getSamples = readSamples(decoderptr, tempshort, inpubsize / 2);
            // A read of 0 samples returns 0 and leaves inSamples untouched.
            if (getSamples == 0) {
                return 0;
            }
            short[] outData = new short[inputlen / 2];
            int numSamples = mJNIResample.doResample(tempshort, outData, getSamples, inputlen / 2);

            // Only a positive, short result is padded; a result of 0 or less leaves outData as
            // zeros, which are still copied out.
            if (numSamples > 0 && numSamples < inputlen / 2) {
                outData = makeSameSamples(outData, numSamples, inputlen / 2);
            }

            for (i = 0; i < inputlen / 2; i++) {
                inSamples[2 * i] = outData[i];
                inSamples[2 * i + 1] = outData[i];
            }
            // 实际数量
            return inputlen;
        } else {
            // Stereo path: the resampler writes straight into inSamples. A non-positive result
            // returns inputlen with no padding, and a short one is padded up to inputlen.
            short[] tempShortoutput = new short[inpubsize];
            int getsamples = readSamples(decoderptr, tempShortoutput, inpubsize);
            int numSamples = mJNIResample.doResample(tempShortoutput, inSamples, getsamples, inputlen);
            if (numSamples <= 0) {
                return inputlen;
            }
            if (numSamples < inputlen) {
                inSamples = makeSameSamples(inSamples, numSamples, inputlen);
            }
        }
        return inputlen;
    }


    /**
     * skip number of samples from current position.
     */
    public long skipSamples(long decoderptr, long samplesToskip) {
        if (decoderptr == 0) {
            return 0;
        }
        long returnpos = 0;
        // Converts a sample count to milliseconds as samples*1000/rate/channels. For example,
        // 88200 samples at 44100 Hz stereo give 1000 ms.
        returnpos = seekFFDecode(decoderptr, (long) (samplesToskip * 1.0 * 1000 / getFFSampleRate(decoderptr) / getNumChannels(decoderptr)));
        return returnpos;
    }


    // 在特定的一个时间值开始解码
    public long skipTime(long decoderptr, long skipTime) {
        // skipTime is already in milliseconds and is passed straight to the native seek, whose
        // result is returned.
        return seekFFDecode(decoderptr, skipTime);
    }


    /**
     * Must be set before initdecoder for open and init errors to be reported.
     */
    public void setListener(AudioRecordListener listener) {
        mListener = listener;
    }


    //jni
    private native long openFFDecode(String pszfilename, int filesize, int bufsize);

    /**
     * 初始化ffmpeg解码
     */
    private native boolean initFFDecode(long decoderptr);

    /**
     * 是否是流模式
     */
    private native boolean isStreamDecoder(long decoderptr);

    /**
     * 停止解码
     */
    private native void releaseFFDecode(long decoderptr);

    /**
     * 获取当前的采样频率
     */
    private native int getSampleRate(long decoderptr);

    /**
     * 获取当前的声道数
     */
    private native int getChannels(long decoderptr);

    /**
     * 获取当前声音文件解码的长度
     */
    private native long getDuration(long decoderptr);

    /**
     * 获取解码后的数据
     */
    private native int readSamples(long decoderptr, short[] samples, int size);

    /**
     * 跳转到指定的毫秒位置
     */
    private native long seekFFDecode(long decoderptr, long timeMs);

    /**
     * 获取当前的解码位置
     */
    private native long getCurrentPos(long decoderptr);

}
