/*
 * Receives file-writing callbacks from the remote live player over Binder and replays each one on
 * the main thread to every registered LiveBroadcastFileSaveListener. getInstance hands out one
 * shared stub object. Local code attaches listeners with addEventHandler and detaches them singly
 * with removeEventHandler or all at once with removeAllListeners. Each of the four callbacks
 * captures its file path and either a time or an AudioInfo in a Runnable posted to a main-looper
 * Handler, so the Binder thread returns at once. removeAllListeners also drops any Runnables still
 * waiting in that Handler.
 */
package com.dorvinia.squeak.live.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastEngine.LiveBroadcastFileSaveListener;
import com.dorvinia.cylavik.livebroadcast.LiveBroadcastStreamPushModule.AudioInfo;
import com.dorvinia.cylavik.liveplayer.ILiveBroadcastFileSaveListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// IPC 回调运行在 Binder 线程池中，这里通过主线程 Handler 转发给各监听器
public class LiveBroadcastFileSaveListenerHandle extends ILiveBroadcastFileSaveListener.Stub {

    /**
     * Created lazily by getInstance and never cleared in this class, so removeAllListeners empties
     * it but does not discard it.
     */
    private static LiveBroadcastFileSaveListenerHandle mInstance = null;

    /**
     * Listeners in registration order; it may hold null, since addEventHandler accepts it, and
     * each dispatch loop skips null entries.
     */
    private List<LiveBroadcastFileSaveListener> mEventHandlers = new ArrayList<LiveBroadcastFileSaveListener>();
    /**
     * removeAllListeners cancels pending dispatches through this Handler, which only affects
     * Runnables posted by this instance.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());// 保证在主线程中执行，确保UI相关

    private LiveBroadcastFileSaveListenerHandle() {
    }

    /**
     * Checks for null without the lock so later calls skip synchronization, then rechecks under
     * the class lock so two racing first calls make only one instance.
     */
    public static LiveBroadcastFileSaveListenerHandle getInstance() {
        if (mInstance == null) {
            synchronized (LiveBroadcastFileSaveListenerHandle.class) {
                if (mInstance == null) {
                    mInstance = new LiveBroadcastFileSaveListenerHandle();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onWriteError(final String filePath, final long time) throws RemoteException {
        // The try only guards the post itself; a listener that throws does so later on the main
        // thread, outside this catch.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the Runnable runs, so it sees removals and additions
                    // made after the Binder call but before the post runs.
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastFileSaveListener> mIt = mEventHandlers.iterator();
                        // A listener must not add or remove handlers from inside this callback,
                        // since the ArrayList is being walked by a live iterator.
                        while (mIt.hasNext()) {
                            // This local named mHandler is a listener and hides the Handler field
                            // inside the loop.
                            LiveBroadcastFileSaveListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle$1");
                                LogzTagUtils.d("onWriteError handler=%s", mHandler);
                                mHandler.onWriteError(filePath, time);

                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onWriteFinished(final String filePath, final AudioInfo audioInfo) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastFileSaveListener> mIt = mEventHandlers.iterator();
                        while (mIt.hasNext()) {
                            LiveBroadcastFileSaveListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle$2");
                                LogzTagUtils.d("onWriteFinished handler=%s", mHandler);
                                mHandler.onWriteFinished(filePath, audioInfo);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onWriteLenMAXComing(final String filePath, final AudioInfo audioInfo) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastFileSaveListener> mIt = mEventHandlers.iterator();
                        while (mIt.hasNext()) {
                            LiveBroadcastFileSaveListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle$3");
                                LogzTagUtils.d("onWriteLenMAXComing handler=%s", mHandler);
                                mHandler.onWriteLenMAXComing(filePath, audioInfo);

                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onWriteLenMAX(final String filePath, final AudioInfo audioInfo) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastFileSaveListener> mIt = mEventHandlers.iterator();
                        while (mIt.hasNext()) {
                            LiveBroadcastFileSaveListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle$4");
                                LogzTagUtils.d("onWriteLenMAX handler=%s", mHandler);
                                mHandler.onWriteLenMAX(filePath, audioInfo);


                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    /**
     * contains compares with equals, so adding a handler that is already present does nothing and
     * it keeps its first place in dispatch order.
     */
    public void addEventHandler(LiveBroadcastFileSaveListener eventHandler) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
        LogzTagUtils.d("addEventHandler eventHandler=%s,this=%s", eventHandler, this);
        if (!mEventHandlers.contains(eventHandler)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
            LogzTagUtils.d("addEventHandler eventHandler=%s", eventHandler);
            mEventHandlers.add(eventHandler);
        }
    }

    /**
     * Clears the listeners and then drops every Runnable this instance has posted but the main
     * thread has not yet run, so no callback already received is delivered afterwards.
     */
    public void removeAllListeners() {
        if (mEventHandlers != null) {
            mEventHandlers.clear();
        }
        if (null != mHandler) {
            // Passing null as the token removes all callbacks and messages targeted at this
            // Handler, not just those tied to one token.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes only the first equal entry; an absent handler leaves the list unchanged, and queued
     * dispatches skip it because they read the list when they run.
     */
    public void removeEventHandler(LiveBroadcastFileSaveListener eventHandler) {
        mEventHandlers.remove(eventHandler);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastFileSaveListenerHandle");
        LogzTagUtils.d("removeEventHandler eventHandler=%s", eventHandler);
    }

}// end LiveBroadcastFileSaveListenerHandle
