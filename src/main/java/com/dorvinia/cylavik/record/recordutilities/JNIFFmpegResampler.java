/*
 * Feeds 16-bit samples to a native resampler opened with openFFResampler. Samples are packed into
 * little-endian bytes, the native call fills the reused des buffer, and the output bytes are
 * unpacked back into iout. The return value is the number of output samples.
 */
package com.dorvinia.cylavik.record.recordutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * ffmpeg 重采样类
 *               本类实现重采样功能
 */
public class JNIFFmpegResampler {

    static {
        LoadLibrary.load("decoder");
    }
    /**
     * Reused for every call; 40960 bytes hold 20480 output samples.
     */
    byte[] des = new byte[5 * 16 * 512];
    int resShortLen = 0;
    int res = 0;

    public int processFFResampler(long converptr, short gin[], short iout[]) {
        if (gin == null || gin.length <= 0) {
            return 0;
        }
        byte[] bin = new byte[gin.length * 2];
        for (int i = 0; i < gin.length; i++) {
            // Low byte first: 0x1234 becomes 0x34, 0x12.
            bin[2 * i + 0] = (byte) (gin[i] & 0xff);
            bin[2 * i + 1] = (byte) ((gin[i] >> 8) & 0xff);
        }
        res = proFFResampler(converptr, bin, des);
        resShortLen = res / 2;
        for (int i = 0; i < resShortLen; i++) {
            // Reverses the packing: 0x34, 0x12 becomes 0x1234.
            iout[i] = (short) (des[2 * i] & 0xff);
            iout[i] += (short) ((des[2 * i + 1] & 0xff) << 8);
        }

        return resShortLen;
    }

    public native long openFFResampler(int sampleRate1, int channel1, int pcmfmtsa,
                                       int sampleRate2, int channel2, int pcmfmtsas, int buffsize);

    /**
     * 停止重采样
     */
    public native void releaseFFResampler(long converptr);


    private native int proFFResampler(long converptr, byte bin[], byte iout[]);
}
