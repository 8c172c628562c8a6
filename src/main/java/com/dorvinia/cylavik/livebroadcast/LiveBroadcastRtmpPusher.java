/*
 * Sets up an RTMP sender on its own thread, retrying initialisation and reporting progress through
 * RtmpPusherListener. initRtmpUrl stores the URL and starts the thread. run() allocates a native
 * sender and tries init up to three times with 100 ms pauses, then reports success, or failure
 * plus a network interrupt. sendData and sendSynchronInfo forward to whichever sender currently
 * exists, and release frees it.
 */
package com.dorvinia.cylavik.livebroadcast;

import com.dorvinia.cylavik.liveutilities.JNIRtmpSenderEngine;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class LiveBroadcastRtmpPusher extends Thread {

    private RtmpPusherListener rtmpPusherListener = null;

    private JNIRtmpSenderEngine mRtmpSender = null;
    private long mRtmpSenderHandle = 0;

    private String mURL = null;
    /**
     * Counts failed init attempts; reset to 0 after a success.
     */
    private int initCount = 0;
    private long initBeforeTime = 0;
    private long initAfterTime = 0;

    public LiveBroadcastRtmpPusher(RtmpPusherListener rtmpPusherListener) {
        Ln.e("LiveBroadcastRtmpPusher LiveBroadcastRtmpPusher !");
        this.rtmpPusherListener = rtmpPusherListener;
        this.initCount = 0;
    }

    public void initRtmpUrl(String url) {
        LogzUtils.e("LiveBroadcastRtmpPusher initRtmpUrl url = " + url);
        mURL = url;
        start();
    }

    /**
     * The timestamp is returned only while initCount is 0, that is after a success or before any
     * failure; otherwise 0.
     */
    public long getInitBeforeTime() {
        if (initCount == 0) {
            return initBeforeTime;
        }
        return 0;
    }

    public long getInitAfterTime() {
        if (initCount == 0) {
            return initAfterTime;
        }
        return 0;
    }

    public void release() {
        LogzUtils.e("LiveBroadcastRtmpPusher release !");
        if (mRtmpSender != null) {
            mRtmpSender.rtmpSendRelease(mRtmpSenderHandle);
            mRtmpSender = null;
        }
    }

    @Override
    public void run() {
        LogzUtils.e("LiveBroadcastRtmpPusher run start !");
        try {
            while (true) {
                if (rtmpPusherListener != null) {
                    // Fires on every attempt, retries included, and even when the URL is null.
                    rtmpPusherListener.onInitRtmpStart(mURL);
                }
                // A null URL ends the thread without onInitRtmpfinished, although the finally
                // block still logs.
                if (mURL == null) {
                    return;
                }
                this.initBeforeTime = System.currentTimeMillis();
                // Each attempt frees the previous sender before allocating a fresh one.
                if (mRtmpSender != null) {
                    mRtmpSender.rtmpSendRelease(mRtmpSenderHandle);
                    mRtmpSender = null;
                }
                mRtmpSender = new JNIRtmpSenderEngine();
                mRtmpSenderHandle = mRtmpSender.rtmpSendAlloc();
                boolean ret = mRtmpSender.rtmpSendInit(mRtmpSenderHandle, mURL);
                if (ret) {
                    LogzUtils.e("LiveBroadcastRtmpPusher rtmpSendInit true");
                    this.initAfterTime = System.currentTimeMillis();
                    if (rtmpPusherListener != null) {
                        // initCount here is the number of failed attempts before this success.
                        rtmpPusherListener.onInitRtmpSuccess(true, initCount);
                    }
                    this.initCount = 0;
                    break;
                } else {
                    LogzUtils.e("LiveBroadcastRtmpPusher rtmpSendInit false");
                    mRtmpSender = new JNIRtmpSenderEngine();
                    mRtmpSenderHandle = mRtmpSender.rtmpSendAlloc();
                    ++initCount;
                    // Failures one and two sleep and retry; the third makes initCount 3 and
                    // reports failure.
                    if (initCount < 3) {
                        Thread.sleep(100);
                        continue;
                    } else {
                        if (rtmpPusherListener != null) {
                            rtmpPusherListener.onInitRtmpSuccess(false, this.initCount);
                            rtmpPusherListener.onNetworkInterrupt(mURL);
                        }
                        break;
                    }
                }
            }

            // Reached after both final success and final failure, but not after an early return or
            // an exception.
            if (rtmpPusherListener != null) {
                rtmpPusherListener.onInitRtmpfinished();
            }
            LogzUtils.e("LiveBroadcastRtmpPusher rtmpSendInit end !");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogzUtils.e("LiveBroadcastRtmpPusher run finished !");
        }
    }

    /**
     * Returns 0 when no sender has been allocated.
     */
    public int sendData(byte[] data, int bufLen) {
        if (mRtmpSender != null) {
            return mRtmpSender.rtmpSendPro(mRtmpSenderHandle, data, bufLen);
        }
        return 0;
    }

    public void sendSynchronInfo(byte[] data, int len) {
        if (mRtmpSender != null) {
            mRtmpSender.sendSynchronInfo(mRtmpSenderHandle, data, len);
        }
    }

    public static interface RtmpPusherListener {
        void onNetworkInterrupt(String url);

        void onInitRtmpStart(String url);

        void onInitRtmpSuccess(boolean result, int initCount);

        void onInitRtmpfinished();
    }
}
