/*
 * Adapts the LizhiRtcEngine singleton to the BaseThirdRTC contract. Setters store configuration,
 * and initEngine later posts a main-thread task that initialises, configures and joins the channel
 * using what was stored. Engine events arrive on eventHandler, which converts them and fans them
 * out to two optional listeners, the call listener and the engine listener. PCM frames take a
 * separate path through DorimeRTCData. A static flag tracks channel membership. Many music and
 * effect methods have no engine counterpart and only return fixed values or log.
 */
package com.dorvinia.cylavik.rtcdorime;

import android.content.Context;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.audio.PushUrlParams;
import com.dorvinia.cylavik.dore.ILizhiRtcEventHandler;
import com.dorvinia.cylavik.dore.LizhiRtcEngine;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;

import java.io.File;
import java.util.ArrayList;

public class DorimeRTCEngine extends BaseThirdRTC {
    private static final String TAG = "DorimeRTCEngine";
    private final String ENV_NAME = "SuperAudioEngine.env";

    /**
     * Static, so it is shared by every instance in the process. It becomes true only in
     * onJoinChannelSuccess and false on leaveLiveChannel or onLeaveChannelSuccess. While it is
     * true, joinLiveChannel refuses to join again.
     */
    private static boolean isChannelIn = false;
    private IRtcEngineListener mRtcEngineListener;
    public static String mQosTestIndex = "";
    /**
     * These four configuration fields are only stored by their setters and read inside the
     * initEngine runnable, so they take effect only if set before that runnable runs.
     */
    private ArrayList<String> mAddrArray;
    private int mRequestMode;
    private String mDispatchResponseJson;
    private String mParameters;
    private String mVendorKey;
    /**
     * Copied from initEngine's isSupportSEI; while it is false, sendSynchroInfo only logs and
     * sends nothing.
     */
    private boolean mIsSyncInfoEnabled = false;
    /**
     * Most events go to both listeners, call listener first. Stats, first-frame, sync-info and
     * dispatch-error events, and error 3, reach only mRtcEngineListener.
     */
    private IRtcEngineListener mCallListener;
    private DorimeRTCData mDorimeRTCData;

    private boolean mLocalVoiceMute = false;

    /**
     * Creates the frame observer once per engine instance. setEngineListener later wires it to a
     * listener, and the init runnable registers it with the engine.
     */
    public DorimeRTCEngine() {
        if (mDorimeRTCData == null) {
            mDorimeRTCData = new DorimeRTCData();
        }
    }

    /**
     * Only vendorkey, isSupportSEI, isBroadcastMode, context, mToken, roomId and houseOwner are
     * used. The work is deferred to the main handler, so this returns before the engine exists,
     * and any engine call made before the posted task runs reaches an uninitialised singleton.
     * Nothing happens if context is null.
     */
    @Override
    public void initEngine(Context context, boolean isCdnOnly, boolean isSupportSEI, String vendorkey, String mToken, long mSign, byte[] mCertificate,
                           boolean isBroadcastMode, boolean isFairPlayMode, String roomId, long houseOwner, String jsonObject,
                           int mLogFileSize, long mIp) {
        Logz.tag(TAG).i("DorimeRTCEngine initEngine vendorKey set = " + (vendorkey != null));
        mVendorKey = vendorkey;
        mIsSyncInfoEnabled = isSupportSEI;
        Logz.tag(TAG).d("initEngine");
        // Engine setup runs on the main thread. Later tasks posted to the same handler, such as
        // liveEngineRelease's destroy, therefore run after it in posting order.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (LizhiRtcEngine.getInstance() != null && context != null) {
                    LizhiRtcEngine.getInstance().init(context, mVendorKey, eventHandler);
                    if (context != null) {
                        String dorimeLogPath = context.getExternalFilesDir("audio") + File.separator
                                + "dorime.log";
                        LizhiRtcEngine.getInstance().setLogFile(dorimeLogPath, 15);
                    }
                    LizhiRtcEngine.getInstance().setDispatchAddress(mAddrArray, mRequestMode);
                    LizhiRtcEngine.getInstance().setEnabledSpeakerphone(true);
                    LizhiRtcEngine.getInstance().enableAudioVolumeIndication(200);
                    LizhiRtcEngine.getInstance().setAudioProfile(0);

                    // Parameters, client role and the frame observer are set before the join, so
                    // the channel is entered with the stored configuration and frame forwarding
                    // already in place. The join uses the stored dispatch response, not
                    // initEngine's jsonObject argument.
                    LizhiRtcEngine.getInstance().setParameters(mParameters);
                    setBroadcastMode(isBroadcastMode);
                    LizhiRtcEngine.getInstance().registerAudioFrameObserver(mDorimeRTCData);
                    joinLiveChannel(mToken, roomId, houseOwner, mDispatchResponseJson);
                    Logz.tag(TAG).d("initEngine joinLiveChannel");
                }
            }
        });
    }

    /**
     * Returns silently when already in a channel, when the engine singleton is missing or when
     * roomId is null. Success is not signalled here; it arrives later through
     * onJoinChannelSuccess.
     */
    public void joinLiveChannel(String token, String roomId, long houseOwner, String jsonObject) {
        Logz.tag(TAG).d("joinLiveChannel channelName = " + roomId);
        if (isChannelIn) {
            Logz.tag(TAG).e("DorimeRTCEngine already join");
            return;
        }
        if (LizhiRtcEngine.getInstance() == null || roomId == null) {
            return;
        }
        Logz.tag(TAG).e("DorimeRTCEngine joinLiveChannel called,mDispatchResponse = " + jsonObject);
        LizhiRtcEngine.getInstance().joinChannel(roomId, houseOwner, jsonObject);

    }

    /**
     * Derived from the static membership flag, so it reports on the process rather than on this
     * instance.
     */
    public boolean isLeaveChannel() {
        return !isChannelIn;
    }

    /**
     * Receives every engine callback. Each method checks for null listeners, so callbacks that
     * arrive before setEngineListener or setCallListener are dropped.
     */
    private ILizhiRtcEventHandler eventHandler = new ILizhiRtcEventHandler() {
        @Override
        public void onJoinChannelSuccess(long uid, long elapsed) {
            Logz.tag(TAG).i("onJoinChannelSuccess mRtcEngineListener " + mRtcEngineListener);
            Logz.tag(TAG).i("onJoinChannelSuccess mCallListener " + mCallListener);
            if (mCallListener != null) {
                mCallListener.onJoinChannelSuccess(uid);
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onJoinChannelSuccess(uid);
            }
            // Membership flags change only after the listeners are notified, so during
            // onJoinChannelSuccess isLeaveChannel() still returns true.
            isChannelIn = true;
            isLeaveChannel = false;
        }

        @Override
        public void onError(int err, String errMsg) {
            Logz.tag(TAG).e("onError err = " + err + " - " + errMsg);

            // Errors fall into three routes. Code 3 goes to the engine listener as a channel
            // error, 200 and 201 are both reported as a recording-permission problem to both
            // listeners, and every other code goes through onError, this time with the engine
            // listener first.
            switch (err) {
                // channel error, reported to the engine listener only
                case 3:
                    if (mRtcEngineListener != null) {
                        mRtcEngineListener.onEngineChannelError(err);
                    }
                    break;
                // recording could not be initialised
                case 200:
                case 201:
                    Logz.tag(TAG).e("DorimeRTCEngine the error callback Id is ERR_ADM_INIT_RECORDING");
                    if (mCallListener != null) {
                        mCallListener.onRecordPermissionProhibited();
                    }
                    if (mRtcEngineListener != null) {
                        mRtcEngineListener.onRecordPermissionProhibited();
                    }
                    break;
                default:
                    if (mRtcEngineListener != null) {
                        mRtcEngineListener.onError(err);
                    }
                    if (mCallListener != null) {
                        mCallListener.onError(err);
                    }
                    break;
            }
        }

        @Override
        public void onConnectionLost() {
            Logz.tag(TAG).d("onConnectionLost !");
            if (mCallListener != null) {
                mCallListener.onConnectionInterrupt();
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onConnectionInterrupt();
            }
        }

        @Override
        public void onUserJoined(long uid, long elapsed) {
            Logz.tag(TAG).d("onUserJoined uid " + uid);
            if (mCallListener != null) {
                mCallListener.onOtherJoinChannelSuccess(uid, null);
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onOtherJoinChannelSuccess(uid, null);
            }
        }

        @Override
        public void onUserOffline(long uid, int reason) {
            Logz.tag(TAG).d("onUserOffline uid " + uid + " reason " + reason);
            if (mCallListener != null) {
                mCallListener.onOtherUserOffline(uid, null);
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onOtherUserOffline(uid, null);
            }
        }

        @Override
        public void onUserMuteAudio(long uid, boolean muted) {

        }

        @Override
        public void onRemoteAudioStats(RemoteAudioStats stats) {
            if (mRtcEngineListener != null) {
                IRtcEngineListener.RtcRemoteAudioStats remoteAudioStats = new IRtcEngineListener.RtcRemoteAudioStats();
                remoteAudioStats.uid = stats.uid;
                remoteAudioStats.quality = stats.quality;
                remoteAudioStats.frozenRate = stats.frozenRate;
                mRtcEngineListener.onRemoteAudioStats(remoteAudioStats);
            }
        }

        @Override
        public void onFirstRemoteAudioFrame() {
            Logz.tag(TAG).i("DorimeRTCEngine onFirstRemoteAudioFrame");
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onFirstRemoteAudioFrame();
            }
        }

        @Override
        public void onReceiveSyncInfo(byte[] syncInfo) {
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onRecvSideInfo(syncInfo);
            }
        }

        @Override
        public void onFirstLocalAudioFrame() {
            Logz.tag(TAG).i("DorimeRTCEngine onFirstLocalAudioFrame");
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onFirstLocalAudioFrame();
            }
        }

        @Override
        public void onLocalAudioStats(ILizhiRtcEventHandler.LocalAudioStats stats) {
            if (mRtcEngineListener != null) {
                IRtcEngineListener.RtcLocalAudioStats localAudioStats = new IRtcEngineListener.RtcLocalAudioStats();
                localAudioStats.quality = stats.quality;
                mRtcEngineListener.onLocalAudioStats(localAudioStats);
            }
        }

        // These events are received but not forwarded.
        @Override
        public void onReceiveTransportDelay(long delay, long netWorkType) {

        }

        @Override
        public void onRPSAddSuccess() {
            Logz.tag(TAG).i("DorimeRTCEngine onRPSAddSuccess");
            if (mCallListener != null) {
                mCallListener.onRPSAddSuccess();
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onRPSAddSuccess();
            }
        }

        @Override
        public void onRPSError(int errCode) {
            Logz.tag(TAG).i("DorimeRTCEngine onRPSError: " + errCode);
            // 402: adding the push stream failed
            if (errCode == 402){
                if (mCallListener != null) {
                    mCallListener.onRPSAddFailure();
                }
                if (mRtcEngineListener != null) {
                    mRtcEngineListener.onRPSAddFailure();
                }
            } else {
                if (mCallListener != null) {
                    mCallListener.onRPSError(errCode);
                }
                if (mRtcEngineListener != null) {
                    mRtcEngineListener.onRPSError(errCode);
                }
            }
        }

        @Override
        public void onRPSRemoveSuccess() {
            Logz.tag(TAG).i("DorimeRTCEngine onRPSRemoveSuccess");
            if (mCallListener != null) {
                mCallListener.onRPSRemoveSuccess();
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onRPSRemoveSuccess();
            }
        }

        @Override
        public void onLeaveChannelSuccess() {

            Logz.tag(TAG).d("onLeaveChannel mRtcEngineListener " + mRtcEngineListener);
            Logz.tag(TAG).d("onLeaveChannel mCallListener " + mCallListener);

            if (mCallListener != null) {
                mCallListener.onLeaveChannelSuccess();
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onLeaveChannelSuccess();
            }

            // The flags are cleared here as well as in leaveLiveChannel, so membership also ends
            // when a leave completes that did not start from leaveLiveChannel.
            isChannelIn = false;
            isLeaveChannel = true;
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers) {
            // Listeners get null when the engine reports no speakers. The fixed value 100 is
            // passed with every indication.
            AudioSpeakerInfo[] audioSpeakerInfo = convertAudioSpeakerInfo(speakers);
            if (mCallListener != null) {
                mCallListener.onAudioVolumeIndication(audioSpeakerInfo, 100);
            }
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onAudioVolumeIndication(audioSpeakerInfo, 100);
            }
        }


        // Copies uid and volume in input order, one AudioSpeakerInfo per entry; for example, two
        // speakers give a two-element array. A null or empty input returns null rather than an
        // empty array.
        private AudioSpeakerInfo[] convertAudioSpeakerInfo(AudioVolumeInfo[] speakers) {
            if (speakers != null && speakers.length > 0) {
                AudioSpeakerInfo[] audioSpeakerInfoArray = new AudioSpeakerInfo[speakers.length];
                for (int i = 0; i < speakers.length; i++) {
                    AudioSpeakerInfo audioSpeakerInfo = new AudioSpeakerInfo();
                    audioSpeakerInfo.uid = speakers[i].uid;
                    audioSpeakerInfo.volume = speakers[i].volume;
                    audioSpeakerInfoArray[i] = audioSpeakerInfo;
                }
                return audioSpeakerInfoArray;
            }
            return null;
        }

        @Override
        public void onDispatchError() {
            if (mRtcEngineListener != null) {
                mRtcEngineListener.onDispatchError();
            }
        }

        @Override
        public void onWarning(int warn, String msg) {

        }

        @Override
        public void onRequestRtcServerSuccess(int requestType, String serverAddress) {
        }

    };


    /**
     * Destroy is posted to the main handler, so if init was posted earlier it runs first and is
     * not skipped by this release.
     */
    @Override
    public void liveEngineRelease() {
        Logz.tag(TAG).d("liveEngineRelease");
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LizhiRtcEngine.destroy();
            }
        });
    }

    @Override
    public void leaveLiveChannel() {
        Logz.tag(TAG).d("leaveLiveChannel !");
        // Flags are cleared at once, before the engine confirms the leave, so joinLiveChannel can
        // be called again right away. They stay cleared even when no engine instance exists.
        isChannelIn = false;
        isLeaveChannel = true;
        if (LizhiRtcEngine.getInstance() != null) {
            LizhiRtcEngine.getInstance().leaveChannel();
        } else {
            Logz.tag(TAG).w("LizhiRtcEngine.getInstance() is null");
        }
    }

    @Override
    public void renewToken(String token) {
    }

    @Override
    public void muteLocalVoice(boolean isMute) {
        mLocalVoiceMute = isMute;
        Logz.tag(TAG).d("muteLocalVoice isMute = " + isMute);
        LizhiRtcEngine.getInstance().muteLocalAudioStream(isMute);
    }

    @Override
    public int setAudioProfile(AudioEngineProfile audioProfile, SoundScenario audioScenario) {
        return 0;
    }

    @Override
    public void setConnectVolumeCallbcakTime(int time) {
        // Changes the interval that initEngine first set to 200.
        LizhiRtcEngine.getInstance().enableAudioVolumeIndication(time);
    }

    @Override
    public boolean isSpeakerMode() {
        return LizhiRtcEngine.getInstance().isSpeakerphoneEnabled();
    }

    @Override
    public void setConnectMode(boolean isSpeaker, boolean bluetoothModel) {
        Logz.tag(TAG).d("setConnectMode isSpeaker = " + isSpeaker);
        LizhiRtcEngine.getInstance().setEnabledSpeakerphone(isSpeaker);
    }

    @Override
    public void muteALLRemoteVoice(boolean isMute) {
        LizhiRtcEngine.getInstance().muteAllRemoteAudioStreams(isMute);
    }

    /**
     * Also rewires the frame observer, so PCM frames and engine events reach the same listener.
     * Passing null stops both.
     */
    @Override
    public void setEngineListener(IRtcEngineListener listener) {
        Logz.tag(TAG).d("DorimeRTCEngine setEngineListener listener = " + listener);
        mRtcEngineListener = listener;
        if (mDorimeRTCData != null) {
            Logz.tag(TAG).w("DorimeRTCEngine setEngineListener mDorimeRTCData = " + mDorimeRTCData);
            mDorimeRTCData.setEngineListener(listener);
        }
    }

    @Override
    public void setCallListener(IRtcEngineListener listener) {
        mCallListener = listener;
    }

    /**
     * Called from the init runnable with initEngine's isBroadcastMode; the engine's return value
     * is passed back unchanged.
     */
    @Override
    public int setBroadcastMode(boolean isCdnOnly) {
        // client role 0 when set, 1 otherwise
        return LizhiRtcEngine.getInstance().setClientRole(isCdnOnly ? 0 : 1);
    }

    @Override
    public void setSingRoles(boolean isSingRoles) {

    }

    /**
     * Copies each field of the audio-layer parameters into the engine's own PushUrlParams type; a
     * null argument does nothing.
     */
    @Override
    public void addRtmpPushStreamUrl(PushUrlParams params) {
        if (params == null) {
            return;
        }
        Logz.tag(TAG).i("addRtmpPushStreamUrl type = " + params.volIndicateType);
        com.dorvinia.cylavik.dore.PushUrlParams doreParams = new com.dorvinia.cylavik.dore.PushUrlParams();
        doreParams.url = params.url;
        doreParams.channel = params.channel;
        doreParams.sampleRate = params.sampleRate;
        doreParams.bitRate = params.bitRate;
        doreParams.volIndicateType = params.volIndicateType;
        LizhiRtcEngine.getInstance().addPushRtmpStreamUrl(doreParams);
    }

    /**
     * Arguments map by position: audioSampleBit fills channel, videoBitrate fills bitRate, and
     * volIndicateType is fixed at 1.
     */
    @Override
    public void addRtmpPushStreamUrl(String url, int videoBitrate, int audioSampleRate, int audioSampleBit) {
        Logz.tag(TAG).e("DorimeRTCEngine addRtmpPushStreamUrl type = " + 1);
        com.dorvinia.cylavik.dore.PushUrlParams params = new com.dorvinia.cylavik.dore.PushUrlParams();
        params.url = url;
        params.channel = audioSampleBit;
        params.sampleRate = audioSampleRate;
        params.bitRate = videoBitrate;
        params.volIndicateType = 1;
        LizhiRtcEngine.getInstance().addPushRtmpStreamUrl(params);
    }

    @Override
    public void setDispatchAddress(ArrayList<String> address, int requestMode) {
        mAddrArray = address;
        mRequestMode = requestMode;
    }

    @Override
    public void setParameters(String parameters) {
        mParameters = parameters;
    }

    @Override
    public void setDispatchRespond(String jsonObject) {
        mDispatchResponseJson = jsonObject;
    }

    /**
     * The value is whatever the engine reports for its native audio processor; nothing here checks
     * or stores it.
     */
    @Override
    public long getEngineHandle() {
        Logz.tag(TAG).d("getEngineHandle ! ");
        return LizhiRtcEngine.getInstance().getNativeAudioProcessor();
    }


    /**
     * The sound-console, ear-monitor, music and effect methods from here on have no engine call.
     * Effect playback calls return -1, music queries return 0 or false, and setters either log or
     * do nothing.
     */
    @Override
    public void initLZSoundConsole() {

    }

    @Override
    public float getSingMusicVolume() {
        return 0;
    }

    @Override
    public boolean isMusicPlaying() {
        return false;
    }

    @Override
    public void setEarMonitor(boolean isOpen) {

    }

    @Override
    public int startAudioEffectPlaying(String filePath) {
        return -1;
    }

    @Override
    public void setStrength(float strength) {

    }

    @Override
    public void setMusicDelaySlices(int time) {
        Logz.tag(TAG).e("LiveBroadcastVoiceConnectModule setMusicDelaySlices delaySlices = " + time);
    }

    @Override
    public long getMusicLength() {
        return 0;
    }

    @Override
    public void setConnectSingMode(boolean isSingingMode) {

    }


    @Override
    public void setMusicVolume(float volume) {
        Logz.tag(TAG).e("LiveBroadcastVoiceConnectModule setMusicVolume volume = " + volume);
    }

    @Override
    public void setVoiceVolume(float volume) {
        Logz.tag(TAG).e("LiveBroadcastVoiceConnectModule setVoiceVolume volume = " + volume);
    }

    @Override
    public void setMusicPosition(long position) {

    }

    @Override
    public boolean isEarMonitoring() {
        return false;
    }

    @Override
    public void setLowLatencyMode(boolean isLowLatency) {

    }

    @Override
    public int pauseAudioEffectPlaying() {
        return -1;
    }

    @Override
    public int resumeAudioEffectPlaying() {
        return -1;
    }

    @Override
    public void releaseLZSoundConsole() {

    }

    @Override
    public void setMusicDecoder(String musicID) {
        Logz.tag(TAG).e("LiveBroadcastVoiceConnectModule setMusicDecoder musicPath = " + musicID);
    }

    @Override
    public void setMusicStatus(boolean musicStatus) {
        Logz.tag(TAG).e("LiveBroadcastVoiceConnectModule setMusicStatus isMusicStatus = " + musicStatus);
    }

    @Override
    public void removeRtmpPushStreamUrl() {
        LizhiRtcEngine.getInstance().removePushRtmpStreamUrl();
    }

    /**
     * The payload is logged as a String decoded with the platform charset, even when sending is
     * off. A null array would throw while the log line is built.
     */
    @Override
    public void sendSynchroInfo(byte[] synchroInfo) {
        Logz.tag(TAG).i("DorimeRTCEngine sendSynchroInfo: " + new String(synchroInfo));
        Logz.tag(TAG).i("DorimeRTCEngine mIsSyncInfoEnabled: " + mIsSyncInfoEnabled );
        if(mIsSyncInfoEnabled){
            LizhiRtcEngine.getInstance().sendSyncInfo(synchroInfo);
        }
    }

    /**
     * Returns -1 when there is no engine instance; otherwise returns the engine's own result.
     */
    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int recordingSignalVolume) {
        if (LizhiRtcEngine.getInstance() != null) {
            return LizhiRtcEngine.getInstance().adjustRemoteAudioVolume(uid, recordingSignalVolume);
        }
        return -1;
    }

    @Override
    public String getSdkVersion() {
        return LizhiRtcEngine.getInstance().getSdkVersion();
    }

    /**
     * Reports the same string as getSdkVersion.
     */
    @Override
    public String getDoreVersion() {
        return LizhiRtcEngine.getInstance().getSdkVersion();
    }
}
