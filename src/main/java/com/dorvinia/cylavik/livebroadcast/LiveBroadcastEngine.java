/*
 * Wraps a LiveBroadcastController behind a null-checked facade for live audio pushing, co-host
 * (RTC) connections, music and effect playback, voice effects and local recording. The rtcType
 * constructor picks the RTC engine type and builds the controller. init prepares it, startProcess
 * starts it once, and release tears it down and drops it. Almost every other method logs and
 * forwards its arguments unchanged, and does nothing (or returns 0, false or null) while the
 * controller is null. The callback interfaces declared here are implemented by callers and reach
 * the controller through the setters, and parceling carries only the started flag.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.PushUrlParams;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

/**
 * 推流音频数据层
 */

public class LiveBroadcastEngine implements Parcelable {
    /**
     * Tag for all Logz output in this class; the rtcType constructor logs through android Log
     * under a separate tag instead.
     */
    private static final String TAG = "LiveBroadcastEngine";
    /**
     * 文件保存错误
     */
    public static int FILESAVE_ERROR = 10000;

    /**
     * 已经达到最大文件
     */
    public static int FILESAVE_FULL = 10001;

    /**
     * 控制器
     */
    private LiveBroadcastController mLiveBroadcastController = null;

    /**
     * 是否为开始
     */
    private boolean isStart = false;

    /**
     * RTC engine type given to every controller this class creates. The rtcType constructor
     * overwrites it, but an engine rebuilt from a Parcel keeps this default, so a controller later
     * created by init(String) uses the default type.
     */
    private int mRtcType = RtcEngineLoad.TYPE_AGORA;

    static {
        //多个引擎载入
        RtcEngineLoad.initEngines();
    }

    /**
     * The static initializer has already called RtcEngineLoad.initEngines() by the time any
     * constructor runs, because it runs once when the class loads. The controller is built eagerly
     * here, so an engine made this way can go straight to init().
     */
    public LiveBroadcastEngine(int rtcType) {
        this.mRtcType = rtcType;
        mLiveBroadcastController = new LiveBroadcastController(mRtcType);
        Log.d("RTCEngine", "LiveBroadcastEngine rtcType = " + rtcType);
    }

    /**
     * Restores only isStart from the single byte written by writeToParcel, where any nonzero value
     * means true. No controller is created and mRtcType keeps its default, so every forwarding
     * method does nothing and every getter returns its default until init(String) builds a
     * controller.
     */
    protected LiveBroadcastEngine(Parcel in) {
        isStart = in.readByte() != 0;
    }

    /**
     * 启动
     */
    public boolean init() {
        Logz.tag(TAG).i("init");
        // Uses the controller built by the constructor and returns the controller's result as is,
        // without building a new controller.
        return mLiveBroadcastController.init();
    }

    /**
     * 初始化推流数据
     */
    public boolean init(String rtmpURL) {
        Logz.tag(TAG).e( "init streamUrl = " + rtmpURL);
        // Rebuilds the controller when release() or Parcel restoration left the field null, so
        // this overload can bring a released engine back into use with the stored rtcType.
        if (mLiveBroadcastController == null) {
            mLiveBroadcastController = new LiveBroadcastController(mRtcType);
        }
        boolean isSuccess = false;
        if (mLiveBroadcastController != null) {
            // The controller's result decides the return value: a false result is logged and
            // returned, and a true result returns true.
            isSuccess = mLiveBroadcastController.init(rtmpURL);
            if (!isSuccess) {
                Logz.tag(TAG).e( "init error ! ");
                return isSuccess;
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * 启动流程
     */
    public void startProcess() {
        // isStart makes this one-shot, so a second call does nothing until release() clears the
        // flag. The flag is set only after runStarting and only when a controller exists, so a
        // call after release() does nothing and leaves the flag false.
        if (mLiveBroadcastController != null && !isStart) {
            Logz.tag(TAG).e( "startProcess !");
            mLiveBroadcastController.runStarting();
            isStart = true;
        }
    }

    /**
     * 连接状态
     */
    public void connectStatusChanged(Context context, boolean isConnect, String channelId, String rtcAppID,
                                     String rtcToken, long rtcID) {
        Logz.tag(TAG).e( "connectStatusChanged isConnect = " + isConnect);
        // Delegates with isCloseVoiceDevice set to false, so the same connect message is logged
        // here and again in the overload.
        connectStatusChanged(context, isConnect, false, channelId, rtcAppID, rtcToken, rtcID);
    }

    /**
     * 连接状态改变
     */
    public void connectStatusChanged(Context context, boolean isConnect, boolean isCloseVoiceDevice, String channelId,
                                     String rtcAppID, String rtcToken, long rtcID) {
        if (mLiveBroadcastController != null) {
            Logz.tag(TAG).e( "connectStatusChanged isConnect = " + isConnect);
            // All arguments, including the context and the RTC channel, app ID, token and numeric
            // ID, are forwarded unchanged; only the controller acts on isConnect.
            mLiveBroadcastController.setCallConnect(isConnect, context, isCloseVoiceDevice, channelId, rtcAppID, rtcToken, rtcID);
        }
    }

    /**
     * 设置推流回调
     */
    public void setStreamPushListener(LiveBroadcastStreamPushListener streamPushListener) {
        // This class keeps no reference to the listener, so the controller holds the only copy
        // once it is passed on.
        Logz.tag(TAG).e( "setStreamPushListener listener = " + streamPushListener);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setStreamPushListener(streamPushListener);
        }
    }

    /**
     * 设置音乐解码器
     */
    public void setMusicPath(String musicPath, JNIFFmpegDecoder.AudioType audioType) {
        Logz.tag(TAG).e( "setMusicPath musicPath = " + musicPath);
        if (mLiveBroadcastController != null) {
            // The path and the decoder audio type are forwarded together to setMusicDecoder; a
            // null path is not checked here.
            mLiveBroadcastController.setMusicDecoder(musicPath, audioType);
        }
    }

    /**
     * 音效解码器
     */
    public void setEffectPath(String effectPath, JNIFFmpegDecoder.AudioType audioType, LiveBroadcastAudioData.EffectPlayerType effectPlayerType) {
        Logz.tag(TAG).e( "setEffectPath musicPath = " + effectPath);
        if (mLiveBroadcastController != null) {
            // effectPlayerType travels with the path and audio type to setEffectDecoder; the log
            // label says musicPath but prints the effect path.
            mLiveBroadcastController.setEffectDecoder(effectPath, audioType, effectPlayerType);
        }
    }

    /**
     * 设置音乐延迟
     */
    public void setMusicDelaySlices(int delaySlice) {
        Logz.tag(TAG).e( "setMusicDelaySlices delaySlices = " + delaySlice);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setMusicDelaySlices(delaySlice);
        }
    }

    /**
     * 设置音频回调
     */
    public void setAudioListener(LiveBroadcastAudioListener audioListener) {
        Logz.tag(TAG).i( "setAudioListener listener = " + audioListener);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setAudioListener(audioListener);
        }
    }

    /**
     * 获取当前播放位置
     */
    public long getMusicPosition() {
        // Returns 0 when no controller exists, which callers cannot tell apart from a real
        // position at the start of the track.
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getMusicPosition();
        }
        return 0L;
    }

    /**
     * 获取音乐总时长
     */
    public long getMusicLength() {
        // Same 0 fallback as getMusicPosition, so a length of 0 may also mean the engine has been
        // released.
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getMusicLength();
        }
        return 0L;
    }

    /**
     * 设置音乐播放位置
     */
    public void setMusicPosition(long position) {
        Logz.tag(TAG).e( "setMusicPosition position = " + position);
        if (mLiveBroadcastController != null) {
            // Unlike most setters, this one logs before the null check and passes the position
            // unchanged without any range check.
            mLiveBroadcastController.setMusicPosition(position);
        }
    }

    /**
     * 设置音量
     */
    public void setMusicVolume(float volume) {
        Logz.tag(TAG).e( "setMusicVolume volume = " + volume);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setMusicVolume(volume);
        }
    }

    /**
     * 添加推流URL
     */
    public void addRtmpPushStreamUrl(String rtmpURl, int channel, int sampleRate, int bitrate) {
        if (mLiveBroadcastController != null) {
            // Unlike the PushUrlParams overload, this one checks none of its arguments, so a null
            // URL reaches the controller.
            mLiveBroadcastController.addRtmpPushStreamUrl(rtmpURl, channel, sampleRate, bitrate);
        }
    }

    /**
     * 添加推流URL
     */
    public void addRtmpPushStreamUrl(PushUrlParams pushUrlParams) {
        // A null params object is ignored silently instead of being forwarded.
        if (mLiveBroadcastController != null && pushUrlParams != null) {
            mLiveBroadcastController.addRtmpPushStreamUrl(pushUrlParams);
        }
    }

    /**
     * 移除推流URL
     */
    public void removeRtmpPushStreamUrl() {
        if (mLiveBroadcastController != null) {
            // Takes no URL, so the caller cannot choose which push target the controller removes.
            mLiveBroadcastController.removeRtmpPushStreamUrl();
        }
    }

    /*****************流码率******************/
    public int getRtmpSendBitrate() {
        if (mLiveBroadcastController != null) {
            // Returns 0 when no controller exists.
            return mLiveBroadcastController.getRtmpSendBitrate();
        }
        return 0;
    }

    /**
     * 设置语音音量
     */
    public void setVoiceVolume(float voiceVolume) {
        Logz.tag(TAG).e( "setVoiceVolume volume = " + voiceVolume);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setVoiceVolume(voiceVolume);
        }
    }

    /**
     * 发送同步信息
     */
    public void sendSynchronInfo(byte[] data, int length) {
        if (mLiveBroadcastController != null) {
            // length is forwarded separately from data, and this class does not compare it with
            // data.length.
            mLiveBroadcastController.sendSynchronInfo(data, length);
        }
    }

    /**
     * 设置连麦音量回调间隔
     */
    public void setConnectVolumeCallbcakTime(int time) {
        if (mLiveBroadcastController != null) {
            // The interval value goes through unchanged; this class applies no bounds or unit
            // conversion.
            mLiveBroadcastController.setConnectVolumeCallbcakTime(time);
        }
    }

    /**
     * 本地静音
     */
    public void muteLocalVoice(boolean isLocalVoiceMute) {
        Logz.tag(TAG).e( "muteLocalVoice isMute = " + isLocalVoiceMute);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.muteLocalVoice(isLocalVoiceMute);
        }
    }

    /**
     * 静音所有远端声音
     */
    public void muteALLRemoteVoice(boolean isLocalVoiceMute) {
        Logz.tag(TAG).e( "muteALLRemoteVoice isMute = " + isLocalVoiceMute);
        // The flag, whatever its parameter name, is the switch handed to muteALLRemoteVoice for
        // remote audio.
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.muteALLRemoteVoice(isLocalVoiceMute);
        }
    }

    /**
     * 设置连麦回调
     */
    public void setVoiceDataListener(LiveVoiceConnectListener voiceDataListener) {
        Logz.tag(TAG).e( "setVoiceDataListener listener = " + voiceDataListener);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setVoiceDataListener(voiceDataListener);
        }
    }

    /**
     * 开启监听
     */
    public void setMonitor(boolean isMonitor) {
        Logz.tag(TAG).e( "setMonitor isMonitor = " + isMonitor);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setMonitor(isMonitor);
        }
    }

    /**************** 音频效果 **********************/
    // 设置效果强度
    public void setStrength(float strength) {
        Logz.tag(TAG).e( "setStrength strength = " + strength);
        if (mLiveBroadcastController != null) {
            // Strength is forwarded without clamping; any float, including negatives, reaches the
            // controller.
            mLiveBroadcastController.setStrength(strength);
        }
    }

    // 设置混响效果
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type, String vocoderPath) {
        Logz.tag(TAG).e( "setSoundConsole type = " + type);
        Logz.tag(TAG).e( "setSoundConsole vocoderPath = " + vocoderPath);
        if (mLiveBroadcastController != null) {
            // The console type and the vocoder path are logged separately and then passed
            // together; the path goes through even when null.
            mLiveBroadcastController.setSoundConsoleType(type, vocoderPath);
        }
    }

    public void setSingRoles(boolean isBroadcaster) {
        Logz.tag(TAG).e( "setSingRoles isBroadcaster = " + isBroadcaster);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setSingRoles(isBroadcaster);
        }
    }

    // 设置ASMR音频效果
    public void setASMROn(boolean isASMROn) {
        Logz.tag(TAG).i( "isASMROn = " + isASMROn);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setASMROn(isASMROn);
        }
    }

    public void setASMRDistance(float distance) {
        Logz.tag(TAG).i( "distance = " + distance);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setASMRDistance(distance);
        }
    }

    public void setASMRDiraction(int diraction) {
        Logz.tag(TAG).i( "diraction = " + diraction);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setASMRDiraction(diraction);
        }
    }

    public void setASMRRotate(boolean isRotate, boolean isClockWise) {
        // Only isClockWise is logged; isRotate reaches the controller but not the log.
        Logz.tag(TAG).i( "isClockWise = " + isClockWise);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setASMRRotate(isRotate, isClockWise);
        }
    }

    // ASMR音频效果状态返回
    public boolean getASMROn() {
        // Reports false once the controller is gone, because this class keeps no ASMR state of its
        // own.
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getASMROn();
        } else {
            return false;
        }
    }

    public int getASMRDiraction() {
        if (mLiveBroadcastController != null) {
            // Returns 0 when no controller exists, which callers cannot tell apart from a
            // direction of 0.
            return mLiveBroadcastController.getASMRDiraction();
        }
        return 0;
    }

    public void enableRecordAudioVolumeIndication(int isOpen) {
        Logz.tag(TAG).e( "enableRecordAudioVolumeIndication intervalMs = " + isOpen);
        if (mLiveBroadcastController != null) {
            // The int argument, logged as intervalMs, is forwarded unchanged; this class does not
            // read it as either a flag or an interval.
            mLiveBroadcastController.enableRecordAudioVolumeIndication(isOpen);
        }
    }

    /**
     * 设置录音文件保存
     */
    public void setRecordFileSave(String liveFilePath, long lvieFileLenMax) {
        Logz.tag(TAG).e( "setRecordFileSave liveFilePath = " + liveFilePath);
        if (mLiveBroadcastController != null) {
            // The path and the maximum length are passed on together without checks, so a null
            // path or a zero or negative limit reaches the controller.
            mLiveBroadcastController.setRecordSaveStatus(liveFilePath, lvieFileLenMax);
        }
    }

    /**
     * 设置文件保存回调
     */
    public void setFileSaveListener(LiveBroadcastFileSaveListener fileSaveListener) {
        Logz.tag(TAG).e( "setFileSaveListener listener = " + fileSaveListener);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setFileSaveListener(fileSaveListener);
        }
    }

    /**
     * 返回保存音频长度
     */
    public long getSaveFileDuration() {
        // Returns 0 when no controller exists, the same value as an empty recording.
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getSaveFileDuration();
        }
        return 0l;
    }

    /**
     * 返回保存文件大小
     */
    public long getSaveFileSize() {
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getSaveFileSize();
        }
        return 0l;
    }

    /********************** 回调接口 **********************/

    /**
     * 推流回调
     */
    public interface LiveBroadcastStreamPushListener {
        /**
         * Nothing in this class calls these methods; the listener only reaches the controller
         * through setStreamPushListener.
         */
        void onInitSuccess(boolean isStreamPusher, int audioBit);

        /**
         * 推流运行状态
         */
        void onStreamPushRunStatus(int errCode);

        /**
         * 网络抖动
         */
        void onNetworkJitter(int status);

        /**
         * 网络中断
         */
        void onNetworkInterrupt(String rtmpLink);

        /**
         * Rtmp建立
         */
        void onRtmpInitStart(String rtmpLink);

        /**
         * 上报推流数据
         */
        void reportData(long timestamp, long dataSize, int videoFrame, long id);

        /**
         * 音频推流数据不足，即为0
         */
        void onStreamPushZero(int streamPushZeroCount);

        /**
         * audioCallback 数据为空
         */
        void onAudioDataNULL(int audioDataNULLCount);

    }

    /**
     * 连麦回调
     */
    public interface LiveVoiceConnectListener {

        /**
         * 录音权限被禁止
         */
        void onRecordPermissionProhibited();

        /**
         * 连接状态
         */
        void onVoiceConnectStatus(int status);

        /**
         * 连麦数据开始
         */
        void onConnectDataStarted();

        /**
         * 播放音量回调
         */
        void onRenderVolumeWave(int volume);

        /**
         * 加入频道成功
         */
        void onJoinChannelSuccess(long joinTime);

        /**
         * 对方加入频道
         */
        void onOtherJoinChannelSuccess(long joinTime);

        /**
         * 离开频道成功
         */
        void onLeaveChannelSuccess();

        /**
         * 对方离线
         */
        void onOtherUserOffline(long joinTime);

        /**
         * 用户静音状态变化
         */
        void onUserMuteAudio(long joinTime, boolean isMuted);

        /**
         * 连接中断
         */
        void onConnectionInterrupt();

        /**
         * 接收附加信息延迟
         */
        void onRecvSideInfoDelay(int ms);

        /**
         * token即将过期
         */
        void onTokenWillExpire();

        /**
         * 音量提示回调
         */
        void onAudioVolumeIndication(AudioSpeakerInfo[] speakerInfos, int totalVolume);


        /**
         * USB录音
         */
        void onUsbRecording();


        /**
         * 网络质量
         */
        void onNetworkQuality(long uid, int downQuality, int upQuality);

        /**
         * 引擎频道错误
         */
        void onEngineChannelError(int onEngineChannelError);

        /**
         * 错误回调
         */
        void onError(int errorCode);

        /**
         * 音效播放结束
         */
        void onAudioEffectFinished();


        /********************** RPS事件 **********************/
        // 添加失败
        void onRPSAddFailure();

        // 添加成功
        void onRPSAddSuccess();

        // 移除成功
        void onRPSRemoveSuccess();

        // 出错
        void onRPSError(int error);

    }

    /**
     * 文件保存状态
     */
    public interface LiveBroadcastFileSaveListener {

        /**
         * 文件写入完成
         */
        void onWriteFinished(String filepath, LiveBroadcastStreamPushModule.AudioInfo audioinfo);

        /**
         * 即将达到最大的处理
         */
        void onWriteLenMAXComing(String filepath, LiveBroadcastStreamPushModule.AudioInfo audioinfo);

        /**
         * 已经达到最大的处理
         */
        void onWriteLenMAX(String filepath, LiveBroadcastStreamPushModule.AudioInfo audioinfo);

        /**
         * 文件写入出错
         */
        void onWriteError(String filepath, long fileSize);
    }

    /**
     * audio回调监听
     */
    public interface LiveBroadcastAudioListener {

        /**
         * 更新音乐位置
         */
        void onUpdataMusicPosition(long position);

        /**
         * 音效播放结束
         */
        void onEffectPlayFinished();

        /**
         * 音乐播放结束
         */
        void onMusicPlayFinished();

        /**
         * 音量回调
         */
        void onAudioVolumeChanged(float volume);
    }

    /**
     * 推流地址变更
     */
    public void onSendURLChanged(String rtmpUrl) {
        if (mLiveBroadcastController != null) {
            // Logging happens only when a controller exists, unlike setters such as setMusicVolume
            // that log before the null check.
            Logz.tag(TAG).e( "onSendURLChanged newURL = " + rtmpUrl);
            mLiveBroadcastController.onSendURLChanged(rtmpUrl);
        }
    }

    /**
     * 设置录音状态
     */
    public void recordStatusChanged(boolean isRecord) {
        if (mLiveBroadcastController != null) {
            Logz.tag(TAG).e( "recordStatusChanged isRecord = " + isRecord);
            mLiveBroadcastController.setRecordStatus(isRecord);
        }
    }

    /**
     * 获取录音状态
     */
    public boolean getRecordStatus() {
        // The short-circuiting && means the controller is never touched when null, and the result
        // is false.
        return mLiveBroadcastController != null && mLiveBroadcastController.getRecordStatus();
    }

    /**
     * 音乐播放
     */
    public void musicStatusChanged(boolean isMusicOn) {
        Logz.tag(TAG).e( "musicStatusChanged isMusicOn = " + isMusicOn);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setMusicStatus(isMusicOn);
        }
    }

    /**
     * 音乐播放
     */
    public boolean isMusicOn() {
        // Reads isMusicPlaying on the controller rather than any flag kept here; this class
        // records nothing from musicStatusChanged.
        return mLiveBroadcastController != null && mLiveBroadcastController.isMusicPlaying();
    }

    /**
     * 效果播放
     */
    public void effectStatusChanged(boolean isEffectOn) {
        Logz.tag(TAG).e( "effectStatusChanged isEffectOn = " + isEffectOn);
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.setEffectStatus(isEffectOn);
        }
    }

    /**
     * 效果播放
     */
    public boolean isEffectOn() {
        // Like isMusicOn, this asks the controller each time and returns false without one.
        return mLiveBroadcastController != null && mLiveBroadcastController.isEffectPlaying();
    }

    /**
     * 返回播放分贝数字
     */
    public float getCurrentVolume() {
        if (mLiveBroadcastController != null) {
            // Returns 0f when no controller exists.
            return mLiveBroadcastController.getCurrentVolume();
        }
        return 0f;
    }




    /**
     * 更新Token
     */
    public void renewToken(String token) {
        // Only the fact of the renewal is logged, never the token value.
        Logz.tag(TAG).i( "renewToken");
        if (mLiveBroadcastController != null) {
            mLiveBroadcastController.renewToken(token);
        }
    }

    /**
     * 返回LiveBroadcastController
     */
    public LiveBroadcastController getLiveBroadcastController() {
        // Returns the live controller, which is null after release() or Parcel restoration. Calls
        // made on it directly skip this class's logging and its isStart bookkeeping.
        return mLiveBroadcastController;
    }

    public boolean isPaused() {
        // Returns false without a controller, so a released engine never reports itself as paused.
        return mLiveBroadcastController != null && mLiveBroadcastController.isPaused();
    }


    /**
     * 暂停
     */
    public void pauseEngine() {
        if (mLiveBroadcastController != null) {
            Logz.tag(TAG).e( "pauseEngine ! ");
            // Pause and resume change no state in this class, and isStart stays as it was, so
            // startProcess is still blocked after a resume.
            mLiveBroadcastController.pauseController();
        }
    }

    /**
     * 恢复
     */
    public void resumeEngine() {
        if (mLiveBroadcastController != null) {
            Logz.tag(TAG).e( "resumeEngine ! ");
            mLiveBroadcastController.resumeController();
        }
    }

    /**
     * 释放
     */
    public void release() {
        Logz.tag(TAG).e( "release !");
        if (mLiveBroadcastController != null) {
            // The controller is released before the field is cleared, so its resources are freed
            // while it is still reachable. isStart is reset so that startProcess works again after
            // init(String) builds a new controller, and a second release only logs.
            mLiveBroadcastController.release();
            isStart = false;
            mLiveBroadcastController = null;
        }
    }

    public int getNetJitterScore() {
        if (mLiveBroadcastController != null) {
            // Both network score getters fall back to 0 without a controller.
            return mLiveBroadcastController.getNetJitterScore();
        } else {
            return 0;
        }
    }

    public int getNetScore() {
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getNetScore();
        } else {
            return 0;
        }
    }

    public int getWriteFileSampleRate() {
        if (mLiveBroadcastController != null) {
            // The write-file sample rate and bitrate getters return 0 without a controller,
            // whatever setRecordFileSave received.
            return mLiveBroadcastController.getWriteFileSampleRate();
        } else {
            return 0;
        }
    }

    public int getWriteFileBitrate() {
        if (mLiveBroadcastController != null) {
            return mLiveBroadcastController.getWriteFileBitrate();
        } else {
            return 0;
        }
    }

    public String getStreamPusherUrl() {
        if (mLiveBroadcastController != null) {
            // Returns null rather than an empty string when no controller exists, so callers must
            // null-check it.
            return mLiveBroadcastController.getStreamPusherUrl();
        } else {
            return null;
        }
    }

    /**
     * Android uses this to rebuild engines from a Parcel, and createFromParcel yields an engine
     * with no controller until init(String) is called.
     */
    public static final Creator<LiveBroadcastEngine> CREATOR = new Creator<LiveBroadcastEngine>() {
        @Override
        public LiveBroadcastEngine createFromParcel(Parcel in) {
            return new LiveBroadcastEngine(in);
        }

        @Override
        public LiveBroadcastEngine[] newArray(int size) {
            // The array holds only null entries, as the Parcelable contract expects.
            return new LiveBroadcastEngine[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds a single byte and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the started flag is written, as one byte. The controller, its listeners and
        // mRtcType are not carried, which matches the single readByte in the Parcel constructor.
        dest.writeByte((byte) (isStart ? 1 : 0));
    }
}
