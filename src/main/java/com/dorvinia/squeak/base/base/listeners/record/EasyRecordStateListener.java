/*
 * Recording-bar callbacks. Only confirm carries data: the saved file path and the recorded length.
 */
package com.dorvinia.squeak.base.base.listeners.record;

/**
 * 用于录音状态条
 */
public interface EasyRecordStateListener {
    void onRecordCancle();
    void onRecordPause();
    void onRecordStart();
    void onRecordConfirm(String recordSavePath,int recordTimeLength);
}
