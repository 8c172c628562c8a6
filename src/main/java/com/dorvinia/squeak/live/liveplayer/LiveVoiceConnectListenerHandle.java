/*
 * Relays voice-connection callbacks from the live broadcast engine, received through an AIDL
 * binder stub, to every registered LiveVoiceConnectListener. One shared instance holds the
 * listener list, which addEventHandler and removeEventHandler change directly. Each callback posts
 * a Runnable to a main-looper Handler, and that Runnable walks the list when it runs. Listeners
 * therefore run on the main thread, in the order the callbacks were posted, after the binder call
 * has returned. Null entries are skipped and arguments are forwarded unchanged.
 */
package com.dorvinia.squeak.live.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.cylavik.liveplayer.ILiveVoiceConnectListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a Stub subclass this object is a Binder, which the engine calls through the
 * ILiveVoiceConnectListener AIDL interface.
 */
public class LiveVoiceConnectListenerHandle extends ILiveVoiceConnectListener.Stub {
    /**
     * Created on the first getInstance call and shared by all callers after that.
     */
    private static LiveVoiceConnectListenerHandle mInstance;
    /**
     * Listeners in registration order, with duplicates kept out by addEventHandler.
     */
    private List<LiveBroadcastEngine.LiveVoiceConnectListener> mEventHandlers;
    /**
     * Bound to the main looper so that listeners never run on the binder thread that delivered the
     * callback.
     */
    private Handler mHandler;

    /**
     * The outer null test avoids locking once the instance exists; the inner test, under the class
     * lock, stops a second instance when two threads race past the first test.
     */
    public static LiveVoiceConnectListenerHandle getInstance() {
        if (mInstance == null) {
            synchronized (LiveVoiceConnectListenerHandle.class) {
                if (mInstance == null) {
                    mInstance = new LiveVoiceConnectListenerHandle();
                }
            }
        }
        return mInstance;
    }

    private LiveVoiceConnectListenerHandle() {
        mEventHandlers = new ArrayList<>();
        // getMainLooper works from any thread, so delivery goes to the main thread wherever the
        // singleton is first built.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addEventHandler(LiveBroadcastEngine.LiveVoiceConnectListener eventHandler) {
        LogzTagUtils.d("addEventHandler eventHandler=%s,this=%s", eventHandler, this);
        // contains compares with equals, so adding the same listener again is ignored and it still
        // receives one call per event.
        if (!mEventHandlers.contains(eventHandler)) {
            LogzTagUtils.d("addEventHandler eventHandler=%s", eventHandler);
            this.mEventHandlers.add(eventHandler);
        }
    }

    @Override
    public void onConnectDataStarted() throws RemoteException {
        // The try guards only the post; a listener exception thrown later inside run is raised on
        // the main thread and is not caught here.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the Runnable runs, so listeners added or removed after
                    // the callback arrived but before it runs are judged by the list at that
                    // moment.
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.onConnectDataStarted();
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
    public void onConnectionInterrupt() throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onConnectionInterrupt handler=%s", handler);
                                handler.onConnectionInterrupt();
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
    public void onEngineChannelError(final int errLev) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onEngineChannelError handler=%s", handler);
                                handler.onEngineChannelError(errLev);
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
    public void onJoinChannelSuccess(final int uid) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onUsbRecording handler=%s", handler);
                                handler.onJoinChannelSuccess(uid);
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
    public void onOtherJoinChannelSuccess(final int uid) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onUsbRecording handler=%s", handler);
                                handler.onOtherJoinChannelSuccess(uid);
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
    public void onOtherUserOffline(final int uid) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onUsbRecording handler=%s", handler);
                                handler.onOtherUserOffline(uid);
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
    public void onRecordPermissionProhibited() throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onRecordPermissionProhibited handler=%s", handler);
                                handler.onRecordPermissionProhibited();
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
    public void onUsbRecording() throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                LogzTagUtils.d("onUsbRecording handler=%s", handler);
                                handler.onUsbRecording();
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
    public void onVoiceConnectStatus(final int status) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        for (LiveBroadcastEngine.LiveVoiceConnectListener handler : mEventHandlers) {
                            if (handler != null) {
                                handler.onVoiceConnectStatus(status);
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
     * Removes the first equal entry and does nothing if there is no match; already queued
     * callbacks skip it, because they read the list only when they run.
     */
    public void removeEventHandler(LiveBroadcastEngine.LiveVoiceConnectListener eventHandler) {
        mEventHandlers.remove(eventHandler);
        LogzTagUtils.d("removeEventHandler eventHandler=%s", eventHandler);
    }

}
