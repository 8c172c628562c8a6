/*
 * Wraps a SystemRecord and a ShortRecordProcess that share one preallocated short buffer, and
 * forwards each call to one or both of them. The constructor creates all three. initEngine hands
 * the buffer to the process and then gives the record the same buffer plus the process, so it must
 * run before recording or playback calls. The null checks around each field fall back to doing
 * nothing, or to returning 0 for the elapsed time.
 */
package com.dorvinia.cylavik.record.shortrecord;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class ShortRecordController {

    private SystemRecord record = null;
    private ShortRecordProcess process = null;
    /**
     * One sample array shared by the process and the record; both receive this same reference in
     * initEngine.
     */
    private short mBuffer[];

    public ShortRecordController() {
        // The fields start as null, so on construction each of these branches runs once.
        if (record == null) {
            record = new SystemRecord();
        }
        if (process == null) {
            process = new ShortRecordProcess();
        }
        if (mBuffer == null) {
            // 2048 * 1024 = 2,097,152 shorts, about 4 MB, allocated once for each controller and
            // reused across every initEngine call.
            mBuffer = new short[2048 * 1024];
        }
    }

    /**
     * Returns 0 only when no SystemRecord exists; otherwise it reports whatever the record
     * returns.
     */
    public long getRecordTimeSec() {
        if (record != null) {
            return record.getRecordTimeSec();
        }
        return 0;
    }

    public void initEngine(int maxTime) {

        LogzUtils.setTag("com/dorvinia/cylavik/record/shortrecord/ShortRecordController");
        LogzUtils.d("ShortRecordController initEngine maxTime = " + maxTime);
        if (process != null) {
            // The process is set up with the buffer before the record, because the record's init
            // also receives this process.
            process.initProcess(mBuffer);
        }
        if (record != null) {
            record.initRecord(mBuffer, maxTime, process);
        }
    }

    /**
     * Shuts down the record before the process. The fields stay assigned, so later calls still
     * reach these released objects.
     */
    public void release() {
        if (record != null) {
            record.recordDestory();
        }
        if (process != null) {
            process.release();
        }
    }

    public void saveRecordToFile(String filePath) {
        if (process != null) {
            process.saveRecordToFile(filePath);
        }
    }

    public void setProceessEffectType(ShortRecordEngine.ShortRecordType type, String ProceessFilePath) {
        if (process != null) {
            process.setProceessEffectType(type, ProceessFilePath);
        }
    }

    public void setRecordMaxTime(int timeSecond) {
        if (record != null) {
            record.setRecordMaxTime(timeSecond);
        }
    }

    /**
     * The same listener goes to both the record and the process, so its callbacks can come from
     * either one.
     */
    public void setShortRecordEngineListener(ShortRecordEngine.ShortRecordEngineListener listener) {
        if (record != null) {
            record.setRecordListener(listener);
        }
        if (process != null) {
            process.setProcessListener(listener);
        }
    }

    public void startPlay() {
        if (process != null) {
            process.startPlay();
        }
    }

    public void startRecord() {
        if (record != null) {
            record.startRecord();
        }
    }

    public void stopPlay() {
        if (process != null) {
            process.stopPlay();
        }
    }

    public void stopRecord() {
        if (record != null) {
            record.stopRecord();
        }
    }
}
