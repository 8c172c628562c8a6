/*
 * Static helpers for 16-bit PCM arrays: silencing, mixing with a gain, scaling, and mono-to-stereo
 * duplication. The math helpers clamp results to the short range instead of letting them wrap.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import java.util.Arrays;

public class AudioDataMath {

    private static short muteData = 0;


    /**
     *  数据静音
     */
    public static void makeMute(short[] data) {
        if (null == data || data.length <= 0) return;
        Arrays.fill(data, muteData);
    }

    /**
     * 混合音频
     * 源数据混合到另一个源数据上
     */
    public static void mixRecordData(short[] record, short[] srcRecord, float br, final int size) {
        // `size` must not exceed either array's length. Example: 30000 + 0.5 × 10000 = 35000 is
        // clamped to 32767.
        for (int i = 0; i < size; i++) {

            float tmp = record[i] + br * srcRecord[i];
            if(tmp > Short.MAX_VALUE) {
                tmp = Short.MAX_VALUE;
            }
            if(tmp < Short.MIN_VALUE) {
                tmp = Short.MIN_VALUE;
            }
            record[i] = (short)tmp;
        }

    }

    /**
     * 数据调节
     */
    public static void scaleRecordData(short[] data, float br, final int size) {

        for (int i = 0; i < size; i++) {
            // Example: -20000 × 2.0 = -40000 is clamped to -32768.
            float tmp = data[i] * br;
            if(tmp > Short.MAX_VALUE) {
                tmp = Short.MAX_VALUE;
            }
            if(tmp < Short.MIN_VALUE) {
                tmp = Short.MIN_VALUE;
            }
            data[i] = (short)tmp;
        }


    }

    /**
     * 数据 单声道转双声道
     */
    public static void monoToStereo(short[] data, short[] stereoShort, final int sampleNumber) {
        // `stereoShort` needs 2 × `sampleNumber` slots; each input sample becomes equal left and
        // right values.
        int destIdx = 0;
        for (int i = 0; i < sampleNumber; i++) {
            stereoShort[destIdx++] = data[i];
            stereoShort[destIdx++] = data[i];
        }
    }


}
