package com.dorvinia.cylavik.record.recordutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

/**
 * 本地重采样方法
 */
public class JNIResample {

    static {
        LoadLibrary.load("resample");
    }
    /**
     * Stays 0 when srcInit fails, because resampleInit only logs and does not throw.
     */
    private long handle;

    /**
     * 根据不同的声道以及采样频率进行重采样
     *
     * @param in     待重采样的数据
     * @param out    已完成重采样的数据
     * @param inlen  待重采样的数据的长度
     * @param utlen  已经重采样数据的长度
     */
    public int doResample(short[] in, short[] out, int inlen, int utlen) {
        // utlen is the capacity of out. Callers use the return value as the number of samples
        // written.
        return doSRC(handle, in, out, inlen, utlen);
    }

    /**
     * 处理完毕释放重采样内存
     */
    public void resampleDestroy() {
        // The handle is not cleared here, so call this once per successful init.
        srcDelete(handle);
    }

    /**
     * 初始化要重采样的声道信息
     *
     * @param inRate  重采样前的采样频率
     * @param outRate 重采样后的采样频率
     * @param quality 重采样的质量
     * @param chunkMS 重采样的数据缓存区块大小
     */
    public void resampleInit(double inRate, double outRate, int quality, int chunkMS) {
        // Log only on failure; later calls still pass the zero handle to native code.
        handle = srcInit(inRate, outRate, quality, chunkMS);
        if (handle == 0) {
            LogzUtils.setTag("com/dorvinia/cylavik/record/recordutilities/JNIResample");
            LogzUtils.d("resampleresample init not success");
        }
    }

    /**
     * 调用底层重采样的接口函数
     */
    private native int doSRC(long handle, short[] in, short[] out, int inlen, int utlen);

    /**
     * 重采样帮助类重采样对象删除函数
     */
    private native void srcDelete(long handle);

    /**
     * 重采样前系统初始化接口函数
     */
    private native long srcInit(double inRate, double outRate, int quality, int chunkMS);
}
