/*
 * Binds a native audio recorder from a shared library. openRecord returns a handle used by
 * playdata, setMonitor and releaseRecord, and recorded blocks arrive through recordDataCallback.
 * The listener field is static, so the last listener set on any instance gets the data from every
 * instance.
 */
package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class JNIOpenslesRecord extends Thread {

    static {
        LoadLibrary.load("apm-rtmpdump");
    }

    private static OpenslesRecordListener mListner;

    public native void releaseRecord(long handle);

    public native void playdata(long handle, short[] data, int dataLen);

    public native long openRecord(int sampleRate, int channels);

    public native void setMonitor(long handle, boolean monitor);

    public void recordDataCallback(short[] data, int dataLen) {
        // Read once into a local so that a listener cleared between the check and the call cannot
        // cause a call on null.
        OpenslesRecordListener listener = mListner;
        if (listener != null) {
            listener.onRecordData(data, dataLen);
        }
    }

    /**
     * 回调接口
     */
    public interface OpenslesRecordListener {
        public void onRecordData(short[] data, int dataLen);
    }

    /**
     * 设置接口监听者
     */
    public void setOpenslesRecordListener(OpenslesRecordListener listener) {
        LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/JNIOpenslesRecord");
        LogzUtils.d("JNIOpenslesRecord setOpenslesRecordListener listener = " + listener, new Object[0]);
        mListner = listener;
    }

}
