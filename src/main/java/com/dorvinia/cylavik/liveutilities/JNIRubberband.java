package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * Every call takes the context returned by init, which release frees.
 */
public class JNIRubberband {
    static {
        LoadLibrary.load("apm-rtmpdump");
    }

    /**
     * 初始化变声
     * @param chnNum 通道数
     * @param samplerate 采样率
     * @param pitch 变调倍数
     * @param speed 变速倍速
     * @return 上下文
     */
    public native long init(int chnNum, int samplerate, float pitch, float speed);

    /**
     * 变声及归档
     * @param handle 上下文
     * @param data 激励源
     * @param num 有效填充数长度
     */
    public native int proc(long handle, short[] data, int num);

    /**
     * 刷新并回收剩余内容
     * @param handle 上下文
     * @param out buffer
     * @return 余下数据大小
     */
    public native int flush(long handle, short[] out);

    public native void release(long handle);

    /**
     * Both setters act on the live context from init.
     */
    public native void setPitch(long handle, float pitch);
    public native void setRatio(long handle, float ratio);
}
