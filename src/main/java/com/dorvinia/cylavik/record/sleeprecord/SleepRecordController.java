/*
 * Owns one recording session: init builds a SleepSystemRecord and a SleepRecordProcess encoder
 * thread that share one LiveBroadcastCycleBuffer, and release tells both to stop. The listener is
 * kept in a field so it survives across sessions and is handed to each new pair.
 */
package com.dorvinia.cylavik.record.sleeprecord;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SleepRecordController {

    private SleepSystemRecord record = null;
    private SleepRecordProcess process = null;
    private LiveBroadcastCycleBuffer mBuffer = null;
    private SimpleRecordAudioEngine.SleepRecordEngineListener mlistener;

    public SleepRecordController() {

    }

    /**
     * 创建录音和处理线程，已在运行时不重复创建
     */
    public synchronized void init(int timeIntervalSec, String storePath) {

        LogzUtils.i("SleepRecordController init timeIntervalSec = " + timeIntervalSec);
        LogzUtils.i("SleepRecordController init storePath = " + storePath);
        // The flag is static on SleepRecordProcess, so any session still running blocks a new one
        // until release clears it.
        if (SleepRecordProcess.isThreadRunning) {
            return;
        }

        record = new SleepSystemRecord();
        process = new SleepRecordProcess();

        mBuffer = new LiveBroadcastCycleBuffer(94208);

        // Re-applies the stored listener because record and process were just replaced; a listener
        // set before startRecord would otherwise never reach them.
        setSleepRecordEngineListener(mlistener);
        if (process != null) {

            // The encoder thread starts here, before record.initRecord receives the same buffer.
            process.initProcess(mBuffer, timeIntervalSec, storePath);
        }
        if (record != null) {

            record.initRecord(mBuffer);
        }
    }

    public void release() {

        if (null != record) {
            record.recordDestory();
        }

        if (null != process) {
            process.release();
        }
    }

    public void setSleepRecordEngineListener(SimpleRecordAudioEngine.SleepRecordEngineListener listener) {

        mlistener = listener;
        if (null != record) {
            record.setRecordListener(listener);
        }

        if (null != process) {
            process.setProcessListener(listener);
        }
    }
}
