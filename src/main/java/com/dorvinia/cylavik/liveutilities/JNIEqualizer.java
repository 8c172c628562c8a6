package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * 均衡器. Every call takes the context returned by init, which release frees.
 */
public class JNIEqualizer {
    static {
        LoadLibrary.load("apm-rtmpdump");
    }

    /**
     * @param sampleRate 采样率
     * @param frameLen   每次处理的采样数
     * @param style      预设风格
     * @param para       自定义参数, null 时用预设风格
     * @return 上下文
     */
    public native long init(int sampleRate, int frameLen, int style, float[] para);

    /**
     * 原地处理 len 个采样
     */
    public native void process(long handle, short[] data, int len);

    public native void setStyle(long handle, int style, float[] para);

    public native void release(long handle);
}
