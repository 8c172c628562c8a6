package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * 混响. Every call takes the context returned by init, which release frees.
 */
public class JNIReverbEngine {
    static {
        LoadLibrary.load("apm-rtmpdump");
    }

    /**
     * @param frameLen 每次处理的采样数 (or the channel count, as the caller sizes it)
     * @param para     自定义参数, null 时用默认场景
     * @return 上下文
     */
    public native long init(int frameLen, float[] para);

    /**
     * 原地处理 len 个采样
     */
    public native void process(long handle, short[] data, int len);

    /**
     * 场景 type (LZSoundConsoleType ordinal); 0 with para sets custom parameters.
     */
    public native void setScense(long handle, int type, float[] para);

    public native void release(long handle);
}
