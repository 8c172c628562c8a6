/*
 * Receives audio callbacks from the remote live player over Binder and replays each one on the
 * main thread to every registered LiveBroadcastAudioListener. getInstance hands out one shared
 * stub object, and local code attaches and detaches listeners with addEventHandler and
 * removeEventHandler. Each callback wraps its arguments in a Runnable posted to a main-looper
 * Handler, so the Binder thread returns at once and listeners run later, in registration order.
 * The listener list is read when the Runnable runs, not when the Binder call arrives.
 */
package com.dorvinia.squeak.live.liveplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastEngine.LiveBroadcastAudioListener;
import com.dorvinia.cylavik.liveplayer.ILiveBroadcastAudioListener;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// IPC 回调运行在 Binder 线程池中，这里通过主线程 Handler 转发给各监听器
public class LiveBroadcastAudioListenerHandle extends ILiveBroadcastAudioListener.Stub {

    /**
     * Created lazily by getInstance and never cleared in this class; the private constructor
     * leaves getInstance as the only way to obtain an instance.
     */
    private static LiveBroadcastAudioListenerHandle mInstance = null;

    /**
     * Listeners in registration order; it may hold null, because addEventHandler does not reject
     * it, and the dispatch loops skip such entries.
     */
    private List<LiveBroadcastAudioListener> mEventHandlers = new ArrayList<LiveBroadcastAudioListener>();
    private Handler mHandler = new Handler(Looper.getMainLooper());// 保证在主线程中执行，确保UI相关

    private LiveBroadcastAudioListenerHandle() {
    }

    /**
     * Checks for null once without the lock so later calls skip synchronization, then again under
     * the class lock so two threads that both saw null create only one instance.
     */
    public static LiveBroadcastAudioListenerHandle getInstance() {
        if (mInstance == null) {
            synchronized (LiveBroadcastAudioListenerHandle.class) {
                if (mInstance == null) {
                    mInstance = new LiveBroadcastAudioListenerHandle();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onAudioVolumeChanged(final float value) throws RemoteException {
        // The try only covers mHandler.post; an exception thrown by a listener happens later on
        // the main thread and is not caught here.
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when this Runnable runs, so a listener removed after the
                    // Binder call but before the post runs is not called, and one added in that
                    // gap is.
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastAudioListener> mIt = mEventHandlers.iterator();
                        // A listener must not add or remove handlers from inside this callback,
                        // because the list is being walked by a live ArrayList iterator.
                        while (mIt.hasNext()) {
                            // This local named mHandler is a listener and hides the Handler field
                            // inside the loop.
                            LiveBroadcastAudioListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle$3");
                                LogzTagUtils.d("onAudioVolumeChanged handler=%s", mHandler);
                                mHandler.onAudioVolumeChanged(value);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onEffectPlayFinished() throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastAudioListener> mIt = mEventHandlers.iterator();
                        while (mIt.hasNext()) {
                            LiveBroadcastAudioListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle$2");
                                LogzTagUtils.d("onEffectPlayFinished handler=%s", mHandler);
                                mHandler.onEffectPlayFinished();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onMusicPlayFinished() throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastAudioListener> mIt = mEventHandlers.iterator();
                        while (mIt.hasNext()) {
                            LiveBroadcastAudioListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle$1");
                                LogzTagUtils.d("onMusicPlayFinished handler=%s", mHandler);
                                mHandler.onMusicPlayFinished();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public void onUpdataMusicPosition(final long position) throws RemoteException {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mEventHandlers.size() > 0) {
                        Iterator<LiveBroadcastAudioListener> mIt = mEventHandlers.iterator();
                        while (mIt.hasNext()) {
                            LiveBroadcastAudioListener mHandler = mIt.next();
                            if (mHandler != null) {
                                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle$4");
                                LogzTagUtils.d("onUpdataMusicPosition handler=%s", mHandler);
                                mHandler.onUpdataMusicPosition(position);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
            LogzTagUtils.e(e);
        }
    }

    /**
     * contains compares with equals, so registering the same handler again does nothing and it
     * keeps its first place in dispatch order; null is stored at most once.
     */
    public void addEventHandler(LiveBroadcastAudioListener eventHandler) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
        LogzTagUtils.d("addEventHandler eventHandler=%s,this=%s", eventHandler, this);
        if (!mEventHandlers.contains(eventHandler)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
            LogzTagUtils.d("addEventHandler eventHandler=%s", eventHandler);
            mEventHandlers.add(eventHandler);
        }
    }

    /**
     * Removes only the first equal entry, and an absent handler leaves the list unchanged.
     * Dispatches already posted but not yet run skip the removed handler, since they read the list
     * when they run.
     */
    public void removeEventHandler(LiveBroadcastAudioListener eventHandler) {
        mEventHandlers.remove(eventHandler);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/LiveBroadcastAudioListenerHandle");
        LogzTagUtils.d("removeEventHandler eventHandler=%s", eventHandler);
    }

}// end LiveBroadcastAudioListenerHandle
