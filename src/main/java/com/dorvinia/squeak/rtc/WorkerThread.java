/*
 * Runs the real-time voice engine calls on one dedicated looper thread, so callers on any thread
 * can join or leave channels, set roles and profiles, toggle the microphone and adjust volume
 * without touching the engine directly. Most public operations check whether they are already on
 * this thread; if not, they pack their arguments into a Message and return, and the handler later
 * calls the same method again on this thread, where the check passes. The thread must be started
 * and waitForReady must return before any such call, because the handler only exists once run has
 * prepared the looper. Mute, speaker and profile choices are kept in fields so they can be
 * reapplied to the engine when it is created or a channel is joined.
 */
package com.dorvinia.squeak.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import androidx.annotation.MainThread;

import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveEngine;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.RoomTimbreType;
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationManager;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Callers start this thread, wait for readiness, and then use its methods; the engine instance is
 * created lazily on the first join or role call that carries a new key.
 */
public class WorkerThread extends Thread {
    private static final Logger log = LoggerFactory.getLogger(WorkerThread.class);
    private static final String TAG = WorkerThread.class.getSimpleName();

    /**
     * Message codes sent to the handler; each one maps to exactly one worker method in
     * handleMessage, so a new operation needs a code, a case there and a sender.
     */
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;

    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;

    private static final int ACTION_WORKER_CONFIG_ENGINE = 0X2012;

    private static final int ACTION_WORKER_OPEN_MIC = 0X2013;              //开麦

    private static final int ACTION_WORKER_CLOSE_MIC = 0X2014;             //闭麦

    private static final int ACTION_WORKER_START_MIX_MUSIC = 0X2015;

    private static final int ACTION_WORKER_PAUSE_MIX_MUSIC = 0X2016;

    private static final int ACTION_WORKER_CONFIG_PROFILE = 0X2017;              //profile模式

    private static final int ACTION_WORKER_STOP_MIX_MUSIC = 0X2019;

    private static final int ACTION_WORKER_CLOSE_MIC_BY_ID = 0X2020;             //关闭某人的声音

    private static final int ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME = 0X2021;             //调节麦位音量

    /**
     * Handled by calling exit on the worker thread, which stops the looper.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010;           // quit this thread

    private static final int ACTION_WORKER_SWITCH_CHANNEL = 0X2022;           // 切换频道

    /**
     * Assigned in run on the worker thread; until then it is null and any cross-thread call would
     * fail when it posts a message.
     */
    private WorkerThreadHandler mWorkerHandler;

    /**
     * Set to true after the handler exists and to false on exit; waitForReady polls it.
     */
    private boolean mReady;

    private final Context mContext;

    /**
     * The key the engine was last initialised with; ensureRtcEngineReadyLock compares against it
     * to decide whether to initialise again.
     */
    private String mAppId = "";

    /**
     * Updated on the caller's thread before the message is posted, so isOpenMic reflects a mic
     * change at once, before the engine has applied it.
     */
    private boolean mIsMute = false;

    /**
     * Remembered speaker choice, applied to the engine in joinChannel when applyIsSpeaker is true.
     */
    private boolean mIsSpeaker = true;

    private LiveInteractiveEngine mRtcEngine;

    /**
     * Shared with the event handler built in the constructor; joinChannel stores the channel in it
     * and leaveChannel resets it.
     */
    private EngineConfig mEngineConfig;

    private final RTCEngineEventHandler mEngineEventHandler;

    /**
     * 1 selects channel mode 1, any other value mode 0; kept so a later engine initialisation
     * applies the same mode.
     */
    private int mProfile = 1;

    /**
     * The event handler receives the same EngineConfig instance, so both objects see the same
     * channel and role values.
     */
    public WorkerThread(Context context) {
        mContext = context;
        mEngineConfig = new EngineConfig();
        PreferenceManager.getDefaultSharedPreferences(mContext);
        mEngineEventHandler = new RTCEngineEventHandler(mContext, mEngineConfig);
    }

    /**
     * Static nested class holding an explicit reference, which exit clears through release so the
     * handler stops forwarding work.
     */
    private static final class WorkerThreadHandler extends Handler {
        private WorkerThread mWorkerThread;

        WorkerThreadHandler(WorkerThread thread) {
            mWorkerThread = thread;
        }

        /**
         * After this, handleMessage only logs and drops incoming messages.
         */
        public void release() {
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Guards against messages that are still delivered after exit has released the
            // handler.
            if (mWorkerThread == null) {
                String msgTag = "handler is already released! " + msg.what;
                LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread$WorkerThreadHandler");
                LogzTagUtils.d(msgTag);
                return;
            }

            switch (msg.what) {
                case ACTION_WORKER_JOIN_CHANNEL:
                    // Indices match the array built in joinChannel: 0 key, 1 channel, 2 signalling
                    // key, 3 to 5 the three booleans as strings; uid and radio ID travel in arg1
                    // and arg2.
                    String[] data = (String[]) msg.obj;
                    mWorkerThread.joinChannel(data[0], data[1], msg.arg1, data[2], msg.arg2,
                            Boolean.parseBoolean(data[3]), Boolean.parseBoolean(data[4]),
                            Boolean.parseBoolean(data[5]));
                    break;
                case ACTION_WORKER_LEAVE_CHANNEL:
                    mWorkerThread.leaveChannel((String) msg.obj);
                    break;
                case ACTION_WORKER_THREAD_QUIT:
                    mWorkerThread.exit();
                    break;
                case ACTION_WORKER_CONFIG_ENGINE:
                    String[] configData = (String[]) msg.obj;
                    mWorkerThread.configRole(configData[0], msg.arg1);
                    break;
                case ACTION_WORKER_OPEN_MIC:
                    mWorkerThread.openMic();
                    break;
                case ACTION_WORKER_CLOSE_MIC:
                    mWorkerThread.closeMic();
                    break;
                case ACTION_WORKER_CONFIG_PROFILE:
                    String[] config = (String[]) msg.obj;
                    mWorkerThread.configProfile(config[0], msg.arg1);
                    break;
                case ACTION_WORKER_CLOSE_MIC_BY_ID:
                    int uid = msg.arg1;
                    String uidString = "ACTION_WORKER_CLOSE_MIC_BY_ID " + uid;
                    LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread$WorkerThreadHandler");
                    LogzTagUtils.d(uidString);
                    mWorkerThread.muteMicById(uid);
                    break;
                case ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME:
                    int volume = msg.arg1;
                    String volumeData = "ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME volume " + volume;
                    LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread$WorkerThreadHandler");
                    LogzTagUtils.d(volumeData);
                    mWorkerThread.adjustPlaybackSignalVolume(volume);
                    break;
                case ACTION_WORKER_SWITCH_CHANNEL:
                    String channelName = (String) msg.obj;
                    String channelNameTag = "ACTION_WORKER_SWITCH_CHANNEL ACTION_WORKER_SWITCH_CHANNEL %s";
                    LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread$WorkerThreadHandler");
                    LogzTagUtils.d(channelNameTag, channelName);
                    mWorkerThread.switchChannel(channelName);
                    break;
                case ACTION_WORKER_STOP_MIX_MUSIC:
                    mWorkerThread.stopAudioMixing();
                    break;
                case ACTION_WORKER_START_MIX_MUSIC:
                    String[] locationList = (String[]) msg.obj;
                    mWorkerThread.startAudioMixing(locationList[0]);
                    break;
                case ACTION_WORKER_PAUSE_MIX_MUSIC:
                    mWorkerThread.pauseAudioMixing();
                    break;
            }
        }
    }

    private void destroyRtcEngineLock() {
        LiveInteractiveEngine.destroy();
    }

    @Override
    public void run() {
        log.trace("start to run");

        try {
            // Raises the priority of this thread for audio work; a failure is ignored and the
            // thread keeps its default priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception e) {
            // ignore
        }

        // The looper must be prepared before the handler is created, because a Handler built with
        // no looper argument binds to the current thread's looper.
        Looper.prepare();

        mWorkerHandler = new WorkerThreadHandler(this);

        // Set only after mWorkerHandler is assigned, so a caller released by waitForReady finds a
        // handler to post to.
        mReady = true;

        // enter thread looper, waiting for messages
        Looper.loop();
    }

    /**
     * Busy-waits in 20 ms steps, logging each round, until run has set mReady; an interrupt is
     * printed and the loop keeps waiting.
     */
    public final void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String mReadyTag = "wait for " + WorkerThread.class.getSimpleName();
            LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
            LogzTagUtils.d(mReadyTag);
        }
    }

    /**
     * Takes the key used to initialise the engine, the channel, the numeric uid, a token for the
     * event handler, and a radio ID that picks the sound scenario.
     */
    public final void joinChannel(@Nullable final String key, @Nullable final String channel, final int uid, @Nullable final String signallingKey,
                                  final int radioID, final boolean isBroadcaster, final boolean applyMicMute, final boolean applyIsSpeaker) {
        // Called from another thread, the six string and boolean arguments travel as one String
        // array, so the booleans are turned into text here and parsed back in handleMessage.
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_JOIN_CHANNEL;
            envMsg.obj = new String[]{key, channel, signallingKey, String.valueOf(isBroadcaster), String.valueOf(applyMicMute), String.valueOf(applyIsSpeaker)};
            envMsg.arg1 = uid;
            envMsg.arg2 = radioID;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }

        // Creates the engine when the key differs from the last one, so mRtcEngine is usable in
        // the lines that follow.
        ensureRtcEngineReadyLock(key);

        mEngineEventHandler.setParam(signallingKey, channel);

        // Marks the session as not yet in the channel; the event handler is expected to flip this
        // once the join is confirmed.
        mEngineEventHandler.setInChannel(false);
        if (applyMicMute) {
            mRtcEngine.muteLocalAudioStream(mIsMute);
        }
        if (applyIsSpeaker) {
            mRtcEngine.setSpeakerphone(mIsSpeaker);
        }
        final String tag = "setAudioProfile";
        // getAudioTimbreType is evaluated here and again on the next line, so for a radio ID other
        // than 1001 its speaker side effect runs twice per join.
        Logz.tag(tag).d("timbreType %s ,value %s", radioID, getAudioTimbreType(radioID));
        mRtcEngine.setAudioProfile(BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileNormalQuality, getAudioTimbreType(radioID));
        mRtcEngine.joinChannel(key, channel, uid);
        // Stored only after the engine join call has been issued, so a failure there leaves the
        // previous channel in the config.
        mEngineConfig.mChannel = channel;
        RoomNotificationManager.INSTANCE.showNotification();
        String loginLog = "连接流程 - 连接声网  appId %s channel is %s  uid is %s token %s 是否闭麦 %s 是否扬声器 %s  音质模式 is %s";
        // the token is masked so that it does not end up in the logs
        String maskedToken = TextUtils.isEmpty(signallingKey) ? signallingKey : "***";
        Logz.tag(TAG).i(loginLog, key, channel, uid, maskedToken, mIsMute, mIsSpeaker, RoomTimbreType.Companion.getLogTypeName(radioID));
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "title", "joinChannel", "appId", key, "channel", channel, "uid", uid, true);

    }

    /**
     * Always returns the chat room scenario; its only effect that depends on the input is
     * switching the speaker on for any type except 1001.
     */
    private BaseThirdRTC.SoundScenario getAudioTimbreType(int type) {
        if (type != 1001) {
            setSpeakerMode(true);
        }
        return BaseThirdRTC.SoundScenario.kSoundScenarioChatRoom;
    }

    /**
     * Like joinChannel, this may trigger engine initialisation, so it can be the first call that
     * creates the engine.
     */
    public final void configRole(String key, int role) {

        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_CONFIG_ENGINE;
            envMsg.obj = new String[]{key};
            envMsg.arg1 = role;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }

        ensureRtcEngineReadyLock(key);

        //直播
        mEngineConfig.mClientRole = role;
        mRtcEngine.setClientRole(role);
        // Role 2 is logged as audience; every other value is logged as broadcaster.
        String msg = "连接流程 - 设置角色 " + ((role == 2) ? "听众" : "主播");
        Logz.tag(TAG).i(msg);
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "设置角色", "msg", role == 2 ? "听众" : "主播", true);

    }

    /**
     * mIsMute is written twice: once on the caller's thread before posting and again on the worker
     * thread, so both paths end in the unmuted state.
     */
    public void openMic() {
        String openMicTag = "连接流程 - 开麦 - open mic thread asynchronously";
        Logz.tag(TAG).i(openMicTag);
        mIsMute = false;
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_OPEN_MIC);
            return;
        }
        mIsMute = false;
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "开麦", "msg", "", true);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(false);
        }
    }


    /**
     * Mirrors openMic: the flag changes immediately on the caller's thread, and the engine is
     * muted later on the worker thread.
     */
    public void closeMic() {
        String closeMicTag = "连接流程 - 闭麦 - close mic thread asynchronously";
        Logz.tag(TAG).d(closeMicTag);
        mIsMute = true;
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_CLOSE_MIC);
            return;
        }
        mIsMute = true;
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "闭麦", "msg", "", true);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(true);
        }
    }

    /**
     * The timeCost text is only logged and reported; it does not affect how the channel is left.
     */
    public final void leaveChannel(String timeCost) {
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_LEAVE_CHANNEL;
            envMsg.obj = timeCost;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        String exitMsg = "连接流程 - 退出声网 - worker thread asynchronously " + timeCost;
        Logz.tag(TAG).i(exitMsg);
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "退出声网", "msg", String.valueOf(timeCost), true);
        // Clears the token and channel held by the event handler before leaving, so later events
        // are not tied to the old channel.
        mEngineEventHandler.setParam("", "");
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
            if (mEngineEventHandler != null) {
                mEngineEventHandler.setInChannel(false);
            }

        }
        // Runs even when no engine exists, so the config is always reset and the notification
        // cleared after this call.
        mEngineConfig.reset();
        String leaveMsg = "leaveChannel " + timeCost;
        LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
        LogzTagUtils.d(leaveMsg);
        RoomNotificationManager.INSTANCE.cleanNotification();
    }

    /**
     * From another thread this only queues the quit message; the actual shutdown happens when the
     * worker handles it.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            String exitTag = "exit() - exit app thread asynchronously";
            LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
            LogzTagUtils.d(exitTag);
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }
        mReady = false;
        String exitTag = "exit() > start";
        LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
        LogzTagUtils.d(exitTag);
        // Stops the loop started in run, which lets run return and the thread end; messages still
        // queued are not processed.
        Looper.myLooper().quit();
        // Detaches the handler so any message still delivered to it is only logged.
        mWorkerHandler.release();
        String exitEndTag = "exit() > end";
        LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
        LogzTagUtils.d(exitEndTag);
    }

    /**
     * Receives results synchronously; isConnecting invokes it on the caller's thread before
     * returning.
     */
    interface Callback<T> {
        void onCallback(T t);
    }

    public LiveInteractiveEngine getRtcEngine() {
        return mRtcEngine;
    }

    public RTCEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /**
     * The argument is passed straight to the engine's switchChannel and also sent as the event
     * message text.
     */
    public void switchChannel(@NotNull String token) {
        if (Thread.currentThread() != this) {
            Message envMsg = Message.obtain();
            envMsg.what = ACTION_WORKER_SWITCH_CHANNEL;
            envMsg.obj = token;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        final String tag = "连接流程 - switchChannel %s";
        Logz.tag(TAG).i(tag, token);
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "switchChannel", "msg", token, true);
        if (mRtcEngine != null) {
            mRtcEngine.switchChannel(token);
        }
    }

    public boolean isSpeakerMode() {
        return mIsSpeaker;
    }


    /**
     * voice模式
     */
    public boolean isVoiceCallMode() {
        // True only after configProfile was called with 0; the default profile 1 gives false.
        return mProfile == 0;
    }

    /**
     * 设置场景
     */
    public void configProfile(@NotNull String token, int profile) {
        // The token is carried in an array but is not used on the worker side; only the profile
        // number affects the engine.
        if (Thread.currentThread() != this) {
            Message envMsg = Message.obtain();
            envMsg.what = ACTION_WORKER_CONFIG_PROFILE;
            envMsg.obj = new String[]{token};
            envMsg.arg1 = profile;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        // Profile 1 is logged as live room and every other value as chat.
        String profileMsg = "连接流程 - 设置场景 - " + (profile == 1 ? "直播间" : "聊天");
        Logz.tag(TAG).i(profileMsg);
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "设置场景", "msg", profile == 1 ? "直播间" : "聊天", true);
        if (mRtcEngine != null) {
            if (profile == 1) {
                mRtcEngine.setChannelMode(1);
            } else {
                mRtcEngine.setChannelMode(0);
                mRtcEngine.setAudioProfile(BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileNormalQuality,
                        BaseThirdRTC.SoundScenario.kSoundScenarioMusicEntertainment);
            }

        }
        // Stored even when the engine does not yet exist, so ensureRtcEngineReadyLock applies the
        // matching channel mode when it initialises.
        mProfile = profile;
    }

    //关掉语音 关闭远程麦
    public void muteALLRemoteVoice(final boolean isMute) {
        // Runs directly on the caller's thread rather than being posted to the worker thread.
        final String logMessage = "连接流程 闭远程麦 isMute = " + isMute;
        Logz.tag(TAG).i(logMessage);
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "闭远程麦", "msg", String.valueOf(isMute), true);

        if (mRtcEngine != null) {
            mRtcEngine.muteAllRemoteAudioStream(isMute);
        }
    }

    /**
     * Must be called on the main thread; nothing happens if the engine has not been created yet.
     */
    @MainThread
    public void setupRemoteVideo(int uid, TextureView videoView) {
        if (mRtcEngine != null) {
            String logMessage = "连接流程 - 设置视频视图 - uid is " + uid + "textureView is " + videoView;
            Logz.tag(TAG).i(logMessage);
            ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "设置视频视图", "msg", "uid is " + uid + "textureView 是否为Null " + (videoView == null), true);
            mRtcEngine.setupRemoteVideo(uid, videoView);
        }
    }

    //设置扬声器
    public void setSpeakerMode(boolean isSpeaker) {
        // Runs on the caller's thread; the choice is stored even without an engine, so a later
        // join with applyIsSpeaker set applies it.
        String logMessage = "连接流程 设置扬声器模式" + isSpeaker;
        Logz.tag(TAG).d(logMessage);
        if (mRtcEngine != null) {
            mRtcEngine.setSpeakerphone(isSpeaker);
        }
        ZYUmsAgentUtil.onEvent("CLIENT_RTC_ENGINE_EVENT", "event_name", "设置扬声器模式", "msg", String.valueOf(isSpeaker), true);
        mIsSpeaker = isSpeaker;
    }

    //是否是开麦模式
    public boolean isOpenMic() {
        return !mIsMute;
    }

    public void muteMicById(int uid) {

    }

    public void startAudioMixing(@NotNull String filePath) {

    }


    public void pauseAudioMixing() {

    }

    public void stopAudioMixing() {

    }

    public void resumeAudioMixing() {
        String logMessage = "连接流程 - 恢复音乐 - mixMusic thread asynchronously";
        LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
        LogzTagUtils.d(logMessage);
    }

    public int getAudioMixingCurrentPosition() {
        return 0;
    }

    /**
     * 调节打开设备的音量
     */
    public void adjustPlaybackSignalVolume(int percent) {
        // The log line is written on both threads, so each cross-thread call produces two entries.
        String logMsg = "调节音量 - volume " + percent;
        LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
        LogzTagUtils.v(logMsg);

        // The percent value travels in arg1 and is passed to the engine unchanged; no range is
        // checked here.
        if (Thread.currentThread() != this) {
            Message envMsg = Message.obtain();
            envMsg.what = ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME;
            envMsg.arg1 = percent;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        if (mRtcEngine != null) {

            mRtcEngine.adjustPlaybackSignalVolume(percent);
        }

    }

    /**
     * Answers false when there is no event handler, otherwise the handler's current in-channel
     * flag.
     */
    public void isConnecting(Callback<Boolean> callback) {
        if (mEngineEventHandler != null) {
            callback.onCallback(mEngineEventHandler.isInChannel());
        } else {
            callback.onCallback(false);
        }
    }


    /**
     * Called only on the worker thread; it initialises the engine and attaches the event handler
     * whenever the key differs from mAppId, so a new key replaces the engine instance.
     */
    private LiveInteractiveEngine ensureRtcEngineReadyLock(String token) {
        if (!mAppId.contentEquals(token)) {
            String str = "连接流程 - AppId发生改变";
            LogzTagUtils.setTag("com/dorvinia/squeak/rtc/WorkerThread");
            LogzTagUtils.d(str);
            // An empty key that differs from mAppId stops the join with a runtime exception
            // instead of initialising the engine.
            if (TextUtils.isEmpty(token)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }
            try {
                // mAppId is updated only after init and handler setup succeed, so a failed init is
                // retried on the next call with the same key.
                LiveInteractiveEngine.init(ApplicationContext.getContext());
                LiveInteractiveEngine.getInstance().setEventHandler(mEngineEventHandler.interactiveEventHandler);
                mRtcEngine = LiveInteractiveEngine.getInstance();
                mAppId = token;
            } catch (Exception e) {
                log.error(Log.getStackTraceString(e));
                // Any init failure is logged and rethrown as a runtime exception carrying the
                // stack trace, which ends the worker thread's loop.
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            // Reapplies the stored profile to the new engine: mProfile 1 gives channel mode 1, any
            // other value mode 0.
            if (mProfile == 1) {
                mRtcEngine.setChannelMode(1);
            } else {
                mRtcEngine.setChannelMode(0);
            }
        }
        return mRtcEngine;
    }
}
