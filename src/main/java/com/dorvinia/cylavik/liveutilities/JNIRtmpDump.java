/*
 * Wraps a native stream receiver from a shared library. The constructor allocates the native
 * handle, rtmpInit records the URI and starts receiving with a jitter setting, rtmpRead pulls the
 * next byte block, and rtmpRelease drops the listener and frees the handle. rtmpDumpCallBack and
 * synchronInfoCallBack pass error codes and side data to the player listener, with the stored URI
 * attached.
 */
package com.dorvinia.cylavik.liveutilities;

import android.util.Log;

import com.dorvinia.cylavik.liveplayer.LivePlayerController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class JNIRtmpDump {

    static {
        LoadLibrary.load("apm-rtmpdump");
    }
    private long handle;
    private String mRtmpUri;
    private LivePlayerController.ILivePlayerListener mLivePlayerListener;

    /**
     * Plain flag set by callers; nothing here ties it to the native connection.
     */
    private boolean isAlive = false;
    public JNIRtmpDump() {
        handle = rtmpReceiveAlloc();
        // Zero means allocation failed; it is only logged, and later calls still pass the zero
        // handle.
        if (handle == 0) {
            Ln.e("JNIRtmpDump error!");
        }
    }

    public boolean isAlive() {
        return isAlive;
    }

    public void setAlive(boolean alive) {
        isAlive = alive;
    }

    public int rtmpInit(String strRtmpUri,int jitterParam) {
        mRtmpUri = strRtmpUri;
        return rtmpReceiveInit(handle,strRtmpUri,jitterParam);
    }

    public byte[] rtmpRead() {
        return rtmpReceiveRead(handle);
    }


    public void rtmpRelease() {
        // Cleared first so callbacks arriving during or after release reach no listener.
        mLivePlayerListener = null;
        rtmpReceiveRelease(handle);
    }

    private native long rtmpReceiveAlloc();

    private native int rtmpReceiveInit(long handle,
                                       String strRtmpUri, int jitterParam);

    private native byte[] rtmpReceiveRead(long handle);

    private native void rtmpReceiveRelease(long handle);

    public void setRTMPPlayerListener(LivePlayerController.ILivePlayerListener listener) {
        mLivePlayerListener = listener;
    }

    public void rtmpDumpCallBack(int errCode, byte[] bytes) {
        Log.e("rtmpDumpCallBack", "rtmpDumpCallBack CallBack errorID = " + errCode);
        // Code 1001 reports an init failure with a message and does nothing when bytes is null;
        // 1002 reports an empty stream; every other code is only logged above.
        switch (errCode) {
            case 1001:  //rtmp init failed
            {
                if (bytes != null) {
                    String strUtf8 = new String(bytes);
                    // The message is the text before the first NUL, so bytes for "timeout\0junk"
                    // give "timeout", which goes to onError with the URI appended.
                    String strLog = strUtf8.subSequence(0, strUtf8.indexOf("\0")).toString();
                    LivePlayerController.ILivePlayerListener listener = mLivePlayerListener;
                    if (listener != null) {
                        listener.onError(strLog + mRtmpUri);
                        LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/JNIRtmpDump");
                        LogzUtils.e("RtmpPlayThread rtmpInit failed! mRtmpUri = " + mRtmpUri, new Object[0]);
                        LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/JNIRtmpDump");
                        LogzUtils.e("RtmpPlayThread rtmpInit failed! strLog = " + strLog, new Object[0]);
                    }
                }

            }
            break;
            case 1002: {
                // Read into a local so that a concurrent rtmpRelease cannot null it between the
                // check and the call.
                LivePlayerController.ILivePlayerListener listener = mLivePlayerListener;
                if (listener != null) {
                    listener.onNullStream(mRtmpUri);
                    LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/JNIRtmpDump");
                    LogzUtils.e("RtmpPlayThread rtmpInit suc, but Null Stream. mRtmpUri = " + mRtmpUri, new Object[0]);
                }
            }
            break;
            default:
                break;
        }
    }

    public void synchronInfoCallBack(byte[] share, int shareNum) {
        LivePlayerController.ILivePlayerListener listener = mLivePlayerListener;
        if (listener != null) {
            listener.onReceiveSynchronData(share, shareNum);
        }
    }
}
