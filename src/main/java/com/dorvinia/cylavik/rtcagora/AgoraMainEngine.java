/*
 * Wraps one audio-only RtcEngine, created on first use from the application context, and registers
 * itself as that engine's event handler. Each callback it forwards is logged or not, then sent to
 * every listener added through addEventHandler, working from a copy of the list made at that
 * moment. A listener that asks for the main thread is reached through a posted Runnable when the
 * callback arrives on another thread; all other listeners are called directly on the callback
 * thread. Some callbacks, mostly video and stream-message ones, only run the base class and never
 * reach listeners. Callers obtain the instance with getInstance(appId) and then choose channel
 * mode and audio routing with setConnectMode and setSpeakerMode.
 */
package com.dorvinia.cylavik.rtcagora;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 声网RTC主引擎，将引擎回调分发给已注册的事件处理器
 */
public class AgoraMainEngine extends IRtcEngineEventHandler {

    /**
     * Tag used by every Logz call in this class.
     */
    private static final String TAG = "AgoraMainEngine";
    /**
     * The single shared instance; it is assigned only inside getInstance and never cleared.
     */
    private static AgoraMainEngine mAgoraMainEngine;
    /**
     * Stays null if RtcEngine.create threw during init, so every public method that uses it checks
     * for null first.
     */
    private RtcEngine mRtcEngine;
    /**
     * Application context from ApplicationContext, kept so setSpeakerMode can look up the
     * AudioManager later.
     */
    private Context mContext;
    /**
     * Registered listeners in the order they were added, which is also the order in which each
     * callback reaches them; no listener appears twice.
     */
    private List<AgoraMainEngineEventHandler> mEventHandlers = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Private, so getInstance is the only way to build the engine. The caller's context is never
     * used; the application context always is.
     */
    private AgoraMainEngine(String appId) {
        init(ApplicationContext.getContext(), appId);
    }

    /**
     * The appId only matters on the first call. For example, getInstance("A") followed by
     * getInstance("B") returns the engine created with "A", and "B" is ignored.
     */
    public static AgoraMainEngine getInstance(String appId) {
        if (mAgoraMainEngine == null) {
            // The second null check inside the lock stops two threads that both saw null outside
            // the lock from each creating an engine.
            synchronized (AgoraMainEngine.class) {
                if (mAgoraMainEngine == null) {
                    mAgoraMainEngine = new AgoraMainEngine(appId);
                }
            }
        }
        return mAgoraMainEngine;
    }

    /**
     * Only the constructor calls this, so it runs once for each instance.
     */
    private void init(Context context, String appId) {
        this.mContext = context;
        try {
            if (mRtcEngine == null) {
                Logz.tag(TAG).e("context:" + context + " appid:" + appId);
                // Passing this makes the SDK deliver all of its callbacks to the overrides below,
                // which then fan them out to the registered listeners.
                mRtcEngine = RtcEngine.create(context, appId, this);
                // The settings below are applied right after creation. They turn on wired and
                // Bluetooth headset monitoring, high-performance Wi-Fi mode and the headset
                // preference, and disableVideo leaves the engine audio-only.
                mRtcEngine.monitorHeadsetEvent(true);
                mRtcEngine.monitorBluetoothHeadsetEvent(true);
                mRtcEngine.enableHighPerfWifiMode(true);//高性能网络模式
                mRtcEngine.setPreferHeadset(true);
                mRtcEngine.disableVideo();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed. If create threw, mRtcEngine stays null. If a
            // later setting threw, the engine is kept but the settings after the failing one are
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * contains compares with equals, so adding the same listener again does nothing and it is
     * still notified once per event.
     */
    public void addEventHandler(AgoraMainEngineEventHandler handler) {
        if (!mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    /**
     * May return null when engine creation failed in init, so callers must check the result before
     * use.
     */
    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    /**
     * Logs every API-call result at info level, then forwards it using the dispatch pattern that
     * all forwarding callbacks below share.
     */
    @Override
    public void onApiCallExecuted(final int error, final String api, final String result) {
        super.onApiCallExecuted(error, api, result);
        Logz.tag(TAG).i("onApiCallExecuted error:" + error + " api:" + api + " result:" + result);
        // The loop works on a snapshot, so a listener that adds or removes listeners while it is
        // being called does not disturb the iteration. Such changes take effect from the next
        // callback.
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            // Posting happens only when both conditions hold. If the callback already arrives on
            // the main looper, even main-thread listeners are called directly and in list order.
            // For example, with listener A (main thread) and listener B (default) and a callback
            // on an SDK thread, A is queued and B runs first.
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                // The Runnable captures the final parameters and runs after this method has
                // returned. Removing the listener after this point does not cancel a call that is
                // already queued.
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onApiCallExecuted(error, api, result);
                    }
                });
            } else {
                // A direct call runs on the callback thread. An exception thrown by the listener
                // here propagates out of the loop, so the listeners after it in the snapshot are
                // not called for this event.
                eventHandler.onApiCallExecuted(error, api, result);
            }
        }
    }

    /**
     * Has no arguments and is logged at info level before being forwarded.
     */
    @Override
    public void onAudioMixingFinished() {
        super.onAudioMixingFinished();
        Logz.tag(TAG).i("onAudioMixingFinished !");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onAudioMixingFinished();
                    }
                });
            } else {
                eventHandler.onAudioMixingFinished();
            }
        }

    }

    /**
     * Forwarded without logging, and each listener receives the same four values.
     */
    @Override
    public void onAudioQuality(final int uid, final int quality, final short delay, final short lost) {
        super.onAudioQuality(uid, quality, delay, lost);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onAudioQuality(uid, quality, delay, lost);
                    }
                });
            } else {
                eventHandler.onAudioQuality(uid, quality, delay, lost);
            }
        }
    }

    /**
     * Forwarded without logging. The same speakers array reference is handed to every listener,
     * including posted ones, so one listener changing it affects the others.
     */
    @Override
    public void onAudioVolumeIndication(final AudioVolumeInfo[] speakers, final int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onAudioVolumeIndication(speakers, totalVolume);
                    }
                });
            } else {
                eventHandler.onAudioVolumeIndication(speakers, totalVolume);
            }
        }
    }

    /**
     * Only the base class runs; listeners are never told about this event.
     */
    @Override
    public void onCameraReady() {
        super.onCameraReady();
    }

    /**
     * Logged at info level and then forwarded with no arguments.
     */
    @Override
    public void onConnectionInterrupted() {
        super.onConnectionInterrupted();
        Logz.tag(TAG).i("onConnectionInterrupted");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onConnectionInterrupted();
                    }
                });
            } else {
                eventHandler.onConnectionInterrupted();
            }
        }
    }

    /**
     * Logged at info level and then forwarded with no arguments.
     */
    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        Logz.tag(TAG).i("onConnectionLost");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onConnectionLost();
                    }
                });
            } else {
                eventHandler.onConnectionLost();
            }
        }
    }

    /**
     * Logged at error level with the error code before being forwarded.
     */
    @Override
    public void onError(final int err) {
        super.onError(err);
        Logz.tag(TAG).e("onError err:" + err);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onError(err);
                    }
                });
            } else {
                eventHandler.onError(err);
            }
        }
    }

    /**
     * Forwarded without logging; elapsed is passed through unchanged.
     */
    @Override
    public void onFirstLocalAudioFrame(final int elapsed) {
        super.onFirstLocalAudioFrame(elapsed);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onFirstLocalAudioFrame(elapsed);
                    }
                });
            } else {
                eventHandler.onFirstLocalAudioFrame(elapsed);
            }
        }
    }

    /**
     * Forwarded without logging, separately from onFirstLocalAudioFrame, so listeners can tell
     * capture apart from publishing.
     */
    @Override
    public void onFirstLocalAudioFramePublished(final int elapsed) {
        super.onFirstLocalAudioFramePublished(elapsed);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onFirstLocalAudioFramePublished(elapsed);
                    }
                });
            } else {
                eventHandler.onFirstLocalAudioFramePublished(elapsed);
            }
        }
    }

    /**
     * Base class only; no listener receives local video frame events.
     */
    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        super.onFirstLocalVideoFrame(width, height, elapsed);
    }

    /**
     * Forwarded without logging, with the remote uid and elapsed passed through unchanged.
     */
    @Override
    public void onFirstRemoteAudioFrame(final int uid, final int elapsed) {
        super.onFirstRemoteAudioFrame(uid, elapsed);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onFirstRemoteAudioFrame(uid, elapsed);
                    }
                });
            } else {
                eventHandler.onFirstRemoteAudioFrame(uid, elapsed);
            }
        }
    }

    /**
     * Base class only, whereas onFirstRemoteVideoFrame below is forwarded.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    /**
     * Forwarded to listeners even though init disables video.
     */
    @Override
    public void onFirstRemoteVideoFrame(final int uid, final int width, final int height, final int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
                    }
                });
            } else {
                eventHandler.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            }
        }
    }

    /**
     * Logged at info level without its arguments; listeners still receive the channel, uid and
     * elapsed values.
     */
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        Logz.tag(TAG).i("onJoinChannelSuccess");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onJoinChannelSuccess(channel, uid, elapsed);
                    }
                });
            } else {
                eventHandler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    /**
     * Logs each quality value at info level before forwarding it.
     */
    @Override
    public void onLastmileQuality(final int quality) {
        super.onLastmileQuality(quality);
        Logz.tag(TAG).i("onLastmileQuality quality:" + quality);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onLastmileQuality(quality);
                    }
                });
            } else {
                eventHandler.onLastmileQuality(quality);
            }
        }
    }

    /**
     * Logged at info level; the same RtcStats object is shared by all listeners.
     */
    @Override
    public void onLeaveChannel(final RtcStats stats) {
        super.onLeaveChannel(stats);
        Logz.tag(TAG).i("onLeaveChannel");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onLeaveChannel(stats);
                    }
                });
            } else {
                eventHandler.onLeaveChannel(stats);
            }
        }
    }

    /**
     * Logged at info level without the state or error values, which are forwarded unchanged.
     */
    @Override
    public void onLocalAudioStateChanged(final int state, final int error) {
        super.onLocalAudioStateChanged(state, error);
        Logz.tag(TAG).i("onLocalAudioStateChanged");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onLocalAudioStateChanged(state, error);
                    }
                });
            } else {
                eventHandler.onLocalAudioStateChanged(state, error);
            }
        }
    }

    /**
     * Forwarded without logging, with one shared stats object.
     */
    @Override
    public void onLocalAudioStats(final LocalAudioStats stats) {
        super.onLocalAudioStats(stats);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onLocalAudioStats(stats);
                    }
                });
            } else {
                eventHandler.onLocalAudioStats(stats);
            }
        }
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        super.onLocalVideoStats(stats);
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onMediaEngineLoadSuccess() {
        super.onMediaEngineLoadSuccess();
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onMediaEngineStartCallSuccess() {
        super.onMediaEngineStartCallSuccess();
    }

    /**
     * Logs every report at info level with the uid and both quality values, then forwards it.
     */
    @Override
    public void onNetworkQuality(final int uid, final int txQuality, final int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        Logz.tag(TAG).i("onNetworkQuality uid:" + uid + " txQuality:" + txQuality + " rxQuality:" + rxQuality);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onNetworkQuality(uid, txQuality, rxQuality);
                    }
                });
            } else {
                eventHandler.onNetworkQuality(uid, txQuality, rxQuality);
            }
        }
    }

    /**
     * Logged at info level, then forwarded exactly like onJoinChannelSuccess, so listeners that
     * need to tell a first join from a rejoin must override both.
     */
    @Override
    public void onRejoinChannelSuccess(final String channel, final int uid, final int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        Logz.tag(TAG).i("onRejoinChannelSuccess");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onRejoinChannelSuccess(channel, uid, elapsed);
                    }
                });
            } else {
                eventHandler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }
    }

    /**
     * Forwarded without logging, with all four values unchanged.
     */
    @Override
    public void onRemoteAudioStateChanged(final int uid, final int state, final int reason, final int elapsed) {
        super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
                    }
                });
            } else {
                eventHandler.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            }
        }
    }

    /**
     * Forwarded without logging, with one shared stats object.
     */
    @Override
    public void onRemoteAudioStats(final RemoteAudioStats stats) {
        super.onRemoteAudioStats(stats);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onRemoteAudioStats(stats);
                    }
                });
            } else {
                eventHandler.onRemoteAudioStats(stats);
            }
        }
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
    }

    /**
     * Logs the stats object through its toString at info level on every report, then forwards it.
     */
    @Override
    public void onRtcStats(final RtcStats stats) {
        super.onRtcStats(stats);
        Logz.tag(TAG).i("onRtcStats stats:" + stats);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onRtcStats(stats);
                    }
                });
            } else {
                eventHandler.onRtcStats(stats);
            }
        }
    }

    /**
     * Base class only, so listeners never receive data-stream messages.
     */
    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        super.onStreamMessage(uid, streamId, data);
    }

    /**
     * Base class only; stream errors are not forwarded.
     */
    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        super.onStreamMessageError(uid, streamId, error, missed, cached);
    }

    /**
     * Forwarded without logging; listeners receive the token string as given.
     */
    @Override
    public void onTokenPrivilegeWillExpire(final String token) {
        super.onTokenPrivilegeWillExpire(token);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onTokenPrivilegeWillExpire(token);
                    }
                });
            } else {
                eventHandler.onTokenPrivilegeWillExpire(token);
            }
        }
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        super.onUserEnableVideo(uid, enabled);
    }

    /**
     * Logged at info level without the uid, which is still passed to listeners.
     */
    @Override
    public void onUserJoined(final int uid, final int elapsed) {
        super.onUserJoined(uid, elapsed);
        Logz.tag(TAG).i("onUserJoined");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onUserJoined(uid, elapsed);
                    }
                });
            } else {
                eventHandler.onUserJoined(uid, elapsed);
            }
        }
    }

    /**
     * Logged with the uid and muted flag, then forwarded.
     */
    @Override
    public void onUserMuteAudio(final int uid, final boolean muted) {
        super.onUserMuteAudio(uid, muted);
        Logz.tag(TAG).i("onUserMuteAudio uid:" + uid + " muted:" + muted);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onUserMuteAudio(uid, muted);
                    }
                });
            } else {
                eventHandler.onUserMuteAudio(uid, muted);
            }
        }
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        super.onUserMuteVideo(uid, muted);
    }

    /**
     * Logged at info level without arguments; listeners receive the uid and reason.
     */
    @Override
    public void onUserOffline(final int uid, final int reason) {
        super.onUserOffline(uid, reason);
        Logz.tag(TAG).i("onUserOffline");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onUserOffline(uid, reason);
                    }
                });
            } else {
                eventHandler.onUserOffline(uid, reason);
            }
        }
    }

    /**
     * Forwarded without logging, with the uid, size and rotation unchanged.
     */
    @Override
    public void onVideoSizeChanged(final int uid, final int width, final int height, final int rotation) {
        super.onVideoSizeChanged(uid, width, height, rotation);
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onVideoSizeChanged(uid, width, height, rotation);
                    }
                });
            } else {
                eventHandler.onVideoSizeChanged(uid, width, height, rotation);
            }
        }
    }

    /**
     * Base class only; this event is not forwarded.
     */
    @Override
    public void onVideoStopped() {
        super.onVideoStopped();
    }

    /**
     * Logged at warn level without the warning code, which is still forwarded.
     */
    @Override
    public void onWarning(final int warn) {
        super.onWarning(warn);
        Logz.tag(TAG).w("onWarning");
        List<AgoraMainEngineEventHandler> eventHandlers = new ArrayList<>(mEventHandlers);
        for (final AgoraMainEngineEventHandler eventHandler : eventHandlers) {
            if (eventHandler.isRunOnMainThread() && Looper.getMainLooper() != Looper.myLooper()) {
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventHandler.onWarning(warn);
                    }
                });
            } else {
                eventHandler.onWarning(warn);
            }
        }
    }

    /**
     * Removal uses equals and does nothing if the listener is absent. Snapshots already taken and
     * Runnables already posted can still call it once more.
     */
    public void removeEventHandler(AgoraMainEngineEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    /**
     * 设置频道模式
     * <p>
     * CHANNEL_PROFILE_COMMUNICATION 通信模式
     * CHANNEL_PROFILE_LIVE_BROADCASTING 直播模式
     * <p>
     * CLIENT_ROLE_BROADCASTER 发言角色（主播角色）
     *
     * @param isBroadcastMode 是否是直播模式（true:直播模式，false:通信模式）
     */
    public void setConnectMode(boolean isBroadcastMode) {
        Logz.tag(TAG).i("setConnectMode isBroadcastMode = " + isBroadcastMode);
        // Does nothing when the engine failed to create.
        if (mRtcEngine != null) {
            if (!isBroadcastMode) {
                // Communication mode sets only the profile; no client role is set.
                mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            } else {
                Logz.tag(TAG).i("setConnectMode isBroadcastMode = 直播模式");
                mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
                // The role is set after the profile, because a client role applies only under the
                // live-broadcasting profile; every caller in this mode becomes a broadcaster.
                mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            }
        }
    }

    /**
     * 设置扬声器模式，插入有线耳机时始终关闭扬声器
     *
     * @param isSpeaker 是否为扬声器
     */
    public void setSpeakerMode(boolean isSpeaker) {
        Logz.tag(TAG).i("AgoraMainEngine setSpeakerMode isSpeaker = " + isSpeaker);
        if (mRtcEngine != null) {
            // The headset state is read fresh on each call rather than cached.
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // A wired headset always overrides the request. For example, setSpeakerMode(true) with
            // a headset plugged in calls setEnableSpeakerphone(false); without a headset it passes
            // true through.
            if (!audioManager.isWiredHeadsetOn()) {
                mRtcEngine.setEnableSpeakerphone(isSpeaker);
            } else {
                mRtcEngine.setEnableSpeakerphone(false);
            }
        }
    }


}
