/*
 * Exposes a small facade for sliced audio recording: the constructor creates one
 * SleepRecordController and every call forwards to it. startRecord passes the slice length in
 * seconds and the output folder to the controller's init, stopRecord asks it to release recording
 * and encoding, and the nested listener is how finished slices reach the caller.
 */
package com.dorvinia.cylavik.record.sleeprecord;

import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

/**
 * 类功能描述:录音采样控制
 *
 */
public class SimpleRecordAudioEngine {

    private SleepRecordController recordController = null;

    public SimpleRecordAudioEngine() {

        Ln.i("SimpleRecordAudioEngine SleepRecordEngine !");
        recordController = new SleepRecordController();
    }

    /**
     *
     * 设定录音监听器
     *
     * @param listener 录音监听器
     */
    public void setSleepRecordEngineListener(SleepRecordEngineListener listener) {

        LogzUtils.i("SimpleRecordAudioEngine setSleepRecordEngineListener listener = " + listener);
        if (null != recordController) {
            recordController.setSleepRecordEngineListener(listener);
        }
    }

    /**
     * 开始录音
     *
     * @param timeIntervalSec 切片时长（单位是秒）
     * @param storePath       保存的文件夹路径
     */
    public void startRecord(int timeIntervalSec, String storePath) {

        LogzUtils.i("SimpleRecordAudioEngine startRecord timeIntervalSec = " + timeIntervalSec);
        LogzUtils.i("SimpleRecordAudioEngine startRecord storePath = " + storePath);
        if (null != recordController) {
            // The controller ignores this while a SleepRecordProcess thread is still marked
            // running, so a second start before stop has no effect.
            recordController.init(timeIntervalSec, storePath);
        }
    }

    /**
     * 停止录音和aac线程
     */
    public void stopRecord() {

        if (null != recordController) {
            // Only stop flags are raised here; the encoder thread finishes its current step,
            // closes the file and reports the last slice afterwards.
            recordController.release();
        }
    }

    /**
     * onRecordOneSegment is called on the encoding thread, with sliceStartTime in whole seconds
     * from recording start.
     */
    public interface SleepRecordEngineListener {

        /**
         * 录制完成一个切片
         *
         * @param sliceStartTime 切片开始时间
         * @param sliceDuration  切片时长
         * @param path           切片存储地址
         */
        void onRecordOneSegment(int sliceStartTime, int sliceDuration, String path);

        /**
         * 当前没有权限录音
         */
        void onRecordPermissionProhibited();

    }
}
