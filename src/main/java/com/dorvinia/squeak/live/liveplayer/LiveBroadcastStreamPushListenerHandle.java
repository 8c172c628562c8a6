/*
 * Receives stream-push callbacks from the live broadcast engine through an AIDL binder stub and
 * passes each one on to every registered local push listener. One shared instance holds the
 * listener list, which callers change with addEventHandler and removeEventHandler. Each callback
 * captures its arguments as final values in a Runnable and posts it to a Handler bound to the main
 * looper. Listeners therefore run on the main thread, in the order the callbacks were posted,
 * after the binder call has returned. Null entries in the list are skipped and every argument is
 * forwarded unchanged.
 */
package com.dorvinia.squeak.live.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.cylavik.liveplayer.ILiveBroadcastStreamPushListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending the Stub makes this object a Binder, so it can be handed to the engine, which then
 * calls these methods through the AIDL interface.
 */
public class LiveBroadcastStreamPushListenerHandle extends ILiveBroadcastStreamPushListener.Stub {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static LiveBroadcastStreamPushListenerHandle mInstance;
    /**
     * Registered listeners in registration order; addEventHandler keeps at most one entry per
     * listener, as judged by equals.
     */
    private List<LiveBroadcastEngine.LiveBroadcastStreamPushListener> mEventHandlers;
    /**
     * Bound to the main looper so that listeners run on the UI thread rather than on the thread
     * that delivered the binder call.
     */
    private Handler mHandler;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static LiveBroadcastStreamPushListenerHandle getInstance() {
        if (mInstance == null) {
            synchronized (LiveBroadcastStreamPushListenerHandle.class) {
                if (mInstance == null) {
                    mInstance = new LiveBroadcastStreamPushListenerHandle();
                }
            }
        }
        return mInstance;
    }

    private LiveBroadcastStreamPushListenerHandle() {
        mEventHandlers = new ArrayList<>();
        // Looper.getMainLooper can be called from any thread, so posted work targets the main
        // thread even if the singleton is first created elsewhere.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addEventHandler(LiveBroadcastEngine.LiveBroadcastStreamPushListener eventHandler) {
        LogzTagUtils.d("addEventHandler eventHandler=%s,this=%s", eventHandler, this);
        // contains uses equals, so registering the same listener twice leaves one entry that is
        // notified once per event; a null can be added once and is later skipped.
        if (!mEventHandlers.contains(eventHandler)) {
            LogzTagUtils.d("addEventHandler eventHandler=%s", eventHandler);
            this.mEventHandlers.add(eventHandler);
        }
    }

    @Override
    public void onAudioDataNULL(final int channelId) throws RemoteException {
        // The try covers only logging and posting; an exception thrown by a listener inside run
        // happens later on the main thread and is not caught here.
        try {
            LogzTagUtils.d("连接流程：音频数据为空（onAudioDataNULL）" + channelId);
            // post returns at once, so the binder call finishes before any listener runs;
            // channelId reaches them through the final captured parameter.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the Runnable runs, not when the callback arrived, so a
                    // listener added or removed in between is judged by the list at run time.
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {

                            if (handler != null) {
                                handler.onAudioDataNULL(channelId);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onInitSuccess(final boolean result, final int errLev) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {

                            if (handler != null) {
                                LogzTagUtils.d("onInitSuccess handler=%s", handler);
                                LogzTagUtils.d("连接流程：7- 直播引擎初始化初始化成功");
                                handler.onInitSuccess(result, errLev);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onNetworkInterrupt(final String url) throws RemoteException {
        try {
            LogzTagUtils.d("连接流程：推流状态网络中断" + url);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onNetworkInterrupt handler=%s", handler);
                                handler.onNetworkInterrupt(url);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onNetworkJitter(final int errLev) throws RemoteException {
        try {
            LogzTagUtils.d("连接流程：网络卡顿，无法推流" + errLev);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.onNetworkJitter(errLev);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onRtmpInitStart(final String rtmpUrl) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.onRtmpInitStart(rtmpUrl);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onStreamPushRunStatus(final int status) throws RemoteException {
        try {
            LogzTagUtils.d("连接流程：推流状态改变" + status);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.onStreamPushRunStatus(status);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onStreamPushZero(final int erLev) throws RemoteException {
        try {
            LogzTagUtils.d("连接流程：推送0数据（onStreamPushZero）" + erLev);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.onStreamPushZero(erLev);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    /**
     * Removes the first entry equal to eventHandler and leaves the list unchanged if none matches;
     * callbacks already queued skip the removed listener, because they read the list only when
     * they run.
     */
    public void removeEventHandler(LiveBroadcastEngine.LiveBroadcastStreamPushListener eventHandler) {
        mEventHandlers.remove(eventHandler);
        LogzTagUtils.d("removeEventHandler eventHandler=%s", eventHandler);
    }

    @Override
    public void reportData(final long fileOffset, final long fileSize, final int currentNum, final long currentSize) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveBroadcastStreamPushListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.reportData(fileOffset, fileSize, currentNum, currentSize);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }
}
