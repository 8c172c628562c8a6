package com.dorvinia.cylavik.record.recordutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * 封装AAC编码器的jni使用
 */
public class JNIAACEncode {
    static {
        // The library loads once, on first use of the class. encode, flush and destroy all take
        // the pointer returned by init.
        LoadLibrary.load("encoder");
    }

    /**
     * aac编码器的构造函数，创建编码器实例
     *
     * @param sampleRate 采样率
     * @param channel    通道数
     * @param bitrate    比特率
     * @param outInfo    从编码器获取的信息
     * @return long 编码器实例的指针
     */
    public native long init(int sampleRate, int channel, int bitrate, int[] outInfo);

    /**
     * 销毁编码器实例
     *
     * @param encoderPtr 编码器实例的指针
     */
    public native void destroy(long encoderPtr);

    /**
     * 输入编码数据并且提取编码数据
     *
     * @param encoderPtr 编码器实例的指针
     * @param audioBuf   pcm数据
     * @param size       pcm数据长度
     * @return byte[] 编码出的数据
     */
    public native byte[] encode(long encoderPtr, short[] audioBuf, int size);

    /**
     * 获得位于Encoder中的数据，在录音将停止时或其他 解码器没有数据输入时，调用此函数，获得剩余的数据
     *
     * @param encoderPtr 编码器实例的指针
     * @return byte[] 编码出的数据
     */
    public native byte[] flush(long encoderPtr);

}
