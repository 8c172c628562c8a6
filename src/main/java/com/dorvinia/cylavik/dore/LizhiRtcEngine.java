/*
 * Wraps a native voice engine from the "dore" library behind a process-wide singleton, forwarding
 * most calls straight to JNI methods and adding Android audio routing around them. init must come
 * first: it copies a model asset to external storage, registers for WebRTC recording errors,
 * caches the AudioManager, builds the event observer and reporting agent, and posts creation of an
 * RtcAudioManager to the main handler. Role changes, speakerphone toggles, device changes and
 * channel joins all go through setAudioMode, which picks normal or communication mode from headset
 * state, role, and the mode and scenario given to setParameters. WebRTC record and track failures
 * reach the observer as codes 200 to 205 and are then fed back into setParameters on the main
 * thread.
 */
package com.dorvinia.cylavik.dore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dorvinia.cylavik.dore.utilities.CommandUtil;
import com.dorvinia.cylavik.dore.utilities.RDSAgentReport;
import com.dorvinia.cylavik.dore.utilities.RtcAudioManager;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.ContextUtils;
import org.webrtc.Logging;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;

@Keep
public class LizhiRtcEngine implements IRtcEngineInterface, RtcAudioManager.AudioManagerEvents,
        WebRtcAudioRecord.WebRtcAudioRecordErrorCallback, WebRtcAudioTrack.WebRtcAudioTrackErrorCallback{
    private static final String TAG = "LizhiRtcEngineImpl";
    private static String SDK_VERSION = "1.7.9";

    private int mCurClientRole = 0;
    private boolean useNormalModel = false;

    private int mDefaultMode = 1;
    private int mDeviceAecDelayMs = 150;
    private float mDeviceGainDb = 7.0f;
    private int mEnableHwAec = 1;
    private int mEnableSoftAec = 1;
    private int mDefaultAudioSource = 1;
    private int mEnableTransient = 0;
    private int mAecLevel = 1;
    private float mPlayoutGain = 1.0f;
    private int mEnableHeadsetOptimize = 1;
    private int mEnableNsInt = 1;
    private boolean mEnableAec = true;
    private boolean mEnableNs = true;
    private boolean mEnableDrc = true;
    private boolean mEnableOutResample = true;
    /**
     * Changed only by setClientRole for roles 0 and 1; reported to the reporting agent and
     * compared in setAudioMode, where "audience" selects the media path.
     */
    private String mRole = "broadcaster";
    private final String MODE_MCU = "MCU";
    private final String MODE_SFU = "SFU";
    /**
     * Replaced by the "rtcModel_" key in setParameters; "SFU" together with mScenario == 1 makes
     * setAudioMode use communication mode regardless of role or headset.
     */
    private String mRtcMode = MODE_MCU;
    private int mProfile = 0;
    private int mScenario = 0;
    /**
     * Refreshed on each joinChannel and sent to native code as {"isEmulator": value}.
     */
    private boolean mIsEmulator = false;
    private Handler mAsyncHandler;
    /**
     * Taken from the context given to init; while null, setAudioMode does nothing and
     * setEnabledSpeakerphone returns -1.
     */
    private AudioManager audioManager;
    /**
     * Assigned on the main thread in doInit, or set to null if creation throws; each posted start
     * or stop checks for null and returns early.
     */
    private RtcAudioManager mRtcAudioManager;

    static {
        // A failed load is only logged, so the class still loads, but any later call to a native
        // method throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("dore");
        } catch (UnsatisfiedLinkError e) {
            Logz.e(TAG, "Failed to load native library: dore" + e);
        }
    }

    @Keep
    private native int nativeInit(Context ctx, String appid, RtcEngineObserver observer);

    @Keep
    private native int nativeJoinChannel(String key, long channel, String info);

    @Keep
    private native int nativeSetClientRole(int role);

    @Keep
    private native int nativeSetEnabledSpeakerphone(boolean enabled);

    @Keep
    private native boolean nativeIsSpeakerphoneEnabled();

    @Keep
    private native int nativeSendSyncInfo(byte[] message);

    @Keep
    private native int nativeMuteRemoteAudioStream(long uid, boolean muted);

    @Keep
    private native int nativeSetLogFile(String filePath, int level);

    @Keep
    private native int nativeAdjustRemoteAudioVolume(long uid, int volume);

    @Keep
    private native int nativeSetAudioProfile(int sampleRate);

    @Keep
    private native int nativeLeaveChannel();

    @Keep
    protected native int nativeUninit();

    @Keep
    private native long nativeGetNativeAudioProcessor();

    @Keep
    private native String nativeGetSdkVersion();

    @Keep
    private native int nativeAddPushRtmpStreamUrl(String url, int elementBitrateKBps, int sampleRate,
                                                    int channel, int volIndicateType);

    @Keep
    private native int nativeRemovePushRtmpStreamUrl();

    @Keep
    private native int nativeSetDispatchRespond(String dispatchRespond);

    @Keep
    private native int nativeSetDispatchAddress(String dispatchAddress, int dispatchPort);

    @Keep
    private native int nativeMuteAllRemoteAudioStreams(boolean muteAllStream);

    @Keep
    private native int nativeEnableAudioVolumeIndication(int interval);

    @Keep
    private native int nativeMuteLocalAudioStream(boolean localMute);

    @Keep
    private native int nativeSetParameters(String params);

    @Keep
    private native int nativeRegisterAudioFrameObserver(IAudioFrameObserver observer);

    @Keep
    private native int nativeUnregisterAudioFrameObserver();

    @Keep
    private long m_rtcEngineC;
    /**
     * Created in doInit around the caller's handler and passed to nativeInit; setAudioMode sends
     * RDS events through it and the error callbacks send error codes.
     */
    @Keep
    private RtcEngineObserver m_observer = null;

    /**
     * Private so that the holder's INSTANCE is the only engine.
     */
    private LizhiRtcEngine() {}

    /**
     * Tears down the singleton's native side, then flushes cached reports; it does not leave the
     * channel or stop RtcAudioManager.
     */
    public static void destroy() {
        getInstance().nativeUninit();
        //flush 所有缓存日志上报
        RDSAgentReport.flushRDSAgent();
    }

    /**
     * Sets up WebRTC's context, the observer and the reporting agent before nativeInit, so the
     * agent already has the SDK version, vendor key and client type when native code starts.
     */
    private boolean doInit(Context ctx, String appId, ILizhiRtcEventHandler handler) {
        ContextUtils.initialize(ctx);
        m_observer = new RtcEngineObserver(handler);
        //RDSAgent中维护的配置json参数创建及日志缓存的创建
        RDSAgentReport.create(ctx, 0, null);

        //设置SDK VERSION及VENDOR KEY，但用户身份标识在用户进入房间后才能确定
        RDSAgentReport.setSdkVersion(LizhiRtcEngine.getInstance().getSdkVersion());
        RDSAgentReport.setVendorKey(appId);
        RDSAgentReport.setClientType(mRole);

        // The native result is ignored, so doInit returns true even if native init fails.
        nativeInit(ctx, appId, m_observer);

        //初始化用于控制音频播放模式和输出设备的RtcAudioManager实例
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs later on the main thread; posts run in order, so a start that
                    // joinChannel posts after init sees the result of this creation.
                    mRtcAudioManager = RtcAudioManager.create(ctx);
                } catch (Exception e) {
                    mRtcAudioManager = null;
                    Logging.e(TAG, "fail to create RtcAudioManager");
                }
            }
        });
        return true;
    }

    /**
     * The holder class is loaded on first use, which gives lazy creation that is thread safe under
     * the class-loading rules.
     */
    public static LizhiRtcEngine getInstance() {
        return LizhiRtcEngineHolder.INSTANCE;
    }

    private static class LizhiRtcEngineHolder {
        private static final LizhiRtcEngine INSTANCE = new LizhiRtcEngine();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags; any exception leaves the result
     * false.
     */
    public static boolean isApkInDebug(Context context) {
        boolean isApkDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isApkDebug = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
        }
        return isApkDebug;
    }

    /**
     * True whenever the default adapter's HEADSET profile is in any state other than disconnected,
     * so connecting and disconnecting count. Without an adapter, getDefaultAdapter returns null,
     * and the exception that follows counts as connected, like any other failure.
     */
    private boolean isBlueToothHeadsetConnected() {
        boolean connected = false;

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_DISCONNECTED) {
                connected = true;
            }
        } catch (Exception e) {
            // state unknown, treated as connected
            connected = true;
        }

        return connected;
    }

    /**
     * Reports an RDS start event, then chooses the audio mode; it returns true whether or not
     * audioManager is set, so callers cannot tell if anything changed.
     */
    private boolean setAudioMode() {
        Logging.i(TAG, "setAudioMode");

        if (audioManager != null) {
            boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
            // Bluetooth is treated as present if SCO or A2DP is on or the headset profile reports
            // any non-disconnected state.
            boolean bTHeadsetOn = audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn() || isBlueToothHeadsetConnected();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "EVENT_AUDIO_RTC_START");
                // audioDevice is 1 for a wired headset and 0 otherwise; Bluetooth does not affect
                // this value.
                jsonObject.put("audioDevice", wiredHeadsetOn ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            m_observer.onRds(jsonObject.toString(), false);
            // This branch sets only the AudioManager mode; unlike the others, it leaves the WebRTC
            // record and track modes as they were.
            if (MODE_SFU.equals(mRtcMode) && mScenario == 1) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                // Wired headset or audience role takes the media path, e.g. a broadcaster with
                // wired headphones also lands here.
                if (wiredHeadsetOn || mRole == "audience") {
                    Logging.i(TAG, "current audio mode is media");

                    // When a Bluetooth headset is present the mode is left untouched, so whatever
                    // mode was set before stays in effect.
                    if (!bTHeadsetOn) {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                        WebRtcAudioRecord.setRecordMode(AudioManager.MODE_NORMAL);
                        WebRtcAudioTrack.setTrackMode(AudioManager.MODE_NORMAL);
                    }
                } else {
                    //主播
                    Logging.i(TAG, "current audio mode is communication");

                    // Broadcaster without a wired headset: the system, recorder and player all
                    // switch to communication mode together.
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    WebRtcAudioRecord.setRecordMode(AudioManager.MODE_IN_COMMUNICATION);
                    WebRtcAudioTrack.setTrackMode(AudioManager.MODE_IN_COMMUNICATION);
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Returns "<external storage>/lizhi/<name>", copying the asset there only if no file of that
     * name exists yet; an existing file is reused without checking its contents.
     */
    public String copyModelToSdcard(@NonNull Context context, String name){
        String destPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lizhi";
        File dest = new File(destPath);
        if (!dest.exists()) {
            // mkdir creates only the last directory level and its result is ignored.
            dest.mkdir();
        }

        String fileName = destPath + "/" + name;
        File destFile = new File(fileName);
        if (destFile.exists()) {
            return fileName;
        }

        try {
            InputStream is = context.getResources().getAssets().open(name);
            // The whole asset is read in one read call into a buffer sized by available().
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            OutputStream os = new FileOutputStream(fileName);
            os.write(buffer);
            os.flush();
            os.close();
            is.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        // The path is returned even after an IOException, so the returned path alone does not
        // prove the file exists.
        return fileName;
    }

    /**
     * The AudioManager comes from the given context, but doInit receives the application context;
     * because doInit returns true, this always returns the singleton.
     */
    public LizhiRtcEngine init(@NonNull Context ctx, @NonNull String appId, @NonNull ILizhiRtcEventHandler handler) {
        //copy模型到sdcard
        copyModelToSdcard(ctx, "log_fcnn_939_0.9488_128_2048_32.mnn");
        // Only the recording side is registered here for error callbacks.
        WebRtcAudioRecord.setErrorCallback(this);
        audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        return getInstance().doInit(ctx.getApplicationContext(), appId, handler) ? getInstance() : null;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Role 0 maps to "broadcaster" and 1 to "audience"; any other value leaves mRole as it was but
     * is still passed to native code.
     */
    @Override
    public int setClientRole(int role) {
        //主播-0 观众-1
        if (role == 0) {
            mRole = "broadcaster";
        } else if (role == 1) {
            mRole = "audience";
        }

        RDSAgentReport.setClientType(mRole);
        // Audio mode is re-chosen before native code learns the role, because setAudioMode reads
        // mRole.
        setAudioMode();
        return nativeSetClientRole(role);
    }

    @Override
    public int setEnabledSpeakerphone(final boolean enabled) {
        if (audioManager == null) {
            return -1;
        }

        audioManager.setSpeakerphoneOn(enabled);
        setAudioMode();

        return 0;
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return nativeIsSpeakerphoneEnabled();
    }

    @Override
    public int joinChannel(String permitKey, long uid, String channelName) {
        setAudioMode();

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcAudioManager == null) {
                    return;
                }

                try {
                    // This engine becomes the device listener, so onAudioDeviceChanged can follow;
                    // the start runs on the main thread and may happen after nativeJoinChannel.
                    mRtcAudioManager.start(LizhiRtcEngine.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //获取基本信息是否为模拟器
        mIsEmulator = CommandUtil.getSingleInstance().checkEmulator();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isEmulator", mIsEmulator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent straight to native code, bypassing setParameters, so mRtcMode, mProfile and
        // mScenario are not touched.
        nativeSetParameters(jsonObject.toString());

        // The long uid is passed as the second native argument and the channel name as the third.
        return nativeJoinChannel(permitKey, uid, channelName);
    }

    @Override
    public int leaveChannel() {
        // The manager stop is posted while the flush and native leave run at once on the calling
        // thread.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcAudioManager == null) {
                    return;
                }

                try {
                    mRtcAudioManager.stop();
                } catch (Exception e) {
                    Logging.e(TAG, e.toString());
                }
            }
        });
        //在退出房间时flush上报缓存
        RDSAgentReport.flushRDSAgent();

        return nativeLeaveChannel();
    }

    @Override
    public long getNativeAudioProcessor() {
        return nativeGetNativeAudioProcessor();
    }

    @Override
    public int addPushRtmpStreamUrl(PushUrlParams params) {
        return nativeAddPushRtmpStreamUrl(
                params.url, params.bitRate, params.sampleRate, params.channel, params.volIndicateType);
    }

    /**
     * Same as the PushUrlParams overload, with volIndicateType fixed at 1.
     */
    @Override
    public int addPushRtmpStreamUrl(String url, int elementBitrateKBps, int sampleRate, int channel) {
        return nativeAddPushRtmpStreamUrl(
                url, elementBitrateKBps, sampleRate, channel, 1);
    }

    @Override
    public int removePushRtmpStreamUrl() {
        return nativeRemovePushRtmpStreamUrl();
    }

    @Override
    public void setDispatchRespond(String dispatchRespond) {
        nativeSetDispatchRespond(dispatchRespond);
    }

    @Override
    public void setDispatchAddress(ArrayList<String> dispatchAddress, int dispatchPort) {
        StringBuilder addrList = new StringBuilder();
        if (dispatchAddress == null) {
            return;
        }
        for (String addr : dispatchAddress) {
            addrList.append(";").append(addr);
        }
        nativeSetDispatchAddress(addrList.toString(), dispatchPort);
    }

    @Override
    public int muteRemoteAudioStream(long uid, boolean muted) {
        return nativeMuteRemoteAudioStream(uid, muted);
    }

    @Override
    public int muteAllRemoteAudioStreams(final boolean muted) {
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcAudioManager == null) {
                    return;
                }

                try {
                    if (muted) {
                        mRtcAudioManager.stop();
                    } else {
                        mRtcAudioManager.start(LizhiRtcEngine.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return nativeMuteAllRemoteAudioStreams(muted);
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        return nativeMuteLocalAudioStream(muted);
    }

    @Override
    public int enableAudioVolumeIndication(int intervalInMs) {
        return nativeEnableAudioVolumeIndication(intervalInMs);
    }

    @Override
    public void setLogFile(String filePath, int logFileSizeInMB) {
        nativeSetLogFile(filePath, logFileSizeInMB);
    }

    @Override
    public void setParameters(String params) {
        if (params == null) {
            return;
        }

        try {
            JSONObject en = new JSONObject(params);
            if (en.has("rtcModel_")) {
                mRtcMode = en.optString("rtcModel_");
            }

            if (en.has("profile")) {
                // optInt gives 0 for values that are not numbers.
                mProfile = en.optInt("profile");
            }

            if (en.has("scenario")) {
                mScenario = en.optInt("scenario");
            }

            if (en.has("transactionId")) {
                RDSAgentReport.setTransactionId(en.optLong("transactionId"));
            }

        } catch (Exception e) {
            // A parse failure keeps the earlier local values, yet the raw string still goes to
            // native code below.
            e.printStackTrace();
        }

        //调用JNI接口
        nativeSetParameters(params);
    }

    @Override
    public int adjustRemoteAudioVolume(long uid, int volume) {
        return nativeAdjustRemoteAudioVolume(uid, volume);
    }

    @Override
    public int setAudioProfile(int profile) {
        return nativeSetAudioProfile(profile);
    }

    @Override
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        return nativeRegisterAudioFrameObserver(observer);
    }

    /**
     * Returns 0 whatever the native call reports.
     */
    @Override
    public int unregisterAudioFrameObserver() {
        nativeUnregisterAudioFrameObserver();
        return 0;
    }

    @Override
    public int sendSyncInfo(byte[] message) {
        return nativeSendSyncInfo(message);
    }

    /**
     * Prefers Bluetooth whenever it is among the available devices, then re-chooses the audio mode
     * for the new routing.
     */
    @Override
    public void onAudioDeviceChanged(RtcAudioManager.AudioDevice selectedAudioDevice,
                                     Set<RtcAudioManager.AudioDevice> availableAudioDevices) {
        Logging.i(TAG, "onAudioDeviceChanged: " + availableAudioDevices + ", selected: "
                + selectedAudioDevice);

        if (availableAudioDevices.contains(RtcAudioManager.AudioDevice.BLUETOOTH)) {
            mRtcAudioManager.selectAudioDevice(RtcAudioManager.AudioDevice.BLUETOOTH);
        }
        setAudioMode();
    }

    /**
     * Record failure: code 202 goes to the observer, then {"audioDeviceErrorInfo":202} is posted
     * to setParameters, which finds none of its keys and only forwards it to native code.
     */
    @Override
    public void onWebRtcAudioRecordError(String message) throws JSONException {
        Logging.e(TAG, "onWebRtcAudioRecordError: " + message);

        if (m_observer != null) {
            m_observer.onError(202, message);
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioDeviceErrorInfo", 202);

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The singleton is used here, which is this same instance.
                LizhiRtcEngine.getInstance().setParameters(jsonObject.toString());
            }
        });
    }

    @Override
    public void onWebRtcAudioRecordInitError(String message) throws JSONException {
        Logging.e(TAG, "onWebRtcAudioRecordInitError: " + message);

        if (m_observer != null) {
            m_observer.onError(200, message);
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioDeviceErrorInfo", 200);

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LizhiRtcEngine.getInstance().setParameters(jsonObject.toString());
            }
        });
    }

    @Override
    public void onWebRtcAudioRecordStartError(
            WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String message) throws JSONException {
        Logging.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + message);

        if (m_observer != null) {
            m_observer.onError(201, message);
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioDeviceErrorInfo", 201);

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LizhiRtcEngine.getInstance().setParameters(jsonObject.toString());
            }
        });
    }

    @Override
    public void onWebRtcAudioTrackError(String message) throws JSONException {
        Logging.e(TAG, "onWebRtcAudioTrackError: " + message);

        if (m_observer != null) {
            m_observer.onError(205, message);
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioDeviceErrorInfo", 205);

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LizhiRtcEngine.getInstance().setParameters(jsonObject.toString());
            }
        });
    }

    @Override
    public void onWebRtcAudioTrackInitError(String message) throws JSONException {
        Logging.e(TAG, "onWebRtcAudioTrackInitError: " + message);

        if (m_observer != null) {
            m_observer.onError(203, message);
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioDeviceErrorInfo", 203);

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LizhiRtcEngine.getInstance().setParameters(jsonObject.toString());
            }
        });
    }

    @Override
    public void onWebRtcAudioTrackStartError(String message) throws JSONException {
        Logging.e(TAG, "onWebRtcAudioTrackStartError: " + message);

        if (m_observer != null) {
            m_observer.onError(204, message);
        }

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("audioDeviceErrorInfo", 204);

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LizhiRtcEngine.getInstance().setParameters(jsonObject.toString());
            }
        });
    }
}
