/*
 * Coordinates three audio modules behind one object: a stream pusher that sends RTMP and saves a
 * file, a mixer that records the local mic with music and effects into a shared cycle buffer, and
 * a voice-connect module for RTC calls. init(url) picks the mode. A null url drops the pusher and
 * enters sing mode, while a real url has the pusher and mixer share one buffer. Effect, monitor
 * and ASMR settings are cached in fields and go to the voice connecter while a call is connected,
 * or to the mixer otherwise. setCallConnect replays the cached settings into whichever module
 * takes over. The usual order is construct, set listeners, init, then runStarting and
 * onInitRtmpSuccess to start the threads, and release at the end.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.content.Context;
import android.media.AudioManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.dorvinia.cylavik.audio.PushUrlParams;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class LiveBroadcastController implements LiveBroadcastMixerModule.MixerModuleListener, LiveBroadcastRtmpPusher.RtmpPusherListener, Parcelable {
    /**
     * Created in the constructor and set to null by init(null) and release(). That is why every
     * getter below checks for null and falls back to zero.
     */
    private LiveBroadcastStreamPushModule mStreamPusher = null;
    private LiveBroadcastCycleBuffer mCycleBuffer = null;
    /**
     * FRAMELEN, SAMPLERATE and CHANNELS are only used by init to size the cycle buffer. They are
     * also carried through the Parcel.
     */
    private int FRAMELEN = 2048;
    private int SAMPLERATE = 44100;
    private int CHANNELS = 2;
    /**
     * True when AudioManager reports a wired headset. It is refreshed in init and
     * headsetStatusChanged, and the isSpeakerMic rule reads it.
     */
    private boolean mRecordMode = false;
    private boolean mIsUsbMic = false;
    private boolean isCallConnect = false;
    private boolean isMicOn = false;
    private boolean isPaused = false;
    private LiveBroadcastMixerModule mMixerModule = null;
    private LiveBroadcastVoiceConnectModule mVoiceConnecter = null;
    /**
     * Makes sure mStreamPusher.start() runs only once. Unlike isRunningStart, nothing here resets
     * it.
     */
    private boolean isPusherStart = false;
    /**
     * Guards runStarting so the mixer thread starts only once per init. init resets it to false.
     */
    private boolean isRunningStart = false;
    private boolean mIsMonitor;//是否开启监听
    /**
     * Holds the url given to init, or the last url given to the four-argument
     * addRtmpPushStreamUrl. getStreamPusherUrl returns it when there is no pusher.
     */
    private String mStreamUrl;
    private LiveBroadcastEngine.LiveBroadcastStreamPushListener mStreamPushListener;
    private LZSoundConsole.LZSoundConsoleType mSoundConsoleType = LZSoundConsole.LZSoundConsoleType.Default;//混响效果类型
    private String mChannelVocoderPath;//变声音轨地址
    private boolean isSingMode = false;
    private float mChannelVocoderStrength;//变声的泛音程度
    /**
     * Static, so every instance shares it, and the last writer wins. It is set true when the mic
     * path is active without a wired headset or a USB mic, meaning the phone speaker and built-in
     * mic are in use.
     */
    private static boolean isSpeakerMic = false; //是否使用扬声器和麦克风
    /**
     * Passed to the voice connecter at construction, and to the mixer when recording switches back
     * after a call.
     */
    private int mRtcType = RtcEngineLoad.TYPE_AGORA;    //连你通道rtc类型, 未设置默认agora

    /**
     * Reports the shared speaker-plus-built-in-mic flag that the state-changing methods below
     * recompute.
     */
    public static boolean isSpeakerMic() {
        return isSpeakerMic;
    }

    /**
     * Builds all three modules up front. Process.setThreadPriority with no thread id raises the
     * priority of the thread that calls the constructor, not of the module threads.
     */
    public LiveBroadcastController(int rtcType) {
        Ln.e("LiveBroadcastEngine LiveBroadcastController type = " + rtcType);
        mRtcType = rtcType;
        mStreamPusher = new LiveBroadcastStreamPushModule();
        mVoiceConnecter = new LiveBroadcastVoiceConnectModule(rtcType);
        mMixerModule = new LiveBroadcastMixerModule();
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    /**
     * Restores only the frame settings and state flags, in the exact order writeToParcel writes
     * them. No module is created here, so a restored instance has null modules and its delegating
     * methods return their defaults or do nothing. mRtcType keeps its Agora default.
     */
    protected LiveBroadcastController(Parcel in) {
        FRAMELEN = in.readInt();
        SAMPLERATE = in.readInt();
        CHANNELS = in.readInt();
        mRecordMode = in.readByte() != 0;
        mIsUsbMic = in.readByte() != 0;
        isCallConnect = in.readByte() != 0;
        isMicOn = in.readByte() != 0;
        isPaused = in.readByte() != 0;
        isPusherStart = in.readByte() != 0;
        isRunningStart = in.readByte() != 0;
        mIsMonitor = in.readByte() != 0;
    }

    /**
     * Each getter from here down returns 0 once init(null) or release() has nulled the pusher.
     */
    public long getSaveFileSize() {
        if (mStreamPusher != null) {
            return mStreamPusher.getSaveFileSize();
        }
        return 0;
    }

    public int getNetScore() {
        if (mStreamPusher != null) {
            return mStreamPusher.getNetScore();
        }
        return 0;
    }

    public int getNetJitterScore() {
        if (mStreamPusher != null) {
            return mStreamPusher.getNetJitterScore();
        }
        return 0;
    }

    public long getSaveFileDuration() {
        if (mStreamPusher != null) {
            return mStreamPusher.getSaveFileDuration();
        }
        return 0;
    }

    public int getWriteFileSampleRate() {
        if (mStreamPusher != null) {
            return mStreamPusher.getWriteFileSampleRate();
        }
        return 0;
    }

    public int getRtmpSendBitrate() {
        if (mStreamPusher != null) {
            return mStreamPusher.getRtmpSendBitrate();
        }
        return 0;
    }

    public int getWriteFileBitrate() {
        if (mStreamPusher != null) {
            return mStreamPusher.getWriteFileBitrate();
        }
        return 0;
    }

    /**
     * In sing mode the pusher is null, so this returns the url cached by init or
     * addRtmpPushStreamUrl. That may be null or an empty string.
     */
    public String getStreamPusherUrl() {
        if (mStreamPusher != null) {
            return mStreamPusher.getStreamPusherUrl();
        }
        return mStreamUrl;
    }

    /**
     * Passes the token straight to the voice connecter. It has no effect after release().
     */
    public void renewToken(String token) {
        LogzUtils.d("LiveBroadcastController renewToken");
        if (mVoiceConnecter != null) {
            mVoiceConnecter.renewToken(token);
        }
    }

    /**
     * Switches between local mixing and an RTC call. Only the two real transitions do work. A
     * repeated connect request returns early, and a repeated disconnect still recomputes the flags
     * and informs the mixer.
     */
    public void setCallConnect(boolean isCallConnectStatus, Context context, boolean singMode,
                               String selfVoiceEngineKey, String userPeerID, String token, long selfVoiceEngineID) {
        LogzUtils.d("LiveBroadcastController setCallConnect isCallConnectStatus = " + isCallConnectStatus);
        // The early return also skips the isSpeakerMic update and mMixerModule.setCallConnect at
        // the end.
        if (isCallConnect && isCallConnectStatus) {//打通电话进行连接状态下禁止再次设置连接状态
            return;
        } else if (!isCallConnect && isCallConnectStatus) {
            isCallConnect = isCallConnectStatus;
            LiveBroadcastVoiceRecorder.isStartRecording = true;
            LiveBroadcastVoiceAudition.isStartRecording = false;
            LiveBroadcastVoiceAudition.timeCount = 0;
            if (mMixerModule != null) {
                mMixerModule.releaseRecord();
                mMixerModule.clearRecordBuffer();
            }
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setConnectSingMode(isSingMode);
                mVoiceConnecter.switchVoiceConnect(context, singMode, selfVoiceEngineKey, userPeerID, token, selfVoiceEngineID);
                mVoiceConnecter.setSoundConsoleType(mSoundConsoleType, mChannelVocoderPath);
                mVoiceConnecter.setMonitor(mIsMonitor);
                mVoiceConnecter.headsetStatusChanged(mRecordMode);
                mVoiceConnecter.setStrength(mChannelVocoderStrength);
                mVoiceConnecter.setASMROn(asmrOn);
                mVoiceConnecter.setASMRDiraction(asmrDirection);
                mVoiceConnecter.setASMRRotate(asmrRotateFlag, asmrRotateInvert);
                mVoiceConnecter.setASMRDistance(asmrDistance);
            }
        } else if (isCallConnect && !isCallConnectStatus) {
            isCallConnect = isCallConnectStatus;
            LiveBroadcastVoiceAudition.isStartRecording = true;
            LiveBroadcastVoiceRecorder.isStartRecording = false;
            LiveBroadcastSystemRecord.timeCount = 0;
            if (mVoiceConnecter != null) {
                mVoiceConnecter.release();
                mVoiceConnecter.cleanVoiceConnectBuffer();
            }

            if (mMixerModule != null && !isSingMode) {
                mMixerModule.switchRecording(mRtcType);
                mMixerModule.setRecordStatus(true);
                isMicOn = true;
                mMixerModule.setMonitor(mIsMonitor);
                mMixerModule.setSoundConsoleType(mSoundConsoleType, mChannelVocoderPath);
                mMixerModule.setStrength(mChannelVocoderStrength);
                mMixerModule.setASMROn(asmrOn);
                mMixerModule.setASMRDiraction(asmrDirection);
                mMixerModule.setASMRRotate(asmrRotateFlag, asmrRotateInvert);
                mMixerModule.setASMRDistance(asmrDistance);
            }
        }
        // A connected call always counts as mic on, so getRecordStatus reports true during a call
        // unless paused.
        if (isCallConnect) {
            isMicOn = true;
        }

        // Example: mic on, no wired headset and no USB mic gives true. Plugging in either one
        // gives false.
        if (isMicOn && !(mRecordMode || mIsUsbMic)) {
            // 扬声器+内置麦克风
            isSpeakerMic = true;
        }else{
            isSpeakerMic = false;
        }

        if (mMixerModule != null) {
            mMixerModule.setCallConnect(isCallConnectStatus);
        }
    }

    /**
     * The mixer always gets the listener. The voice connecter gets it as a sing listener only when
     * init ran without a url.
     */
    public void setAudioListener(LiveBroadcastEngine.LiveBroadcastAudioListener audioListener) {
        LogzUtils.e("LiveBroadcastController setAudioListener");
        if (mMixerModule != null) {
            mMixerModule.setAudioListener(audioListener);
        }
        if (isSingMode && mVoiceConnecter != null) {
            mVoiceConnecter.setSingListener(audioListener);
        }
    }

    /**
     * The same listener is registered on both modules, so either the local recording or the call
     * can report voice data.
     */
    public void setVoiceDataListener(LiveBroadcastEngine.LiveVoiceConnectListener voiceListener) {
        LogzUtils.e("LiveBroadcastController setVoiceDataListener");
        if (mMixerModule != null) {
            mMixerModule.setRecordListener(voiceListener);
        }
        if (mVoiceConnecter != null) {
            mVoiceConnecter.setConnectListener(voiceListener);
        }
    }

    /**
     * mStreamUrl is updated only when the voice connecter exists, so after release() the cached
     * url keeps its old value.
     */
    public void addRtmpPushStreamUrl(String streamUrl, int streamType, int width, int height) {
        LogzUtils.e("LiveBroadcastController  addRtmpPushStreamUrl");
        if (mVoiceConnecter != null) {
            mVoiceConnecter.addRtmpPushStreamUrl(streamUrl, streamType, width, height);
            this.mStreamUrl = streamUrl;
        }
    }

    /**
     * Unlike the four-argument overload, this one leaves mStreamUrl unchanged.
     */
    public void addRtmpPushStreamUrl(PushUrlParams params) {
        LogzUtils.e("LiveBroadcastController addRtmpPushStreamUrl");
        if (mVoiceConnecter != null) {
            mVoiceConnecter.addRtmpPushStreamUrl(params);
        }
    }

    public void removeRtmpPushStreamUrl() {
        LogzUtils.e("LiveBroadcastController  removeRtmpPushStreamUrl");
        if (mVoiceConnecter != null) {
            mVoiceConnecter.removeRtmpPushStreamUrl();
            // Clears the cached url to an empty string, not null, so getStreamPusherUrl then
            // returns "" while there is no pusher.
            mStreamUrl = "";
        }
    }

    public void enableRecordAudioVolumeIndication(int time) {
        if (mMixerModule != null) {
            mMixerModule.enableRecordAudioVolumeIndication(time);
        }
    }

    /**
     * 设置开启监听
     *
     * @param isMonitor
     */
    public void setMonitor(boolean isMonitor) {
        LogzUtils.d("LiveBroadcastController setMonitor isMonitor = " + isMonitor);
        // Cached so setCallConnect can replay it into whichever module takes over the mic.
        mIsMonitor = isMonitor;
        if (mMixerModule != null) {
            mMixerModule.setMonitor(isMonitor);
        }
        if (mVoiceConnecter != null) {
            mVoiceConnecter.setMonitor(isMonitor);
        }
    }

    public void setConnectVolumeCallbcakTime(int time) {
        if (mVoiceConnecter != null) {
            mVoiceConnecter.setConnectVolumeCallbcakTime(time);
        }
    }

    /**
     * 耳机状态变化回调（重新读取有线耳机状态）
     *
     * @param isheadset
     */
    public void headsetStatusChanged(boolean isheadset) {
        LogzUtils.d("LiveBroadcastController headsetStatusChanged isheadset = " + isheadset);
        // The argument is only logged. The wired-headset state is read fresh from AudioManager
        // instead.
        AudioManager mAudioMgr = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        mRecordMode = mAudioMgr.isWiredHeadsetOn();
        // The mixer hears about the change only while the mic or a call is active. The voice
        // connecter is always told.
        if (isMicOn || isCallConnect) {
            if (mMixerModule != null) {
                mMixerModule.headsetStatusChanged(mRecordMode);
            }
        }
        if (mVoiceConnecter != null) {
            mVoiceConnecter.headsetStatusChanged(mRecordMode);
        }

        if(isMicOn && !(mRecordMode || mIsUsbMic)){
            // 扬声器+内置麦克风
            isSpeakerMic = true;
        }else{
            isSpeakerMic = false;
        }
    }

    @Override
    public void onUsbMicStatusChanged(boolean poit) {
        // The speaker flag is computed from the new USB state before mIsUsbMic stores it, so this
        // call already reflects the new state.
        if(isMicOn && !(mRecordMode || poit)){
            // 扬声器+内置麦克风
            isSpeakerMic = true;
        }else{
            isSpeakerMic = false;
        }
        mIsUsbMic = poit;
        // With a wired headset on and the USB mic gone, this passes !mRecordMode, which is false,
        // to the voice connecter's connect mode.
        if (mRecordMode && !poit) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setConnectMode(!mRecordMode);
            }
        }
    }

    public void setStrength(float mChannelVocoderStrength) {
        // Cached for replay on connect or disconnect. It is applied only to the module that
        // currently owns the mic.
        this.mChannelVocoderStrength = mChannelVocoderStrength;
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setStrength(mChannelVocoderStrength);
            }
        } else {
            if (mMixerModule != null) {
                mMixerModule.setStrength(mChannelVocoderStrength);
            }
        }
    }

    /**
     * Controller init Method without url;
     **/
    public boolean init() {
        // Delegates to init(null), which always sets isSingMode, so a successful call here always
        // goes on to start the mixer thread.
        LogzUtils.e("LiveBroadcastController init without url");
        boolean isInitSuc = init(null);
        if (isInitSuc) {
            LogzUtils.e("LiveBroadcastController init runStarting");
            if (isSingMode) {
                runStarting();
            }
        }
        return isInitSuc;
    }

    /**
     * init module with url
     *
     * @param url
     */
    public boolean init(String url) {
        LogzUtils.d("LiveBroadcastController init start");
        // A null url discards the pusher created in the constructor. From then on this instance
        // runs in sing mode until release.
        if (url == null) {
            mStreamPusher = null;
            isSingMode = true;
        } else {
            isSingMode = false;
        }
        this.mStreamUrl = url;
        // Holds one second of samples, rounded down to whole frames. Example: 2 × 44100 = 88200,
        // and 88200 % 2048 = 136, so the capacity is 88064, which is 43 frames.
        int capacity = 1 * 1 * CHANNELS * SAMPLERATE;
        capacity = capacity - (capacity % FRAMELEN);
        mCycleBuffer = new LiveBroadcastCycleBuffer(capacity);

        if (!isSingMode) {
            // The pusher receives this controller as its listener and the shared buffer. On
            // failure the mixer is never initialised.
            if (!mStreamPusher.init(this, mCycleBuffer, url)) {
                LogzUtils.e("LiveBroadcastController init error");
                return false;
            }
        } else {
            // No RTMP handshake happens in sing mode, so the listener gets success with session id
            // 0 right away.
            if (mStreamPushListener != null) {
                mStreamPushListener.onInitSuccess(true, 0);
            }
        }
        AudioManager mAudioMgr = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        mRecordMode = mAudioMgr.isWiredHeadsetOn();
        // Unlike the other speaker-flag updates, this one leaves mIsUsbMic out and looks only at
        // the mic and the wired headset.
        if (isMicOn && !mRecordMode) {
            // 扬声器+内置麦克风
            isSpeakerMic = true;
        }else {
            isSpeakerMic = false;
        }
        if (mMixerModule != null) {
            // The mixer writes into the same buffer the pusher reads from, and reports back
            // through this controller's MixerModuleListener methods.
            if (!mMixerModule.init(mCycleBuffer, mRecordMode, this)) {
                LogzUtils.e("LiveBroadcastController init error");
                return false;
            }
        }
        // Reset so that runStarting can start the mixer again after a re-init.
        isRunningStart = false;
        return true;
    }

    /**
     * rtmp初始化完成回调(开启推流线程)
     *
     * @param bSucc
     * @param sessionIdForPush rtmp的session信息
     */
    @Override
    public void onInitRtmpSuccess(boolean bSucc, int sessionIdForPush) {
        LogzUtils.e("LiveBroadcastController onInitRtmpSuccess isSuc = " + bSucc);
        LogzUtils.e("LiveBroadcastController onInitRtmpSuccess isPusherStart = " + isPusherStart);
        // Only the first successful callback starts the pusher thread. Later callbacks, and
        // failures, skip this step but still run the notifications below.
        if (!isPusherStart && bSucc) {
            if (mStreamPusher != null) {
                mStreamPusher.start();
                isPusherStart = true;
            }
        }

        // The mixer, then the external listener, then the pusher are told the result in this
        // order, whether it succeeded or failed.
        if (mMixerModule != null) {
            mMixerModule.rtmpInitSuc(bSucc);
        }

        if (mStreamPushListener != null) {
            mStreamPushListener.onInitSuccess(bSucc, sessionIdForPush);
        }

        if (mStreamPusher != null) {
            mStreamPusher.rtmpInitSuc(bSucc);
        }
    }

    //混合模块开始工作（开启混音模块线程）
    public void runStarting() {
        // Repeated calls do nothing until init clears isRunningStart. If the mixer is null, the
        // flag stays false.
        if (!isRunningStart) {
            if (mMixerModule != null) {
                mMixerModule.start();
                isRunningStart = true;
            }
        }
    }

    /**
     * rtmp开始初始化
     *
     * @param rtmpUrl
     */
    @Override
    public void onInitRtmpStart(String rtmpUrl) {
        // Both RTMP init callbacks go only to the pusher. In sing mode they are dropped.
        if (mStreamPusher != null) {
            mStreamPusher.initRtmpStart(rtmpUrl);
        }
    }

    /**
     * rtmp初始化结束回调
     */
    @Override
    public void onInitRtmpfinished() {
        if (mStreamPusher != null) {
            mStreamPusher.initRtmpFinshed();
        }
    }

    /**
     * SendURL发生变化回调
     *
     * @param newURL
     */
    public void onSendURLChanged(String newURL) {
        LogzUtils.d("LiveBroadcastController onSendURLChanged newURL = " + newURL);
        // Without a pusher, which is the sing mode case, the new url goes to the voice connecter's
        // RTMP push with zero type, width and height.
        if (mStreamPusher != null) {
            mStreamPusher.onSendURLChanged(newURL);
        } else {
            this.addRtmpPushStreamUrl(newURL, 0, 0, 0);
        }
    }

    /**
     * rtmp网络状况不好回调
     */
    @Override
    public void onNetworkInterrupt(String sessionId) {
        LogzUtils.e("LiveBroadcastController onNetworkInterrupt, maybe the network is intterrupt ! rtmpUrl = " + sessionId);
        // Only forwarded to the external listener. The modules are not told about the
        // interruption.
        if (mStreamPushListener != null) {
            mStreamPushListener.onNetworkInterrupt(sessionId);
        }
    }

    /**
     * Controller resume
     */
    public void resumeController() {
        LogzUtils.d("LiveBroadcastController resumeEngine !");
        isPaused = false;
        AudioManager mAudioMgr = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Routes audio back to the speakerphone only when no wired headset is in.
        if (!mRecordMode) {
            mAudioMgr.setSpeakerphoneOn(true);
        }
        // The pusher and mixer are both resumed, although pauseController pauses only the mixer.
        if (mStreamPusher != null) {
            mStreamPusher.resumeRtmpStatus();
        }

        if (mMixerModule != null) {
            mMixerModule.resumeMixer();
        }
    }

    /**
     * Controller pause
     */
    public void pauseController() {
        LogzUtils.d("LiveBroadcastController pauseEngine !");
        if (mStreamPushListener != null) {
            // The listener receives status code 3 before the mixer pauses. The pusher keeps
            // running.
            mStreamPushListener.onStreamPushRunStatus(3);
        }
        // While this is set, getRecordStatus, isEffectPlaying and isMusicPlaying all report false.
        isPaused = true;
        if (mMixerModule != null) {
            mMixerModule.pauseMixer();
        }
    }

    /**
     * 发送自定义同步信息
     *
     * @param outdata
     * @param len
     */
    public void sendSynchronInfo(byte[] outdata, int len) {
        // Forwarded to the pusher. In sing mode there is no pusher, so nothing is sent.
        if (mStreamPusher != null) {
            mStreamPusher.sendSynchronInfo(outdata, len);
        }
    }

    /**
     * 设置录音文件保存
     *
     * @param path
     * @param bitrate
     */
    public void setRecordSaveStatus(String path, long bitrate) {
        LogzUtils.e("LiveBroadcastController setRecordSave liveFilePath = " + path);
        if (mStreamPusher != null) {
            mStreamPusher.setRecordSaveStatus(path, bitrate);
        }
    }

    public void setStreamPushListener(LiveBroadcastEngine.LiveBroadcastStreamPushListener streamPushListener) {
        LogzUtils.e("LiveBroadcastController setStreamPushListener");
        if (mStreamPusher != null) {
            mStreamPusher.setStreamPushListener(streamPushListener);
        }
        // Kept even when the pusher is null. That lets sing mode and onInitRtmpSuccess still
        // report to it, but it must be set before init to hear the sing-mode success.
        mStreamPushListener = streamPushListener;
    }

    public void setFileSaveListener(LiveBroadcastEngine.LiveBroadcastFileSaveListener fileListener) {
        LogzUtils.e("LiveBroadcastController setFileSaveListener");
        if (mStreamPusher != null) {
            mStreamPusher.setFileSaveListener(fileListener);
        }
    }

    /**
     * 设置麦克风状态(true:开启， false：关闭)
     *
     * @param isMic
     */
    public void setRecordStatus(boolean isMic) {
        LogzUtils.e("LiveBroadcastController setRecordStatus isRecordStatus = " + isMic);
        isMicOn = isMic;
        // Unlike the other flag updates, this one also counts an active call as using the mic.
        if ((isCallConnect || isMicOn) && !(mRecordMode || mIsUsbMic)) {
            isSpeakerMic = true;
        }else{
            isSpeakerMic = false;
        }
        // During a call, switching the mic off mutes the local voice in the RTC session. The mixer
        // still receives the status below.
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.muteLocalVoice(!isMicOn);
            }
        }
        if (mMixerModule != null) {
            mMixerModule.setRecordStatus(isMic);
        }
    }

    /**
     * 获取麦克风状态,暂停时返回false
     *
     * @return
     */
    public boolean getRecordStatus() {
        // Pausing hides the mic state without changing isMicOn, so resumeController brings the
        // previous value back.
        if (isPaused) {
            return false;
        }
        return isMicOn;
    }

    /**
     * USB线控回调
     *
     * @param isUSBIN
     */
    public void usbStatusChanged(boolean isUSBIN) {
        LogzUtils.d("LiveBroadcastController usbStatusChanged isUsbIN = " + isUSBIN);
        if (mMixerModule != null) {
            mMixerModule.usbStatusChanged(isUSBIN);
        }
    }

    /**
     * 释放直播所有类的对象（推流模块，混音模块，连线模块）
     */
    public void release() {
        // Releases the pusher, the mixer and the voice connecter in that order and nulls each.
        // After this every method finds null modules, and a second release does nothing.
        LogzUtils.e("LiveBroadcastController release finished");
        if (mStreamPusher != null) {
            mStreamPusher.release();
            mStreamPusher = null;
        }
        if (mMixerModule != null) {
            mMixerModule.release();
            mMixerModule = null;
        }
        if (mVoiceConnecter != null) {
            mVoiceConnecter.release();
            mVoiceConnecter = null;
        }
    }

    /**
     * 设置音效播放器的解码
     *
     * @param path
     * @param type
     * @param effectPlayerType
     */
    public void setEffectDecoder(String path, JNIFFmpegDecoder.AudioType type, LiveBroadcastAudioData.EffectPlayerType effectPlayerType) {
        LogzUtils.e("LiveBroadcastController setEffectDecoder effectPath = " + path);
        if (mMixerModule != null) {
            mMixerModule.setEffectDecoder(path, type, effectPlayerType);
        }
    }

    /**
     * 是音效是否暂停/开启
     *
     * @return
     */
    public boolean isEffectPlaying() {
        // Reports false while paused, even if the mixer's effect player is still flagged as
        // playing.
        if (isPaused) {
            return false;
        }
        if (mMixerModule != null) {
            return mMixerModule.isEffectPlaying();
        }
        return false;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * 背景音乐是否暂停/开启
     *
     * @return
     */
    public boolean isMusicPlaying() {
        // Same paused rule as isEffectPlaying, but applied to the background-music player.
        if (isPaused) {
            return false;
        }
        if (mMixerModule != null) {
            return mMixerModule.isMusicPlaying();
        }
        return false;
    }

    /**
     * 开始/结束效果音
     *
     * @param isEffectOn
     */
    public void setEffectStatus(boolean isEffectOn) {
        LogzUtils.e("LiveBroadcastController setEffectStatus isEffectStatus = " + isEffectOn);
        if (mMixerModule != null) {
            mMixerModule.setEffectStatus(isEffectOn);
        }
    }

    /**
     * 设置背景音乐的播放位置
     *
     * @param position
     */
    public void setMusicPosition(long position) {
        if (mMixerModule != null) {
            mMixerModule.setMusicPosition(position);
        }
    }

    /**
     * 设置背景音乐播放器的数据来源地址、类型
     *
     * @param path
     * @param type
     */
    public void setMusicDecoder(String path, JNIFFmpegDecoder.AudioType type) {
        LogzUtils.i("LiveBroadcastController setMusicDecoder musicPath = " + path);
        if (mMixerModule != null) {
            mMixerModule.setMusicDecoder(path, type);
        }
    }

    /**
     * 静音所有远端声音
     */
    public void muteALLRemoteVoice(boolean isMute) {
        LogzUtils.e("LiveBroadcastController muteALLRemoteVoice isMute = " + isMute);
        // This and the other sing-only setters below do nothing unless init ran without a url.
        if (isSingMode && mVoiceConnecter != null) {
            mVoiceConnecter.muteALLRemoteVoice(isMute);
        }
    }

    /**
     * 静音本地声音
     */
    public void muteLocalVoice(boolean isMute) {
        LogzUtils.e("LiveBroadcastController muteLocalVoice isMute = " + isMute);
        if (isSingMode && mVoiceConnecter != null) {
            mVoiceConnecter.muteLocalVoice(isMute);
        }
    }

    /**
     * 设置三方声音播放的音量
     *
     * @param fVolume
     */
    public void setVoiceVolume(float fVolume) {
        LogzUtils.e("LiveBroadcastController setVoiceVolume volume = " + fVolume);
        if (isSingMode && mVoiceConnecter != null) {
            mVoiceConnecter.setVoiceVolume(fVolume);
        }
    }

    /**
     * 设置背景音乐的音量
     *
     * @param fVolume
     */
    public void setMusicVolume(float fVolume) {
        LogzUtils.e("LiveBroadcastController setMusicVolume volume = " + fVolume);
        // Values above 10.0 are silently ignored, with no lower bound checked. The mixer also
        // receives whether the mic path is active and whether a wired headset is in.
        if (fVolume > 10.0f) {
            return;
        }
        if (mMixerModule != null) {
            mMixerModule.setMusicVolume(fVolume, isCallConnect || isMicOn, mRecordMode);
        }
    }

    /**
     * 是否开启背景音乐
     *
     * @param on
     */
    public void setMusicStatus(boolean on) {
        LogzUtils.i("LiveBroadcastController setMusicStatus isMusicStatus = " + on);
        LogzUtils.i("LiveBroadcastController isSingMode = " + isSingMode);
        if (mMixerModule != null) {
            mMixerModule.setMusicStatus(on);
        }
    }

    /**
     * 设置模式
     *
     * @param isSinger true:发送方(主播)， false : 接收方(普通用户)
     */
    public void setSingRoles(boolean isSinger) {
        LogzUtils.e("LiveBroadcastController setSingRoles isBroadcaster = " + isSinger);
        if (isSingMode && mVoiceConnecter != null) {
            mVoiceConnecter.setSingRoles(isSinger);
        }
    }

    /**
     * 不同音效的类型的切换
     *
     * @param type
     * @param volPath
     */
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String volPath) {
        LogzUtils.d("LiveBroadcastController setSoundConsole type = " + type);
        // Cached for replay, and sent to both modules whatever the call state, unlike strength and
        // the ASMR settings.
        this.mSoundConsoleType = type;
        this.mChannelVocoderPath = volPath;
        if (mMixerModule != null) {
            mMixerModule.setSoundConsoleType(type, volPath);
        }
        if (mVoiceConnecter != null) {
            mVoiceConnecter.setSoundConsoleType(mSoundConsoleType, mChannelVocoderPath);
        }
    }

    /**
     * 设置背景音乐的延迟片数（仅在唱歌模式下生效）
     *
     * @param delaySlices
     */
    public void setMusicDelaySlices(int delaySlices) {
        LogzUtils.e("LiveBroadcastController setMusicDelaySlices delaySlices = " + delaySlices);
        if (isSingMode && mVoiceConnecter != null) {
            mVoiceConnecter.setMusicDelaySlices(delaySlices);
        }
    }

    /**
     * Called by the mixer to pull mixed call samples of the requested size. It returns null once
     * the voice connecter is released.
     */
    @Override
    public short[] getVoiceConnectData(int size) {
        if (mVoiceConnecter != null) {
            return mVoiceConnecter.getCallDataMix(size);
        }
        return null;
    }

    /**
     * Reads only the mixer, so during a call this does not reflect the call audio.
     */
    public float getCurrentVolume() {
        if(mMixerModule != null){
            return mMixerModule.getCurrentVolume();
        }
        return 0;
    }

    @Override
    public boolean getEnableHighQuality() {
        if(mVoiceConnecter != null){
            return mVoiceConnecter.getEnableHighQuality();
        }
        return false;
    }

    public long getMusicLength(){
        if(mMixerModule != null){
            return mMixerModule.getMusicLength();
        }
        return 0;
    }

    public long getMusicPosition(){
        if(mMixerModule != null){
            return mMixerModule.getMusicPosition();
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, or the values are read
        // into the wrong fields.
        dest.writeInt(FRAMELEN);
        dest.writeInt(SAMPLERATE);
        dest.writeInt(CHANNELS);
        dest.writeByte((byte) (mRecordMode ? 1 : 0));
        dest.writeByte((byte) (mIsUsbMic ? 1 : 0));
        dest.writeByte((byte) (isCallConnect ? 1 : 0));
        dest.writeByte((byte) (isMicOn ? 1 : 0));
        dest.writeByte((byte) (isPaused ? 1 : 0));
        dest.writeByte((byte) (isPusherStart ? 1 : 0));
        dest.writeByte((byte) (isRunningStart ? 1 : 0));
        dest.writeByte((byte) (mIsMonitor ? 1 : 0));
    }

    /**
     * Parcelable factory required by Android. Instances built through it have no modules, as the
     * Parcel constructor shows.
     */
    public static final Creator<LiveBroadcastController> CREATOR = new Creator<LiveBroadcastController>() {
        @Override
        public LiveBroadcastController createFromParcel(Parcel in) {
            return new LiveBroadcastController(in);
        }

        @Override
        public LiveBroadcastController[] newArray(int size) {
            return new LiveBroadcastController[size];
        }
    };

    /**
     * Package-private caches of the ASMR settings, replayed by setCallConnect when the mic moves
     * between modules.
     */
    boolean asmrOn = false;
    boolean asmrRotateFlag = false;
    boolean asmrRotateInvert = false;
    int asmrDirection = 0;
    float asmrDistance = 0;

    public void setASMROn(boolean on) {
        // Like every ASMR setter, this caches the value and then applies it only to the module
        // that owns the mic at the moment.
        asmrOn = on;
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setASMROn(on);
            }
        } else {
            if (mMixerModule != null) {
                mMixerModule.setASMROn(on);
            }
        }
    }

    public void setASMRDiraction(int diraction) {
        asmrDirection = diraction;
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setASMRDiraction(diraction);
            }
        } else {
            if (mMixerModule != null) {
                mMixerModule.setASMRDiraction(diraction);
            }
        }
    }

    /**
     * This getter and getASMROn read the live module, not the cached fields. They return 0 or
     * false when that module is null.
     */
    public int getASMRDiraction() {
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                return mVoiceConnecter.getASMRDiraction();
            }
        } else {
            if (mMixerModule != null) {
                return mMixerModule.getASMRDiraction();
            }
        }
        return 0;
    }

    public boolean getASMROn() {
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                return mVoiceConnecter.getASMROn();
            }
        } else {
            if (mMixerModule != null) {
                return mMixerModule.getASMROn();
            }
        }
        return false;
    }

    public void setASMRRotate(boolean on, boolean invert) {
        asmrRotateFlag = on;
        asmrRotateInvert = invert;
        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setASMRRotate(on, invert);
            }
        } else {
            if (mMixerModule != null) {
                mMixerModule.setASMRRotate(on, invert);
            }
        }
    }

    public void setASMRDistance(float distance) {
        // Clamps the distance to the range 0 to 1.5. Example: 2.0 becomes 1.5 and -0.3 becomes 0.
        // The clamped value is what gets cached and forwarded.
        if (distance > 1.5f) {
            distance = 1.5f;
        } else if (distance < 0) {
            distance = 0;
        }
        asmrDistance = distance;

        if (isCallConnect) {
            if (mVoiceConnecter != null) {
                mVoiceConnecter.setASMRDistance(distance);
            }
        } else {
            if (mMixerModule != null) {
                mMixerModule.setASMRDistance(distance);
            }
        }
    }

}
