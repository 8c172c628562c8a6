/*
 * Runs an RtcEngine voice session on its own looper thread, so engine work happens off the
 * caller's thread. Most public methods first check whether they are running on this thread. If
 * not, they pack their arguments into a Message or Runnable for mWorkerHandler and return, and the
 * handler calls the same method again on the worker, where the engine is touched. The engine is
 * created lazily by ensureRtcEngineReadyLock, from configRole or joinChannel, and is reused while
 * the app id stays the same. Mute, speaker, profile and music state live in fields that later
 * calls read back. Callers must start the thread and return from waitForReady before any call that
 * posts, and exit stops the looper.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.bean.RoomTimbreType;
import com.dorvinia.squeak.common.base.manager.im.RoomNotificationManager;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.models.ChannelMediaOptions;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerThread extends Thread {

    private static final Logger log = LoggerFactory.getLogger(WorkerThread.class);

    /**
     * Message codes below only need to differ from each other, because WorkerThreadHandler
     * switches on msg.what to pick the method to call back.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010; // quit this thread

    private static final int ACTION_WORKER_CONFIG_ENGINE = 0X2012;
    private static final int ACTION_WORKER_CONFIG_PROFILE = 0X2017;
    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;

    private static final int ACTION_WORKER_OPEN_MIC = 0X2013;
    private static final int ACTION_WORKER_CLOSE_MIC = 0X2014;
    private static final int ACTION_WORKER_CLOSE_MIC_BY_ID = 0X2020;
    private static final int ACTION_WORKER_START_MIX_MUSIC = 0X2015;
    private static final int ACTION_WORKER_PAUSE_MIX_MUSIC = 0X2016;
    private static final int ACTION_WORKER_STOP_MIX_MUSIC = 0X2019;
    private static final int ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME = 0X2021;

    private final Context mContext;

    private final MyEngineEventHandler mEngineEventHandler;

    /**
     * The same instance is handed to the event handler in the constructor; leaveChannel resets it
     * and joinChannel and configRole write into it.
     */
    private EngineConfig mEngineConfig;

    /**
     * Set true in run only after mWorkerHandler exists, so waitForReady returning means posting
     * will not hit a null handler; exit sets it back to false.
     */
    private boolean mReady;

    /**
     * Starts empty, so the first ensureRtcEngineReadyLock call with a non-empty id always creates
     * the engine; it is updated only after a successful create.
     */
    private String mAppId = "";
    private RtcEngine mRtcEngine;

    /**
     * These two flags are written on caller threads before a message is posted, so isOpenMic and
     * isSpeakerMode report the new value before the worker has applied it.
     */
    private boolean mIsMute  = false;
    private boolean mIsSpeaker = true;

    private WorkerThreadHandler mWorkerHandler;

    /**
     * Stored by configProfile even when no engine exists yet, so a profile set before the engine
     * is created is applied at creation; only 0 makes isVoiceCallMode true.
     */
    private int mProfile = 1;

   public WorkerThread(Context context) {
        this.mContext = context;

        mEngineConfig = new EngineConfig();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The uid is read from default SharedPreferences under the key "pOCXx_uid", falling back
        // to 0 when the key is absent.
        mEngineConfig.mUid = pref.getInt("pOCXx_uid", 0);

        mEngineEventHandler = new MyEngineEventHandler(mContext, mEngineConfig);
    }

    /**
     * Body of the worker thread; it must be started with start() before waitForReady can return.
     */
    @Override
    public void run() {
        log.trace("start to run");

        try {
            // Raising the priority may throw on some devices; the failure is ignored and the
            // thread keeps running at its normal priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        } catch (Exception e) {//ignored
        }

        /*
         * 创建工作线程默认Looper并通过WorkerThreadHandler上使用它。
         */
        Looper.prepare();

        // The handler is bound to the looper just prepared on this thread, so every message posted
        // to it runs here.
        mWorkerHandler = new WorkerThreadHandler(this);

        mReady = true;

        // Blocks and dispatches messages until exit calls quit on this looper.
        Looper.loop();
    }

    /**
     * Static nested class holding an explicit back reference, which release clears so that
     * messages dispatched after exit are logged and dropped instead of reaching the thread.
     */
    private static final class WorkerThreadHandler extends Handler {
        private WorkerThread mWorkerThread;

        WorkerThreadHandler(WorkerThread thread) {
            this.mWorkerThread = thread;
        }

        public void release() {
            mWorkerThread = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.mWorkerThread == null) {
                LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread$WorkerThreadHandler");
                LogzTagUtils.d("handler is already released! " + msg.what);
                return;
            }

            // Each case unpacks the arguments in the order the sending method packed them and
            // calls that same public method, which now sees it is on the worker and does the real
            // work.
            switch (msg.what) {
                case ACTION_WORKER_CONFIG_ENGINE:
                    String[] configData = (String[]) msg.obj;
                    mWorkerThread.configRole(configData[0], msg.arg1);
                    break;
                case ACTION_WORKER_CONFIG_PROFILE:
                    String[] configStrings = (String[]) msg.obj;
                    mWorkerThread.configProfile(configStrings[0], msg.arg1);
                    break;
                case ACTION_WORKER_JOIN_CHANNEL:
                    String[] data = (String[]) msg.obj;
                    // Index mapping follows joinChannel's packing: data[2] is the token, data[3]
                    // the callback group id as text, data[4..6] the three flags; arg1 is the uid
                    // and arg2 the timbre type.
                    mWorkerThread.joinChannel(data[0], data[1], msg.arg1,data[2],msg.arg2,Integer.parseInt(data[3]),Boolean.parseBoolean(data[4]),Boolean.parseBoolean(data[5]),Boolean.parseBoolean(data[6]));
                    break;
                case ACTION_WORKER_LEAVE_CHANNEL:
                    mWorkerThread.leaveChannel((String) msg.obj);
                    break;
                case ACTION_WORKER_OPEN_MIC:
                    mWorkerThread.openMic();
                    break;
                case ACTION_WORKER_CLOSE_MIC:
                    mWorkerThread.closeMic();
                    break;
                case ACTION_WORKER_STOP_MIX_MUSIC:
                    mWorkerThread.stopAudioMixing();
                    break;
                case ACTION_WORKER_PAUSE_MIX_MUSIC:
                    mWorkerThread.pauseAudioMixing();
                    break;
                case ACTION_WORKER_START_MIX_MUSIC:
                    String path = ((String[]) msg.obj)[0];
                    mWorkerThread.startAudioMixing(path);
                    break;
                case ACTION_WORKER_THREAD_QUIT:
                    mWorkerThread.exit();
                    break;
                case ACTION_WORKER_CLOSE_MIC_BY_ID:
                    int uid = msg.arg1;
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread$WorkerThreadHandler");
                    LogzTagUtils.d("ACTION_WORKER_CLOSE_MIC_BY_ID " + uid);
                    mWorkerThread.muteMicById(uid);
                    break;
                case ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME:
                    int volume = msg.arg1;
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread$WorkerThreadHandler");
                    LogzTagUtils.d("ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME volume " + volume);
                    mWorkerThread.adjustPlaybackSignalVolume(volume);
                    break;
            }
        }
    }

    /**
     * On the worker, gets or creates the engine for appId, then records the role in mEngineConfig
     * and applies it; the log labels role 2 with "听众" and every other value with "主播".
     */
    public final void configRole(String appId, int clientRole) {
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_CONFIG_ENGINE;
            envMsg.obj = new String[]{appId};
            envMsg.arg1 = clientRole;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        RtcEngine mRtc = ensureRtcEngineReadyLock(appId);
        mEngineConfig.mClientRole = clientRole;
        mRtc.setClientRole(clientRole);

        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 设置角色 " + (clientRole == 2 ? "听众" : "主播"));

    }


    /**
     * With an engine, profile 1 sets channel profile 1; any other value sets channel profile 0 and
     * audio profile (3, 3). Example: profile 2 applies channel profile 0, yet isVoiceCallMode
     * still returns false because only 0 matches there.
     */
    public void configProfile(@NotNull String appId, int profile) {
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_CONFIG_PROFILE;
            envMsg.obj = new String[]{appId};
            envMsg.arg1 = profile;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 设置场景 - " + (profile == 1 ? "直播间" : "聊天") );

        if (mRtcEngine != null) {
            if (profile == 1) {
                mRtcEngine.setChannelProfile(1);
            } else {
                mRtcEngine.setChannelProfile(0);
                mRtcEngine.setAudioProfile(3, 3);
            }
        }
        mProfile = profile;
    }

    /**
     * Returns the current engine unless appId differs from the last one used. In that case it
     * creates a new engine, which throws a RuntimeException on an empty id or on a failed create.
     * It then applies the channel profile from mProfile, a volume-indication interval of 200 and a
     * log file path.
     */
    private RtcEngine ensureRtcEngineReadyLock(String appId) {
        if (!mAppId.contentEquals(appId)) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
            LogzTagUtils.d("连接流程 - AppId发生改变");

            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }
            try {
                // mAppId is assigned only after create succeeds, so a failed create leaves the old
                // id and makes the next call try again.
                mRtcEngine = RtcEngine.create(mContext, appId, mEngineEventHandler.rtcEventHandler);
                mAppId = appId;
            } catch (Exception e) {
                log.error(Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }
            if (mProfile == 1) {
                mRtcEngine.setChannelProfile(1);
            } else {
                mRtcEngine.setChannelProfile(0);
            }

            // 音量
            mRtcEngine.enableAudioVolumeIndication(200, 3, false);

            // 日志
            mRtcEngine.setLogFile(Environment.getExternalStorageDirectory() + File.separator
                    + mContext.getPackageName() + "/log/agora-rtc.log");

        }
        // Callers use this return value directly, so a non-empty appId must reach this method
        // before the engine methods are used.
        return mRtcEngine;
    }


    /**
     * On a caller thread, packs everything into a Message whose String[] holds appId, channelName,
     * token, callbackGroupId, addNotify, isUpdateMuteState and isUpdateSpeakerMode, with uid in
     * arg1 and timbre in arg2. For example ("id","room",42,"tok",1,0,true,false,true) becomes
     * ["id","room","tok","0","true","false","true"], arg1 42, arg2 1.
     */
    public final void joinChannel(@Nullable String appId, @Nullable final String channelName, final int optionalUid, @Nullable final String token, final int timbreType, final int callbackGroupId, final boolean addNotify, final boolean isUpdateMuteState, final boolean isUpdateSpeakerMode) {
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_JOIN_CHANNEL;
            envMsg.obj = new String[]{appId, channelName, token, String.valueOf(callbackGroupId), String.valueOf(addNotify),String.valueOf(isUpdateMuteState),String.valueOf(isUpdateSpeakerMode)};
            envMsg.arg1 = optionalUid;
            envMsg.arg2 = timbreType;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }

        RtcEngine rtc = ensureRtcEngineReadyLock(appId);
        mEngineEventHandler.setParam(token, channelName);

        // Leaving first lets a repeated join move from the current channel before the mute,
        // speaker and audio settings are reapplied.
        rtc.leaveChannel();
        if (isUpdateMuteState) {
            rtc.muteLocalAudioStream(mIsMute);
        }

        if (isUpdateSpeakerMode) {
            rtc.setEnableSpeakerphone(mIsSpeaker);
        }
        // getAudioTimbreType is evaluated both for this log line and for the profile call, so for
        // type 0 its setSpeakerMode(true) side effect runs twice.
        Logz.tag("setAudioProfile").d("timbreType %s ,value %s", timbreType, getAudioTimbreType(timbreType));
        rtc.setAudioProfile(3, getAudioTimbreType(timbreType));
        int currentHostAudioMusicGroup = callbackGroupId;
        // A group id of 0 means no remote stream is muted; otherwise the remote audio of that uid
        // is muted before joining.
        if (currentHostAudioMusicGroup != 0) {
            Logz.tag("muteRemoteAudioStream").d("screenShareUid %s ", currentHostAudioMusicGroup);
            rtc.muteRemoteAudioStream(currentHostAudioMusicGroup, true);
        }
        rtc.setDefaultAudioRoutetoSpeakerphone(true);
        rtc.enableAudio();
        rtc.joinChannel(token, channelName, "OpenVCall", optionalUid);
        // The channel is recorded only after joinChannel is called on the engine; leaveChannel
        // clears it again through mEngineConfig.reset().
        mEngineConfig.mChannel = channelName;
        if (addNotify) {
            RoomNotificationManager.INSTANCE.showNotification();
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("joinChannel " + channelName + " " + optionalUid);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 连接声网 " + channelName + " " + optionalUid + "是否闭麦：" + mIsMute + " 是否扬声器：" + mIsSpeaker + " 音质模式：" + RoomTimbreType.Companion.getLogTypeName(timbreType));

    }

    /**
     * Maps the timbre type to the second setAudioProfile argument: 0 gives 1, 1 gives 3, 1001
     * gives 5, 1002 gives 2, and any other value gives 3. Type 0 also turns the speaker on, after
     * any isUpdateSpeakerMode step in joinChannel.
     */
    private int getAudioTimbreType(int type) {
        if (type == 0) {
            this.setSpeakerMode(true);
            return 1;
        } else if (type == 1) {
            return 3;
        } else if (type == 1001) {
            return 5;
        } else if (type == 1002) {
            return 2;
        }
        return 3;
    }

    /**
     * On the worker it clears the event handler's token and channel, leaves if an engine exists,
     * resets mEngineConfig and removes the room notification; the engine itself is kept for the
     * next join.
     */
    public final void leaveChannel(String channel) {
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_LEAVE_CHANNEL;
            envMsg.obj = channel;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 退出声网 - worker thread asynchronously " + channel);
        mEngineEventHandler.setParam("", "");

        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        mEngineConfig.reset();

        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("leaveChannel " + channel);
        RoomNotificationManager.INSTANCE.cleanNotification();

    }

    public void pauseAudioMixing() {
        // The music state is written on the caller thread before posting, so getMusicState returns
        // 711 at once even though the engine pauses later.
        mEngineEventHandler.mMusicState = 711;
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_PAUSE_MIX_MUSIC;
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 暂停音乐 - mixMusic thread asynchronously");

        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }

    }

    /**
     * Runs directly on the calling thread without posting. With the mic closed, the local stream
     * stays unmuted but the recording volume is set to 0; with it open, the volume is set to 100.
     * Then the music state becomes 710 and mixing resumes.
     */
    public void resumeAudioMixing() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 恢复音乐 - mixMusic thread asynchronously");
        if (mRtcEngine != null) {
            if (mIsMute) {
                mRtcEngine.muteLocalAudioStream(false);
                mRtcEngine.adjustRecordingSignalVolume(0);
            } else {
                mRtcEngine.muteLocalAudioStream(false);
                mRtcEngine.adjustRecordingSignalVolume(100);
            }
            mEngineEventHandler.mMusicState = 710;
            mRtcEngine.resumeAudioMixing();
        }

    }

    public void closeMic() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 闭麦 - close mic thread asynchronously");
        // The flag is set before the thread check and again on the worker, so callers see the mic
        // as closed immediately.
        mIsMute = true;
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_CLOSE_MIC);
            return;
        }
        mIsMute = true;
        if (mRtcEngine != null) {
            // While the music state is 710, as set by start or resume, the local stream is left
            // unmuted; in any other state the local audio stream is muted.
            if (mEngineEventHandler.mMusicState == 710) {
                mRtcEngine.muteLocalAudioStream(false);
            } else {
                mRtcEngine.muteLocalAudioStream(true);
            }
        }
    }

    /**
     * Clears mIsMute before posting for the same immediate-visibility reason as closeMic, then
     * unmutes the local stream on the worker.
     */
    public void openMic() {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 开麦 - open mic thread asynchronously");

        mIsMute = false;
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_OPEN_MIC);
            return;
        }
        mIsMute = false;
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalAudioStream(false);
        }
    }

    /**
     * The state is set to 710 before posting, so a closeMic that arrives after this call and
     * before the worker starts playback already leaves the stream unmuted.
     */
    public void startAudioMixing(@NotNull String path) {
        mEngineEventHandler.mMusicState = 710;
        if (Thread.currentThread() != this) {
            Message envMsg = new Message();
            envMsg.what = ACTION_WORKER_START_MIX_MUSIC;
            envMsg.obj = new String[]{path};
            mWorkerHandler.sendMessage(envMsg);
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 播放音乐 - mixMusic thread asynchronously");
        if (mRtcEngine != null) {
            if (mIsMute) {
                mRtcEngine.muteLocalAudioStream(false);
                mRtcEngine.adjustRecordingSignalVolume(0);
            } else {
                mRtcEngine.muteLocalAudioStream(false);
                mRtcEngine.adjustRecordingSignalVolume(100);
            }
            // The recording volume follows mIsMute as in resumeAudioMixing, the mixing volume is
            // set to 20, then the file at path is started with arguments false, false and 1.
            mRtcEngine.adjustAudioMixingVolume(20);
            mRtcEngine.startAudioMixing(path, false, false, 1);
        }
    }

    public void stopAudioMixing() {
        // Sets state 713 on the caller thread before posting, matching the other music methods.
        mEngineEventHandler.mMusicState = 713;
        if (Thread.currentThread() != this) {
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_STOP_MIX_MUSIC);
            return;
        }
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 停止音乐 - mixMusic thread asynchronously");
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }


    /**
     * Wraps the engine call in a Runnable that is posted when called from another thread, or run
     * inline on the worker.
     */
    public void enableLocalAudio(final boolean enabled) {
        Runnable task = () -> {
            if (mRtcEngine != null) {
                mRtcEngine.enableLocalAudio(enabled);
            }
        };

        if (Thread.currentThread() != this) {
            mWorkerHandler.post(task);
            return;
        }

        task.run();
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /**
     * Polls every 20 by sleeping and logs each wait. An interrupt is printed and the loop goes on,
     * so this returns only once run has set mReady; it never returns if the thread was not
     * started.
     */
    public final void waitForReady() {
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            final String msg = "wait for " + WorkerThread.class.getSimpleName();
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
            LogzTagUtils.d(msg);
        }
    }

    /**
     * Calls the static RtcEngine.destroy(); mRtcEngine and mAppId keep their values.
     */
    private void destroyRtcEngineLock() {
        RtcEngine.destroy();
    }

    /**
     * On a caller thread it only posts the quit message, so messages already queued run first. On
     * the worker it stops the looper and releases the handler, and the engine is not destroyed
     * here.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
            LogzTagUtils.d("exit() - exit app thread asynchronously");
            mWorkerHandler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        mReady = false;

        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("exit() > start");

        // exit thread looper
        Looper.myLooper().quit();
        // After release, any message the handler still receives is logged with its code and
        // ignored.
        mWorkerHandler.release();

        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("exit() > end");
    }

    public final EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    public boolean isVoiceCallMode() {
        return mProfile == 0;
    }

    interface Callback<T> {
        void onCallback(T value);
    }

    /**
     * Turns the connection state into a boolean: 2, 3 and 4 give true, anything else gives false,
     * including the 5 reported when no engine exists.
     */
    public void isConnecting(WorkerThread.Callback<Boolean> callback) {
        getConnectionState(integer ->
                {
                    callback.onCallback(integer == 3
                            || integer == 2
                            || integer == 4);
                }
        );
    }

    /**
     * On the worker the callback runs at once; from another thread the query is posted, so the
     * callback runs later on the worker thread, not on the caller.
     */
    public void getConnectionState(WorkerThread.Callback<Integer> callback) {
        if (Thread.currentThread() == this) {
            if (mRtcEngine != null) {
                callback.onCallback(mRtcEngine.getConnectionState());
            } else {
                callback.onCallback(5);
            }
        } else {
            mWorkerHandler.post(() -> {
                if (mRtcEngine != null) {
                    callback.onCallback(mRtcEngine.getConnectionState());
                } else {
                    callback.onCallback(5);
                }
            });
        }
    }

    /**
     * Runs on the calling thread without posting and stores mIsSpeaker even with no engine, so a
     * later joinChannel with isUpdateSpeakerMode applies it.
     */
    public void setSpeakerMode(boolean isSpeaker) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 设置扬声器模式");
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("VoiceConnectEngine setConnectMode isSpeaker = " + isSpeaker);

        if (mRtcEngine != null) {
            mRtcEngine.setEnableSpeakerphone(isSpeaker);
        }
        mIsSpeaker = isSpeaker;
    }


    /**
     * Called directly on the main thread rather than through the worker; it does nothing until an
     * engine exists.
     */
    @MainThread
    public void setupRemoteVideo(@NotNull VideoCanvas remote) {
        if (mRtcEngine != null) {
            mRtcEngine.setupRemoteVideo(remote);
        }
    }

    public boolean isOpenMic() {
        return !mIsMute;
    }

    public boolean isSpeakerMode() {
        return mIsSpeaker;
    }

    /**
     * Returns 0 when no engine has been created yet.
     */
    public int getAudioMixingCurrentPosition() {
        return mRtcEngine != null ? mRtcEngine.getAudioMixingCurrentPosition() : 0;
    }

    public void muteAllRemoteVideoStreams(final boolean mute) {
        if (Thread.currentThread() == this) {
            if (mRtcEngine != null) {
                mRtcEngine.muteAllRemoteVideoStreams(mute);
            }
        } else {
            mWorkerHandler.post(() -> {
                if (mRtcEngine != null) {
                    mRtcEngine.muteAllRemoteVideoStreams(mute);
                }
            });

        }
    }


    /**
     * Despite muting by one uid, it mutes both the remote audio and the remote video stream of
     * that uid; the uid travels in arg1 of the message.
     */
    public void muteMicById(int uid) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d("连接流程 - 闭麦 - close  muteMicById " + uid);
        if (Thread.currentThread() != this) {
            Message msg = Message.obtain();
            msg.what = ACTION_WORKER_CLOSE_MIC_BY_ID;
            msg.arg1 = uid;
            mWorkerHandler.sendMessage(msg);
            return;
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteRemoteAudioStream(uid, true);
            mRtcEngine.muteRemoteVideoStream(uid, true);
        }


    }

    /**
     * The token, channel and options are captured by the posted lambda, so they are used as they
     * are when the worker runs it.
     */
    public void switchChannel(String token, String channelName,
                              ChannelMediaOptions mediaOptions) {
        final String msg = "连接流程 切换频道 channel = " + channelName;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d(msg);
        if (Thread.currentThread() == this) {
            if (mRtcEngine != null) {
                mRtcEngine.switchChannel(token, channelName, mediaOptions);
            }
        } else {
            mWorkerHandler.post(() -> {
                if (mRtcEngine != null) {
                    mRtcEngine.switchChannel(token, channelName, mediaOptions);
                }
            });

        }
    }

    /**
     * Mutes or unmutes every remote audio stream, inline on the worker or through a posted
     * Runnable from other threads.
     */
    public void muteALLRemoteVoice(boolean isMute) {
        final String msg = "连接流程 " + "闭远程麦 isMute = " + isMute;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.d(msg);
        if (Thread.currentThread() == this) {
            if (mRtcEngine != null) {
                mRtcEngine.muteAllRemoteAudioStreams(isMute);
            }
        } else {
            mWorkerHandler.post(() -> {
                if (mRtcEngine != null) {
                    mRtcEngine.muteAllRemoteAudioStreams(isMute);
                }
            });


        }
    }

    /**
     * Runs directly and only affects the current engine; a newly created engine goes back to the
     * interval of 200 set in ensureRtcEngineReadyLock.
     */
    public void setConnectVolumeCallbcakTime(int time) {
        if (mRtcEngine != null) {
            // 默认 200
            mRtcEngine.enableAudioVolumeIndication(time, 3, false);
        }
    }

    /**
     * The volume travels in arg1 of the message and is applied on the worker only if an engine
     * exists.
     */
    public void adjustPlaybackSignalVolume(int volume) {
        final String msg = "调节音量 - volume " + volume;
        LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
        LogzTagUtils.v(msg);
        if (Thread.currentThread() != this) {
            Message msg2 = Message.obtain();
            msg2.what = ACTION_WORKER_ADJUST_PLAYBACK_SIGNAL_VOLUME;
            msg2.arg1 = volume;
            mWorkerHandler.sendMessage(msg2);
            return;
        }
        if (mRtcEngine != null) {
            mRtcEngine.adjustPlaybackSignalVolume(volume);
        }

    }

    /**
     * Reads the value set by the music methods on the event handler: 710 after start or resume,
     * 711 after pause and 713 after stop.
     */
    public int getMusicState() {
        return mEngineEventHandler.mMusicState;
    }


    /**
     * Called directly on the calling thread; with no engine the token is dropped, and the event
     * handler's stored token is not changed.
     */
    public void renewToken(final String token) {
        if (mRtcEngine != null) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/liveplayer/agora/WorkerThread");
            LogzTagUtils.d("连接流程，刷新Token");
            mRtcEngine.renewToken(token);
        }
    }

}
