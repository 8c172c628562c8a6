/*
 * A process-wide singleton that runs a live interactive audio and video session. It asks a
 * dispatch server which RTC engine and settings to use, creates the matching
 * LiveInteractiveBaseEngine, joins it, and relays engine, audio-route and focus events to the
 * app's IInteractiveEventHandler. Public calls check their arguments, return at once, and queue
 * their work on the interface HandlerThread, where lockEvent and unlockEvent serialize it through
 * the shared mBlocking flag. joinChannel and switchChannel keep that flag held until the
 * asynchronous dispatch answer and the engine join finish, so later calls wait. Settings made
 * before or between joins are cached in fields and replayed by restoreState after every
 * onJoinChannelSuccess. The dispatch request uses a WebSocket IDL client when it is ready and HTTP
 * otherwise; failures are retried after one second, and metrics are posted through RDSAgentUtils
 * throughout.
 */
package com.dorvinia.cylavik.liveinteractive;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentezo.component.basetool.env.Component;
import com.zentezo.component.basetool.env.Environments;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.audio.JsonUtils;
import com.dorvinia.cylavik.liveinteractive.idl.IDLClientCenter;
import com.dorvinia.cylavik.liveinteractive.idl.IDLLiveInteractiveDispatchServer;
import com.dorvinia.cylavik.liveinteractive.idl.IDLResultCallback;
import com.dorvinia.cylavik.liveinteractive.internal.IInteractiveRtcListener;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveAgoraEngine;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveAudioProcessor;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveBaseEngine;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveDoreEngine;
import com.dorvinia.cylavik.liveinteractive.internal.LiveInteractiveZegoEngine;
import com.dorvinia.cylavik.liveinteractive.utils.BluetoothStateManager;
import com.dorvinia.cylavik.liveinteractive.utils.HeadsetPlugReceiver;
import com.dorvinia.cylavik.liveinteractive.utils.HttpClientHelper;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveDispatcherServer;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveInfo;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;
import com.dorvinia.cylavik.liveinteractive.utils.NetworkStateReceive;
import com.dorvinia.cylavik.liveinteractive.utils.PollingUtil;
import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.probe.Probe;
import com.dorvinia.cylavik.probe.ProbeEventHandler;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the app-facing interface plus the listener interfaces for headset, Bluetooth, engine,
 * dispatcher, polling and probe events, so each collaborator calls back into this same instance;
 * the single instance comes from LiveInteractiveEngineHolder.
 */
public class LiveInteractiveEngine
        implements IInteractiveEngineInterface, HeadsetPlugReceiver.IHeadsetListen,
        BluetoothStateManager.IBluetoothStateListen, IInteractiveRtcListener,
        LiveInteractiveDispatcherServer.ILiveRequestListener,
        PollingUtil.PollingStatusObserver, ProbeEventHandler {
    private static final String TAG = "LiveInteractiveEngine";
    /**
     * Reported as mVersion in every LiveInteractiveInfo and as engineVersion in the RDS unify
     * content set at join.
     */
    private static final String SDK_VERSION = "1.3.6";

    /// interactive
    private Context mContext;
    /**
     * 0 makes joinChannel use live mode 1; 1 makes it pick mode 2 or 3 by client role.
     * setChannelMode accepts only 0 or 1.
     */
    private int mChannelMode = 0;
    /**
     * 1 is broadcaster and 2 is audience, matching the role strings sent to the dispatcher;
     * leaveChannel resets it to 1.
     */
    private int mClientRole = 1;
    /**
     * Kept so that rejoin paths (setClientRole, onDispatchError, onSdkTypeChanged) can call
     * joinChannel again with the same arguments.
     */
    private String mAppId = "";
    private String mChannelName = "";
    /**
     * Either the caller's uid or an 8-digit random one made in joinChannel; onJoinChannelSuccess
     * fills it from the engine only while it is still 0.
     */
    private long mUid;
    /**
     * Derived for each join from mChannelMode and mClientRole; value 3 is the case where no audio
     * processor is created after the join.
     */
    private int mLiveMode;

    /**
     * User-requested states cached so restoreState can apply them to a new engine after each join;
     * leaveChannelInternal clears them unless an sdk switch is in progress.
     */
    private boolean mMuteAllRemoteAudioStream = false;
    private boolean mMuteMic = false;
    private boolean mHasMuteLocalVoice = false;
    /**
     * Copied into LiveInteractiveInfo by joinChannel and into the audio processor when it is
     * created, so a change affects only the next join or processor.
     */
    boolean enableHighQuality = false;
    boolean enableSyncInfo = false;
    /**
     * Set by onSdkTypeChanged and cleared on the following first join success; while it is true,
     * audio focus events are not forwarded and that join is reported as a rejoin.
     */
    boolean sdkChanging = false;
    /**
     * The route used when no wired or Bluetooth headset is active; every routing callback and
     * restoreState fall back to it.
     */
    boolean defaultSpeakerphone = true;
    /**
     * Last requested overall playback volume, 100 by default and again after a normal leave;
     * restoreState pushes it to each new engine.
     */
    int playbackSignalVolume = 100;
    // 阻塞flag
    private boolean mBlocking = false;
    // 已阻塞时间
    private long mBlockingCnt = 0;
    /**
     * Incremented by lockEvent and decremented by unlockEvent; used only in the long-wait log
     * line.
     */
    private int lockEventCnt = 0;
    /**
     * Names of the last setter and the last callback that entered lockEvent, printed while a wait
     * lasts past each second.
     */
    private String eventName = "";
    private String eventCallBackName = "";
    /**
     * Set by leaveChannel and doDestroy after they clear the interface queue; a runnable spinning
     * in lockEvent sees it and cancels instead of waiting.
     */
    private boolean mCancelPreviousEvent = false;
    /**
     * Set true when setClientRole really changes the role, reset by leaveChannel.
     */
    boolean clientRoleChanged = false;
    /**
     * Per-join request and engine parameters. It is non-null from joinChannel until
     * leaveChannelInternal, and many methods use its null check as the joined-or-joining test.
     */
    private LiveInteractiveInfo mLiveInteractiveInfo;
    /**
     * Dispatcher HTTP endpoints, seeded in doInit and possibly replaced by envSetting; shared with
     * HttpClientHelper, every dispatch request and the poller.
     */
    private ArrayList<String> mLiveServerAddress;
    /**
     * Host the probe starts against; doInit sets a default, and envSetting may overwrite it.
     */
    private String mProbeServerAddress;
    /**
     * Copied unchanged into each new LiveInteractiveInfo at joinChannel.
     */
    private String mUnavailableIpList;
    /**
     * Set on permanent focus loss; appResumeForeground then abandons and requests focus again.
     */
    private boolean mHasLossFocus = false;
    /**
     * Reset on every leave and handed to a new audio processor only for the TYPE_DORIME engine.
     */
    private boolean mIsBluetoothOn = false;
    /**
     * App callback target; every forward checks it for null, and doDestroy clears it.
     */
    private IInteractiveEventHandler mEventHandler;
    /**
     * HTTP dispatcher for the current request; replaced for each join, retry or switch, and
     * cancelled on leave.
     */
    private LiveInteractiveDispatcherServer mLiveServer;

    /**
     * True from a retry's run until the next join success; while it is set, focus-change callbacks
     * are not forwarded.
     */
    private boolean isReconnecting = false;

    /**
     * Per-uid mute and volume requests. Entries are added only while no engine exists, all three
     * maps are replayed by restoreState, and a normal leave clears them.
     */
    private final HashMap<Integer, Boolean> mMuteRemoteAudioStream = new HashMap<>();
    private final HashMap<Integer, Boolean> mMuteRemoteVideoStream = new HashMap<>();
    private final HashMap<Long, Integer> mAdjustUserPlaybackSignalVolume = new HashMap<>();
    /**
     * WebSocket dispatch client, created per join when the socket is ready; cancleIDL cancels its
     * request.
     */
    private IDLLiveInteractiveDispatchServer idlInteractiveServer;
    /**
     * Start of the WebSocket request, used for the cost time logged on success.
     */
    private long idlInterActiveStartTime = 0;
    private long idlDispatchStartTime = 0;
    /**
     * Set by setAudioProfile and copied into the info just before each engine join, together with
     * soundScenario.
     */
    BaseThirdRTC.AudioEngineProfile audioProfile = BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileDefault;
    BaseThirdRTC.SoundScenario soundScenario = BaseThirdRTC.SoundScenario.kSoundScenarioDefault;


    /**
     * 用于获取Interactive Server 下发的引擎类型与参数信息
     */
    IDLResultCallback idlResultCallback = new IDLResultCallback() {
        // Reports the failed WebSocket attempt and falls back to the HTTP dispatcher, reusing the
        // mLiveServer that joinChannel created; after a leave, a null info drops the result.
        @Override
        public void onResultFailure(int code, String msg) {
            Logz.tag(TAG).e("LTHRIFTY  interact失败========= code ：" + code + " " + msg);
            if (null == mLiveInteractiveInfo) {
                return;
            }
            idlInteractiveServer.reportEvent(mLiveInteractiveInfo, 0, code, msg);
            startHttpFlowReport("idlCallback");
            startHttpFlow();

        }

        // Reports success and the total request time once, then hands the response to
        // onRequestSuccess with the flow label ws, so both transports configure the engine through
        // the same code.
        @Override
        public void onResultSuccess(String msg) {
            Long costTime = System.currentTimeMillis() - idlInterActiveStartTime;
            Logz.tag(TAG).i("LTHRIFTY  Interactive成功=========,cost time = " + costTime + " " + msg);
            if (null == mLiveInteractiveInfo) {
                return ;
            }
            idlInteractiveServer.reportEvent(mLiveInteractiveInfo, 1, 0, "");
            reportInteractiveTotalTime("ws");
            mLiveInteractiveInfo.mSsl=0;
            mLiveInteractiveInfo.mFlowType="http";
            onRequestSuccess(msg,"ws");
        }
    };

    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE, and with it the two handler
     * threads, on the first getInstance call, and does so exactly once.
     */
    private static class LiveInteractiveEngineHolder {
        private static final LiveInteractiveEngine INSTANCE = new LiveInteractiveEngine();
    }
    /**
     * 0 until the current join succeeds; muteAllRemoteAudioStream and setSpeakerphone use it to
     * defer, and the leave report derives durationSec from it.
     */
    long joinSuccessTime;
    /**
     * True from joinChannel until the first onJoinChannelSuccess; later successes in the same
     * session are treated as rejoins.
     */
    boolean firstJoinPending;
    /**
     * Guards a single subscribe-latency report per join; onFirstRemoteAudioFrame and a switch to
     * STATE_NORMAL both consume it, whichever comes first.
     */
    boolean firstRemoteAudioPending;
    // 首帧推流耗时
    long pubElapsedTime;
    // 是否已上报pubNoiseFactor
    boolean pubNoiseReported;
    /**
     * Start of the current dispatch request, reset by joinChannel and each retry; the success
     * report computes timeoutMs from it.
     */
    long requestStartTime;
    /**
     * Failed dispatch attempts since the last success; it is included in the success report and
     * reset there and in joinChannel.
     */
    int failConnectCount;
    /**
     * Set when an sdk switch starts; the first join success after it reports sdkChangeTimeoutMs
     * from this time.
     */
    long sdkChangeStartTime;
    /**
     * Counts speaking-state batches so only every 25th is logged.
     */
    int speakingStatesCount = 0;
    /**
     * Kept so that unregisterAudioFocus can abandon the same request on API 26 and later.
     */
    private AudioFocusRequest mFocusRequest;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private BluetoothStateManager mBluetoothStateManager;
    /**
     * Local audio processing for music, effects and monitoring. It is created after the first join
     * (not in live mode 3) and released on leave, so most music and effect calls do nothing while
     * it is null.
     */
    private LiveInteractiveAudioProcessor mAudioProcessor;
    /**
     * Active engine wrapper for the dispatched sdk type; null before the dispatch answer arrives
     * and after leave.
     */
    private LiveInteractiveBaseEngine mInternalEngine;

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static LiveInteractiveEngine getInstance() {
        return LiveInteractiveEngineHolder.INSTANCE;
    }

    /**
     * Turns the numeric pull types stored in mPullTypes into names; any value other than 0, 1 or 2
     * yields an empty string.
     */
    public static String pullType2Str(int pullType) {
        if (pullType == 0) {
            return "udp";
        } else if (pullType == 1) {
            return "rtmp";
        } else if (pullType == 2) {
            return "http";
        }
        return "";
    }

    /**
     * Passes the application context, not the caller's, so the singleton keeps no Activity; a
     * second call only logs and returns.
     */
    public static void init(@NonNull Context context) {
        getInstance().doInit(context.getApplicationContext());
    }

    /**
     * Writes a static field of two engine classes, so the value also applies to engines created
     * later.
     */
    public static void setQosIndex(String qosTestIndex) { // app 调用sdk的index
        LiveInteractiveAgoraEngine.mQosTestIndex = qosTestIndex;
        LiveInteractiveDoreEngine.mQosTestIndex = qosTestIndex;
    }

    public static void destroy() {
        getInstance().doDestroy();
    }

    /**
     * Starts two looper threads that are never quit. The interface queue runs public API work and
     * most app callbacks in posting order; the internal queue runs audio routing, error
     * forwarding, retries and state restore.
     */
    private LiveInteractiveEngine() {
        // interface 和 internal 双队列
        HandlerThread worker = new HandlerThread("interface thread");
        worker.start();
        mHandlerInterface = new Handler(worker.getLooper());

        HandlerThread worker2 = new HandlerThread("internal thread");
        worker2.start();
        mHandlerInternal = new Handler(worker2.getLooper());
    }

    /**
     * mContext is set synchronously, so hasInit is true before the queued address setup runs. The
     * address list and WebSocket pre-connect are prepared on the interface thread, and the probe
     * starts 5 s later on that same thread, after the setup runnable has filled
     * mProbeServerAddress.
     */
    private boolean doInit(Context context) {
        if (hasInit()) {
            Logz.tag(TAG).w("already init");
            return true;
        }

        mContext = context;

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                // Takes the shared lock like any setter, so the address setup cannot interleave
                // with queued API calls.
                if (lockEvent(true, "setClientRole")) {
                    Logz.tag(TAG).w("cancel event: setClientRole");
                    unlockEvent();
                    return;
                }
                // Built-in dispatcher endpoints, which envSetting may replace from environment
                // config before they are handed to HttpClientHelper.
                mLiveServerAddress = new ArrayList<>();
                mLiveServerAddress.add("https://interactionwx.example");
                mLiveServerAddress.add("https://interaction.example");
                mProbeServerAddress = "probe.example";

                // Must run after the defaults are set, because it clears and refills
                // mLiveServerAddress.
                envSetting();
                IDLClientCenter.preConnectWS();
                HttpClientHelper.getInstance().setLiveServerAddr(mLiveServerAddress);
                unlockEvent();
            }
        });

        RDSAgentUtils.create(mContext);

        // A new NetworkStateReceive instance is registered for connectivity changes, and no
        // reference to it is kept.
        mContext.registerReceiver(new NetworkStateReceive(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        // Created with this instance as ProbeEventHandler, so probe events call back here.
        mProbe = Probe.create(mContext, this);
        // 延迟5s探测
        mHandlerInterface.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops any running probe, then starts one against the configured probe host with
                // this device's id.
                mProbe.Stop();
                mProbe.Start(mProbeServerAddress, MobileUtils.getDeviceId(), "127.0.0.1");
            }
        }, 5000L);

        return true;
    }

    /**
     * Reads per-environment overrides for the dispatcher, WebSocket and probe hosts; a missing
     * context, environment name, component or config map leaves the defaults untouched.
     */
    private void envSetting() {

        if (mContext == null) {
            return;
        }
        String env = Environments.getEnv(mContext);
        Component sac = Environments.readComponentConfigSync(mContext, "SuperAudioEngine.env");
        if (sac == null || TextUtils.isEmpty(env)) {
            return;
        }
        Map appConfig = sac.getServerConfigOnEnv(env);
        if (appConfig == null) {
            return;
        }
        // A present lirtServerHost list replaces all defaults and skips null entries, so a list
        // holding only nulls leaves no dispatcher address.
        Object o = appConfig.get("lirtServerHost");
        if (o != null) {
            ArrayList<String> values = (ArrayList<String>) o;
            mLiveServerAddress.clear();
            for (String str : values) {
                if (str != null) {
                    mLiveServerAddress.add(str);
                }

            }
        }
        // The WebSocket host list is passed on only when it is non-empty.
        Object obtainThriftServerHost = appConfig.get("lthriftServerHost");
        if (obtainThriftServerHost != null) {
            ArrayList<String> host = (ArrayList<String>) obtainThriftServerHost;
            if (!host.isEmpty()) {
                IDLClientCenter.setHost(host);
            }
        }

        // Each non-null entry overwrites the one before, so the last wins: for [a, null, b] the
        // probe host becomes b, and an empty list leaves the empty string.
        Object o1 = appConfig.get("probeServerHost");
        if (o1 != null) {
            ArrayList<String> values = (ArrayList<String>) o1;
            mProbeServerAddress = "";
            for (String str : values) {
                if (str != null) {
                    mProbeServerAddress = str;
                }
            }
        }

    }

    /**
     * doDestroy does not clear mContext, so init remains a one-time step for the process.
     */
    private boolean hasInit() {
        return mContext != null;
    }

    static {
        // Runs once when the class loads, before the singleton exists.
        RtcEngineLoad.initEngines();
    }

    /**
     * Abandons focus the same way it was requested: with the saved AudioFocusRequest on API 26 and
     * later (nothing to do if none was built), or by the listener on older versions.
     */
    private void unregisterAudioFocus() {
        Logz.tag(TAG).i("unregisterAudioFocus");
        AudioManager am = (AudioManager) (ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE));
        if (am == null) return;
        if (Build.VERSION.SDK_INT >= 26) {
            if (mFocusRequest == null) {
                return;
            }
            am.abandonAudioFocusRequest(mFocusRequest);
        } else {
            am.abandonAudioFocus(myAudioFocusListener);
        }
    }

    /**
     * Requests permanent media focus and tells the app the outcome through onLIEAudioFocusChange
     * as GAIN or LOSS. It is called at join and when the app returns to the foreground after a
     * loss.
     */
    private void registerAudioFocus() {
        Logz.tag(TAG).i("registerAudioFocus");
        AudioManager am = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return;
        int ret;
        if (Build.VERSION.SDK_INT >= 26) {
            // Delayed gain is accepted, the app pauses instead of being ducked, and focus changes
            // are delivered on the main looper.
            AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(myAudioFocusListener, new Handler(Looper.getMainLooper()))
                            .build();
            ret = am.requestAudioFocus(mFocusRequest);
        } else {
            ret = am.requestAudioFocus(myAudioFocusListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        Logz.tag(TAG).d("registerAudioFocus, result is " + ret);

        // The result is reported on the interface thread under the lock and, like real focus
        // changes, suppressed during an sdk switch or reconnect.
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mHandlerInterface.post(new Runnable() {
                @Override
                public void run() {
                    if (lockEvent(false, "onLIEAudioFocusChange")) {
                        Logz.tag(TAG).w("cancel event: onLIEAudioFocusChange");
                        unlockEvent();
                        return;
                    }
                    Logz.tag(TAG).i("exec onLIEAudioFocusChange");
                    if (mEventHandler != null && !sdkChanging && !isReconnecting) {
                        mEventHandler.onLIEAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
                    }
                    unlockEvent();
                }
            });
        } else {
            mHandlerInterface.post(new Runnable() {
                @Override
                public void run() {
                    if (lockEvent(false, "onLIEAudioFocusChange")) {
                        Logz.tag(TAG).w("cancel event: onLIEAudioFocusChange");
                        unlockEvent();
                        return;
                    }
                    Logz.tag(TAG).i("exec onLIEAudioFocusChange");
                    if (mEventHandler != null && !sdkChanging && !isReconnecting) {
                        mEventHandler.onLIEAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
                    }
                    unlockEvent();
                }
            });
        }
    }

    /**
     * GAIN reapplies the speaker route on the internal thread, and LOSS marks focus for a new
     * request in appResumeForeground. Every change type, including the transient ones, is then
     * forwarded to the app unless an sdk switch or reconnect is under way.
     */
    private AudioManager.OnAudioFocusChangeListener myAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChangeType) {
            Logz.tag(TAG).i("onAudioFocusChange " + focusChangeType);
            switch (focusChangeType) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    mHandlerInternal.post(new Runnable() {
                        @Override
                        public void run() {
                            restoreSpeakerPhoneOut();
                        }
                    });
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Only permanent loss sets the flag; the transient types change no state here.
                    mHasLossFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: // 短暂丢失焦点，比如来电时
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: //通常情况下，用于表示要暂时失去音频焦点，并降低音量继续播放。
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    break;
                default:
                    break;
            }

            mHandlerInterface.post(new Runnable() {
                @Override
                public void run() {
                    if (lockEvent(false, "onLIEAudioFocusChange")) {
                        Logz.tag(TAG).w("cancel event: onLIEAudioFocusChange");
                        unlockEvent();
                        return;
                    }
                    Logz.tag(TAG).i("exec onLIEAudioFocusChange");
                    if (mEventHandler != null && !sdkChanging && !isReconnecting) {
                        mEventHandler.onLIEAudioFocusChange(focusChangeType);
                    }
                    unlockEvent();
                }
            });

        }
    };


    /**
     * Any active headset route (wired, Bluetooth SCO, A2DP, or a connected Bluetooth headset
     * profile) turns the speakerphone off; otherwise the user's default applies. Needs a joined
     * info and an engine.
     */
    private void restoreSpeakerPhoneOut() {
        Logz.tag(TAG).i("restoreSpeakerPhoneOut " + defaultSpeakerphone);
        if (mLiveInteractiveInfo == null || mLiveInteractiveInfo.mContext == null) {
            Logz.tag(TAG).w("restoreSpeakerPhoneOut fail cos info or context is null");
            return;
        }
        AudioManager audioManager = (AudioManager) mLiveInteractiveInfo.mContext.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager counts as no headset.
        boolean isPlugInHeadset = audioManager != null && (audioManager.isWiredHeadsetOn() ||
                audioManager.isBluetoothScoOn() ||
                audioManager.isBluetoothA2dpOn() ||
                isBlueToothHeadsetConnected()
        );
        if (mInternalEngine != null) {
            if (isPlugInHeadset) {
                mInternalEngine.setEnableSpeakerphone(false);
            } else {
                mInternalEngine.setEnableSpeakerphone(defaultSpeakerphone);
            }
        }
    }

    /**
     * The receiver is created once per join and primed with the current wired state before
     * registration, so it starts from the real state instead of waiting for the first plug
     * broadcast.
     */
    private void registerHeadsetPlug() {
        Logz.tag(TAG).i("registerHeadsetPlug");
        if (mContext == null) return;
        IntentFilter mFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        if (mHeadsetPlugReceiver == null) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver(this);
            // 这里初始化有线耳机状态
            mHeadsetPlugReceiver.updateWiredHeadset(mContext);
        }
        mContext.registerReceiver(mHeadsetPlugReceiver, mFilter);
    }

    /**
     * Nulling the receiver makes the next registerHeadsetPlug build a fresh one and read the wired
     * state again.
     */
    private void unregisterHeadsetPlug() {
        Logz.tag(TAG).i("unregisterHeadsetPlug");
        if (mHeadsetPlugReceiver != null) {
            mContext.unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    /**
     * The manager is kept across joins; only its receiver is registered and unregistered each
     * time.
     */
    private void registerBluetoothHeadset() {
        Logz.tag(TAG).i("registerBluetoothHeadset");
        if (mBluetoothStateManager == null) {
            mBluetoothStateManager = new BluetoothStateManager(this);
        }
        mBluetoothStateManager.registerBluetoothReceiver();
    }

    private void unregisterBluetoothHeadset() {
        Logz.tag(TAG).i("unregisterBluetoothHeadset");
        if (mBluetoothStateManager != null) {
            mBluetoothStateManager.unregisterBluetoothReceiver();
        }
    }

    /**
     * Restarts the dispatch request over HTTP after one second on the internal thread. Any
     * in-flight dispatcher and poller are cancelled first, so only one request and one poller
     * exist. shouldReportHttpFlow, which callers set when the failed attempt came over ws, also
     * resets the HTTP start time and posts a request-start event.
     */
    private void retryToConnect(final boolean shouldReportHttpFlow) {
        Logz.tag(TAG).i("retryToConnect");
        mHandlerInternal.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A leave during the one-second delay nulls the info and drops the retry.
                if (mLiveInteractiveInfo == null) {
                    return;
                }
                Logz.tag(TAG).i("retryToConnect run");
                // Cleared in onJoinChannelSuccess; until then focus changes are not forwarded to
                // the app.
                isReconnecting = true;
                if (mLiveServer != null) {
                    mLiveServer.cancelRequestLiveInfo(true);
                    mLiveServer = null;
                }
                if (mPollingUtil != null) {
                    mPollingUtil.stopPollingService();
                    mPollingUtil = null;
                }
                requestStartTime = System.currentTimeMillis();
                mLiveServer = new LiveInteractiveDispatcherServer();
                if (mClientRole == 1) {
                    mLiveServer.setRole("broadcaster");
                } else {
                    mLiveServer.setRole("audience");
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("flowType", shouldReportHttpFlow ? "http" : "ws");
                    obj.put("text", "retryToConnect");
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (shouldReportHttpFlow) {
                    LiveInteractiveDispatcherServer.mHttpStartTime = System.currentTimeMillis();
                    startHttpFlowReport("retryToConnect");
                }
                // A retry always uses HTTP, whatever flow the original attempt used.
                mLiveInteractiveInfo.mFlowType="http";
                mLiveServer.requestLiveInfo(mLiveServerAddress, mLiveInteractiveInfo, LiveInteractiveEngine.this);
            }
        }, 1000);
    }

    /**
     * Tears the session down in dependency order: focus and route receivers, poller, dispatcher
     * and WebSocket request, engine, then the leave report, which still reads
     * mLiveInteractiveInfo, before the info is cleared. With sdkChanging true, the user's mute,
     * speaker and volume choices survive so restoreState can apply them after the rejoin.
     */
    private void leaveChannelInternal(boolean sdkChanging) {
        Logz.tag(TAG).i("leaveChannelInternal");
        // Makes a second leave do nothing, which also keeps rds_LeaveChannel from reading a null
        // info.
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).w("have been leave channel");
            return;
        }

        unregisterAudioFocus();
        mHasLossFocus = false;
        unregisterHeadsetPlug();
        unregisterBluetoothHeadset();

        if (mPollingUtil != null) {
            mPollingUtil.stopPollingService();
            mPollingUtil = null;
        }
        if (mLiveServer != null) {
            mLiveServer.cancelRequestLiveInfo(false);
            mLiveServer = null;
        }
        cancleIDL();
        if (mInternalEngine != null) {
            mInternalEngine.leaveChannel();
            mInternalEngine = null;
        }
        rds_LeaveChannel();

        // 非引擎切换时重置接口状态
        if (!sdkChanging) {
            Logz.tag(TAG).i("leaveChannelInternal clear interface state");
            mMuteMic = false;
            mHasMuteLocalVoice = false;
            mMuteAllRemoteAudioStream = false;
            defaultSpeakerphone = true;
            playbackSignalVolume = 100;
            mMuteRemoteAudioStream.clear();
            mMuteRemoteVideoStream.clear();
            mAdjustUserPlaybackSignalVolume.clear();
        }
        mIsBluetoothOn = false;
        mLiveInteractiveInfo = null;
    }

    /**
     * Reports session length in whole seconds: durationSecOfJoin counts from the join request and
     * durationSec from the join success, or -1 if the engine never joined. Example: a request 95
     * 400 ms and a success 90 000 ms before leave give 95 and 90.
     */
    private void rds_LeaveChannel() {

        long busyTime = 0;
        if (mLiveInteractiveInfo.mJoinStartTime != 0) {
            busyTime = (System.currentTimeMillis() - mLiveInteractiveInfo.mJoinStartTime) / 1000;
        }
        long durationSec = -1;
        if (joinSuccessTime != 0) {
            durationSec = (System.currentTimeMillis() - joinSuccessTime) / 1000;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("durationSec", durationSec); //单位秒
            object.put("durationSecOfJoin", busyTime); //单位秒
            object.put("reportedNoPubData", mLiveInteractiveInfo.mNoPubDataInRoom);
            object.put("reportedTotalMs", mLiveInteractiveInfo.mHasReportedTotalMs);
            object.put("flowType",mLiveInteractiveInfo.mFlowType);
            object.put("reportedNoiseFactor", pubNoiseReported ? 1 : 0);
            // clientType is added for every sdk type except the one this check excludes, the same
            // rule all RDS posts in this class follow.
            if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
            }
            RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the semicolon-separated dispatchUrl into a new list and drops empty pieces: "a;;b;"
     * gives [a, b], and a missing field gives an empty list. dispatchMode is 0 when absent.
     */
    private void parseDoreDispatchInfo(JSONObject object, LiveInteractiveInfo interactiveInfo) {

        String dispatchUrl = object.optString("dispatchUrl");
        int mDispatchMode = object.optInt("dispatchMode");
        interactiveInfo.mDispatchMode = mDispatchMode;
        String[] strings = dispatchUrl.split(";");
        interactiveInfo.mDispatchUrl = new ArrayList<>();
        for (String str : strings) {
            if (TextUtils.isEmpty(str)) {
                continue;
            }
            interactiveInfo.mDispatchUrl.add(str);
        }

    }

    /**
     * True when any parsed pull type is 2 (http); null or empty pull types give false. The rtmp
     * and udp variants below do the same for 1 and 0.
     */
    private boolean hasHttpAudience(LiveInteractiveInfo interactiveInfo) {
        if (interactiveInfo == null || interactiveInfo.mPullTypes == null || interactiveInfo.mPullTypes.length == 0) {
            return false;
        }

        for (int pullType : interactiveInfo.mPullTypes) {
            if (pullType == 2) {
                return true;
            }
        }

        return false;
    }

    private boolean hasRtmpAudience(LiveInteractiveInfo interactiveInfo) {
        if (interactiveInfo == null || interactiveInfo.mPullTypes == null || interactiveInfo.mPullTypes.length == 0) {
            return false;
        }

        for (int pullType : interactiveInfo.mPullTypes) {
            if (pullType == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Network probe created in doInit and stopped in doDestroy.
     */
    private Probe mProbe;

    private boolean hasUdpAudience(LiveInteractiveInfo interactiveInfo) {
        if (interactiveInfo == null || interactiveInfo.mPullTypes == null || interactiveInfo.mPullTypes.length == 0) {
            return false;
        }

        for (int pullType : interactiveInfo.mPullTypes) {
            if (pullType == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Parses a comma list such as "0,2" into mPullTypes [0, 2] and keeps the raw string for
     * reports. An entry that is not a number is logged and left at 0 in the array.
     */
    private void parsePullType(String pullTypeStr, LiveInteractiveInfo interactiveInfo) {
        if (TextUtils.isEmpty(pullTypeStr)) {
            Logz.tag(TAG).e("parsePullType is empty");
            return;
        }

        String[] strings = pullTypeStr.split(",");
        // split drops trailing empty strings, so input made only of commas, such as ",,", yields
        // length 0 and leaves mPullTypes unchanged.
        if (strings.length <= 0) {
            Logz.tag(TAG).e("parsePullType length is zero");
            return;
        }

        interactiveInfo.mPullTypeStr = pullTypeStr;
        interactiveInfo.mPullTypes = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            try {
                interactiveInfo.mPullTypes[i] = Integer.parseInt(strings[i]);
            } catch (NumberFormatException e) {
                Logz.tag(TAG).e("parsePullType %s", pullTypeStr);
            }
        }
    }

    /**
     * Reports connected unless the headset profile is explicitly STATE_DISCONNECTED; if the query
     * throws, for example because there is no default adapter, the result stays true.
     */
    private boolean isBlueToothHeadsetConnected() {
        boolean isConnected = true;
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                isConnected = false;
            }
        } catch (Exception e) {
            Logz.tag(TAG).e("isBlueToothHeadsetConnected error:" + e);
        }
        return isConnected;
    }

    /**
     * Creates or reuses the engine for info.mSdkType and joins it. When called from
     * onRequestSuccess, info is the same object as mLiveInteractiveInfo, which the switch-channel
     * checks rely on.
     */
    private void joinChannelInternal(LiveInteractiveInfo info) {
        Logz.tag(TAG).i("joinChannelInternal");
        if (info == null) {
            Logz.tag(TAG).e("joinChannelInternal liveInteractiveInfo is null");
            return;
        }

        boolean hasCallLeaveInternal = false;
        // A switch that lands on a different sdk type cannot reuse the old engine: it is fully
        // destroyed and the code falls through to an ordinary join of the new one.
        if (mLiveInteractiveInfo.mIsSwitchChannel && info.mSdkType != mSdkType && mInternalEngine != null) {
            mInternalEngine.leaveChannel();
            mInternalEngine.doDestroy();
            mInternalEngine.setInteractiveRtcListener(null);
            mInternalEngine = null;
            hasCallLeaveInternal = true;
        }
        mSdkType = info.mSdkType;
        if (mInternalEngine == null) {
            if (mSdkType == RtcEngineLoad.TYPE_AGORA) {
                mInternalEngine = new LiveInteractiveAgoraEngine();
            } else if (mSdkType == RtcEngineLoad.TYPE_DORIME) {
                mInternalEngine = new LiveInteractiveDoreEngine();
            } else if (mSdkType == RtcEngineLoad.TYPE_ZEGO) {
                mInternalEngine = new LiveInteractiveZegoEngine();
            } else {
                // With an unknown type the join cannot go on, so the lock held since joinChannel
                // is released here and 8003 is passed to onLIEError.
                unlockEvent();
                mHandlerInternal.post(new Runnable() {
                    @Override
                    public void run() {
                        Logz.tag(TAG).i("exec onLIEError");
                        if (mEventHandler != null) {
                            mEventHandler.onLIEError(8003);
                        }
                    }
                });
                return;
            }
            // Engine callbacks then arrive through this class's IInteractiveRtcListener methods.
            mInternalEngine.setInteractiveRtcListener(this);
        }

        // Same-type switch: a TYPE_DORIME engine leaves and joins again, so the lock is released
        // later by onJoinChannelSuccess; other engines use switchChannel and release the lock
        // right away.
        if (mLiveInteractiveInfo.mIsSwitchChannel && !hasCallLeaveInternal) {
            Logz.tag(TAG).i("do switchChannel " + info.mChannelName);
            mLiveInteractiveInfo.mIsSwitchChannel = false;
            if (info.mSdkType == RtcEngineLoad.TYPE_DORIME) {
                mInternalEngine.leaveChannel();
                mInternalEngine.joinChannel(info);
            } else {
                mInternalEngine.switchChannel(info.mChannelName, info.mToken);
                unlockEvent();
            }
        } else {
            mInternalEngine.joinChannel(info);
        }
    }

    /**
     * Called from inside a locked pause or start runnable on the interface thread; its own
     * runnable is queued behind that caller and runs only after the caller unlocks.
     */
    private void musicStatusChanged(boolean isMusicOn) {
        Logz.tag(TAG).i("musicStatusChanged isMusicOn=", isMusicOn);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "musicStatusChanged")) {
                    Logz.tag(TAG).w("cancel event: musicStatusChanged");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec musicStatusChanged isMusicOn=", isMusicOn);

                if (mAudioProcessor != null) {
                    mAudioProcessor.setMusicStatus(isMusicOn);
                }
                unlockEvent();
            }
        });
    }

    /**
     * Queued on the internal thread instead; its lockEvent spins there until the calling interface
     * runnable unlocks.
     */
    private void effectStatusChanged(boolean isEffectOn) {
        Logz.tag(TAG).i("effectStatusChanged isEffectOn=", isEffectOn);

        mHandlerInternal.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "effectStatusChanged")) {
                    Logz.tag(TAG).w("cancel event: effectStatusChanged");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec effectStatusChanged isEffectOn=", isEffectOn);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setEffectStatus(isEffectOn);
                }
                unlockEvent();
            }
        });
    }

    /**
     * Last player status seen; onPlayerStateChanged forwards only changes, and joinChannel resets
     * it to STATE_IDLE.
     */
    private LiveInteractiveConstant.PlayerStatus mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_IDLE;
    private Handler mHandlerInterface;
    private Handler mHandlerInternal;
    /**
     * Poller started on the first successful dispatch of a join, stopped on retry and leave, and
     * used for token refresh.
     */
    private PollingUtil mPollingUtil;
    /**
     * Sdk type of the engine currently held, compared with a new dispatch answer during channel
     * switches.
     */
    private int mSdkType;

    /**
     * //
     * ------------------------------------------------------------------
     * / 各接口实现
     */

    @Override
    public void appResumeForeground() {
        // Requests focus again only after a permanent loss while joined; the work runs on the
        // internal thread without the interface lock.
        Logz.tag(TAG).i("appResumeForeground");
        mHandlerInternal.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveInteractiveInfo == null) {
                    return;
                }
                if (mHasLossFocus) {
                    unregisterAudioFocus();
                    registerAudioFocus();
                    mHasLossFocus = false;
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns null until the dispatch answer has created an
     * engine.
     */
    @Override
    public TextureView CreateTextureView(Context context) {
        Logz.tag(TAG).i("CreateTextureView");
        if (mInternalEngine == null) {
            return null;
        }
        return mInternalEngine.CreateTextureView(context);
    }

    /**
     * Cancels all queued interface work, then queues a teardown that leaves the channel if needed,
     * destroys the engine and the RDS agent, and drops the event handler. mContext is kept, so
     * init stays done; the probe stops at once on the caller's thread.
     */
    public void doDestroy() {
        Logz.tag(TAG).i("doDestroy");
        if (!hasInit()) {
            Logz.tag(TAG).e("not init");
            return;
        }
        mCancelPreviousEvent = true;
        // Removed runnables never run, and one already spinning in lockEvent sees the cancel flag
        // set just before and returns.
        mHandlerInterface.removeCallbacksAndMessages(null);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "doDestroy")) {
                    Logz.tag(TAG).w("cancel event: doDestroy");
                    unlockEvent();
                    return;
                }
                // Cleared once this teardown holds the lock, so later queued calls wait normally
                // again.
                mCancelPreviousEvent = false;
                if (mLiveInteractiveInfo != null) {
                    leaveChannelInternal(false);

                    releaseAudioProcessor();
                }
                if (mInternalEngine != null) {
                    mInternalEngine.doDestroy();
                    mInternalEngine.setInteractiveRtcListener(null);

                    mInternalEngine = null;
                }
                mEventHandler = null;
                mLiveInteractiveInfo = null;
                RDSAgentUtils.destroy();
                unlockEvent();
            }
        });
        Logz.tag(TAG).i("doDestroy end");
        mProbe.Stop();
    }

    /**
     * The duplicate check and the store happen on the caller's thread, so an equal value posts
     * nothing; without an engine, restoreState applies the value after the join.
     */
    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        if (playbackSignalVolume == volume) {
            return 0;
        }

        playbackSignalVolume = volume;

        Logz.tag(TAG).i("adjustPlaybackSignalVolume volume=" + volume);

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "adjustPlaybackSignalVolume")) {
                    Logz.tag(TAG).w("cancel event: adjustPlaybackSignalVolume");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec adjustPlaybackSignalVolume volume=" + volume);

                playbackSignalVolume = volume;
                if (mInternalEngine == null) {
                    Logz.tag(TAG).w("adjustPlaybackSignalVolume will take effect after joined channel");
                    unlockEvent();
                    return;
                }
                mInternalEngine.adjustPlaybackSignalVolume(volume);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Applied at once when an engine exists; otherwise the value is cached per uid and replayed by
     * restoreState.
     */
    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        Logz.tag(TAG).i("adjustUserPlaybackSignalVolume uid=" + uid + " volume=" + volume);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "adjustUserPlaybackSignalVolume")) {
                    Logz.tag(TAG).w("cancel event: adjustUserPlaybackSignalVolume");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec adjustUserPlaybackSignalVolume uid=" + uid + " volume=" + volume);

                if (mInternalEngine == null) {
                    Logz.tag(TAG).w("adjustUserPlaybackSignalVolume will take effect after joined channel");
                    mAdjustUserPlaybackSignalVolume.put(uid, volume);
                    unlockEvent();
                    return;
                }
                mInternalEngine.adjustUserPlaybackSignalVolume(uid, volume);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Takes effect only if an audio processor exists when the runnable runs; otherwise the request
     * is dropped.
     */
    @Override
    public int enableVoiceMonitor(boolean enable) {
        Logz.tag(TAG).i("enableVoiceMonitor isMonitor=", enable);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "enableVoiceMonitor")) {
                    Logz.tag(TAG).w("cancel event: enableVoiceMonitor");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec enableVoiceMonitor isMonitor=", enable);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setVoiceMonitor(enable);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Read synchronously on the caller's thread; returns 0 before init, without a processor, or if
     * the processor throws.
     */
    @Override
    public long getMusicDuration() {
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return 0;
        }
        try {
            if (mAudioProcessor != null) {
                return mAudioProcessor.getMusicLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same pattern as getMusicDuration: 0 before init, without a processor, or on an exception.
     */
    @Override
    public long getMusicPosition() {
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return 0;
        }
        try {
            if (mAudioProcessor != null) {
                return mAudioProcessor.getMusicPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns -2 before init, -1 for a null or empty path, and 0 once queued; the path reaches the
     * processor only if one exists when the runnable runs.
     */
    @Override
    public int importAudioEffectPath(String path) {
        Logz.tag(TAG).i("setEffectPath musicPath=", path);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        if (TextUtils.isEmpty(path)) {
            return -1;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "importAudioEffectPath")) {
                    Logz.tag(TAG).w("cancel event: importAudioEffectPath");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setEffectPath musicPath=" + path);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setEffectDecoder(path);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    @Override
    public int importMusicPath(String path) {
        Logz.tag(TAG).i("importMusicPath musicPath=", path);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "importMusicPath")) {
                    Logz.tag(TAG).w("cancel event: importMusicPath");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec importMusicPath musicPath=", path);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setMusicDecoder(path);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Synchronous read; false before init, without a processor, or on an exception.
     */
    @Override
    public boolean isAudioEffectPlaying() {
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return false;
        }

        try {
            if (mAudioProcessor != null) {
                return mAudioProcessor.isEffectPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isMusicPlaying() {
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return false;
        }

        try {
            if (mAudioProcessor != null) {
                return mAudioProcessor.isMusicPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Validates on the caller's thread (-2 before init, -1 for an empty appId or channel) and
     * returns 0 once queued; the outcome arrives later through onLIEJoinChannelSuccess or
     * onLIEError. The queued runnable still holds the interface lock when it returns. Only the
     * dispatch and join path releases it (onJoinChannelSuccess, an unsupported sdk type, a
     * same-type switch, or a 501 dispatch failure), so every queued call waits until then.
     */
    @Override
    public int joinChannel(final String appId, final String channelName, final long uid) {
        Logz.tag(TAG).i("joinChannel appid=" + appId + " channel=" + channelName + " uid=" + uid);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;

        }
        if (TextUtils.isEmpty(appId)) {
            Logz.tag(TAG).e("joinChannel appid is empty");
            return -1;
        }
        if (TextUtils.isEmpty(channelName)) {
            Logz.tag(TAG).e("joinChannel channel is empty");
            return -1;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "joinChannel")) {
                    Logz.tag(TAG).w("cancel event: joinChannel");
                    unlockEvent();
                    return;
                }
                // A second join while a session exists is ignored; leaveChannel must run first.
                if (mLiveInteractiveInfo != null) {
                    Logz.tag(TAG).e("joinChannel already call joinChannel");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec joinChannel appid=" + appId + " channel=" + channelName + " uid=" + uid);
                mAppId = appId;
                mChannelName = channelName;
                // A uid of 0 means pick one: eight random decimal digits seeded by the clock.
                // Example: digits 04817263 parse to 4817263; all zeros give 0, which
                // onJoinChannelSuccess then replaces with the engine's uid.
                if (uid == 0) {
                    Random random = new Random(System.currentTimeMillis());//System.currentTimeMillis()系统当前时间，即种子
                    StringBuffer val = new StringBuffer();
                    //生成8位
                    int length = 8;
                    String no = "0123456789";
                    for (int i = 0; i < length; i++) {
                        char ch = no.charAt(random.nextInt(10));
                        val.append(ch);
                    }
                    mUid = Long.parseLong(val.toString());
                } else {
                    mUid = uid;
                }

                // Focus and route listeners are registered per join and removed again by
                // leaveChannelInternal.
                registerAudioFocus();
                registerHeadsetPlug();
                registerBluetoothHeadset();

                // Channel mode 0 gives live mode 1; mode 1 gives 2 for a broadcaster and 3 for an
                // audience member.
                if (mChannelMode == 0) {
                    mLiveMode = 1;
                } else {
                    if (mClientRole == 1) {
                        mLiveMode = 2;
                    } else {
                        mLiveMode = 3;
                    }
                }
                mLiveInteractiveInfo = new LiveInteractiveInfo();
                mLiveInteractiveInfo.mContext = mContext;
                mLiveInteractiveInfo.mAppId = appId;
                mLiveInteractiveInfo.mUid = mUid;
                mLiveInteractiveInfo.mLiveMode = mLiveMode;
                mLiveInteractiveInfo.mChannelName = channelName;
                // -1 until the dispatch answer chooses the engine type.
                mLiveInteractiveInfo.mSdkType = -1;
                mLiveInteractiveInfo.mVersion = LiveInteractiveEngine.getSdkVersion();
                mLiveInteractiveInfo.mCdnFirm = "";
                mLiveInteractiveInfo.mUrlInfo = "";
                mLiveInteractiveInfo.mVolType = 66;
                mLiveInteractiveInfo.mEnableHighQuality = enableHighQuality;
                mLiveInteractiveInfo.mEnableSyncInfo = enableSyncInfo;
                mLiveInteractiveInfo.mProtocolIntervalMs = 999999; //单次请求的超时时间
                mLiveInteractiveInfo.mTcpPullIntervalMs = 999999;   //单次请求的超时时间
                mLiveInteractiveInfo.mNoPubDataInRoom = 0;
                mLiveInteractiveInfo.mHasReportedTotalMs = 0;
                mLiveInteractiveInfo.mHeartbeatIntervalSec = 10;
                mLiveInteractiveInfo.mIsSwitchChannel = false;
                mLiveInteractiveInfo.doreVersion = RtcEngineLoad.doreVerion;
                // Start point for all connect, publish, subscribe and total latencies reported
                // later in this session.
                mLiveInteractiveInfo.mJoinStartTime = System.currentTimeMillis();
                mLiveInteractiveInfo.unavailableIpList = mUnavailableIpList;


                // A new transaction id and fresh unify content group all later RDS events of this
                // join.
                RDSAgentUtils.getInstance().updateTransactionId();
                RDSAgentUtils.getInstance().clearUnifyContent();
                try {
                    JSONObject object = new JSONObject();
                    object.put("vendorKey", appId);
                    object.put("engineVersion", getSdkVersion());
                    object.put("roomId", channelName);
                    object.put("userId", mUid);
                    object.put("liveMode", mLiveMode);
                    // mSdkType is still -1 here, so clientType is always included at this point.
                    if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("vendorKey", appId);
                    object.put("engineVersion", getSdkVersion());
                    object.put("roomId", channelName);
                    object.put("userId", mUid);
                    RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_DNS", object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("vendorKey", appId);
                    object.put("engineVersion", getSdkVersion());
                    object.put("roomId", channelName);
                    object.put("userId", mUid);
                    RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_TCP", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posted with postRdsEventImmediately to mark the start of the join.
                try {
                    JSONObject object = new JSONObject();
                    object.put("firstJoinEvent", 1);
                    object.put("module", Build.MODEL);
                    if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Per-join metrics and one-shot flags are reset before the request goes out, so
                // this join's callbacks start from a clean state.
                joinSuccessTime = 0;
                pubElapsedTime = 0;
                pubNoiseReported = false;
                failConnectCount = 0;
                firstJoinPending = true;
                firstRemoteAudioPending = true;
                mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_IDLE;
                requestStartTime = System.currentTimeMillis();
                // Created in both branches, because a WebSocket failure falls back to
                // startHttpFlow, which uses this dispatcher.
                mLiveServer = new LiveInteractiveDispatcherServer();
                // The WebSocket IDL path is used only when the connection pre-opened in doInit is
                // ready, and its answer arrives in idlResultCallback; otherwise the HTTP
                // dispatcher answers in onRequestSuccess or onRequestFailure.
                if (IDLClientCenter.isWebSocketReady()) {
                    Logz.tag(TAG).i("LTHRIFTY flowtype ws");
                    mLiveInteractiveInfo.isWebSocketConnected = true;
                    idlInterActiveStartTime = System.currentTimeMillis();
                    mLiveInteractiveInfo.mFlowType="ws";
                    idlInteractiveServer = new IDLLiveInteractiveDispatchServer(idlResultCallback);
                    idlInteractiveServer.getLiveInteractionConfig(mLiveInteractiveInfo);
                    reportFlowType(true, "ws");
                } else {
                    Logz.tag(TAG).i("LTHRIFTY flowtype http");
                    startHttpFlowReport("joinChannel");
                    mLiveInteractiveInfo.isWebSocketConnected = false;
                    startHttpFlow();
                    reportFlowType(false, "http");
                }
            }
        });
        return 0;
    }

    /**
     * Drops all interface work that has not run yet and cancels any runnable waiting in lockEvent,
     * so a leave never waits behind a pending join. The queued leave then tears the session down
     * and resets the role to broadcaster.
     */
    @Override
    public int leaveChannel() {
        Logz.tag(TAG).i("leaveChannel");
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        mHandlerInterface.removeCallbacksAndMessages(null);
        mCancelPreviousEvent = true;
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                // Reset before its own lockEvent, so this runnable waits for the current holder
                // instead of cancelling itself.
                mCancelPreviousEvent = false;
                if (lockEvent(true, "leaveChannel")) {
                    Logz.tag(TAG).w("cancel event: leaveChannel");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec leaveChannel");
                clientRoleChanged = false;
                leaveChannelInternal(false);
                releaseAudioProcessor();
                mLiveInteractiveInfo = null;
                mClientRole = 1;
                unlockEvent();
                Logz.tag(TAG).i("exec leaveChannel end");
            }
        });
        return 0;
    }

    /**
     * The flag is stored in every case, but the engine is called only after a successful join;
     * restoreState applies the stored value after each join.
     */
    @Override
    public int muteAllRemoteAudioStream(boolean mute) {
        Logz.tag(TAG).i("muteAllRemoteAudioStream muted=" + mute);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "muteAllRemoteAudioStream")) {
                    Logz.tag(TAG).w("cancel event: muteAllRemoteAudioStream");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec muteAllRemoteAudioStream muted=" + mute);
                mMuteAllRemoteAudioStream = mute;
                if (joinSuccessTime == 0) {
                    Logz.tag(TAG).w("muteAllRemoteAudioStream not join channel, will take effect after join");
                    unlockEvent();
                    return;
                }
                if (mInternalEngine == null) {
                    unlockEvent();
                    return;
                }
                mInternalEngine.muteAllRemoteAudioStream(mute);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Equal repeated values are ignored. The value is stored before the engine check, so a mute
     * requested before the join is applied by restoreState.
     */
    @Override
    public int muteLocalAudioStream(boolean mute) {
        Logz.tag(TAG).i("muteLocalAudioStream muted=" + mute);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;

        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "muteLocalAudioStream")) {
                    Logz.tag(TAG).w("cancel event: muteLocalAudioStream");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec muteLocalAudioStream muted=" + mute);
                if (mMuteMic == mute) {
                    Logz.tag(TAG).w("muteLocalAudioStream mute is same");
                    unlockEvent();
                    return;
                }
                mMuteMic = mute;
                if (mInternalEngine == null || mLiveInteractiveInfo == null) {
                    Logz.tag(TAG).w("muteLocalAudioStream mInternalEngine or mLiveInteractiveInfo is null, will take effect after join");
                    unlockEvent();
                    return;
                }
                mInternalEngine.muteMic(mute);
                try {
                    JSONObject object = new JSONObject();
                    object.put("muteLocalAudio", mute ? 1 : 0);
                    // A mute before the first local audio frame (pubElapsedTime still 0) is
                    // flagged once per join as pubNoiseFactor; pubNoiseReported also appears in
                    // the leave report.
                    if (mute && pubElapsedTime == 0 && !pubNoiseReported) {
                        pubNoiseReported = true;
                        object.put("pubNoiseFactor", 1);
                    }
                    if (mLiveInteractiveInfo != null && mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Mutes the local voice inside the audio processor, separately from the engine mic mute; the
     * state is stored even without a processor, and createAudioProcessor and restoreState apply it
     * again.
     */
    @Override
    public int muteMicRecord(boolean mute) {
        Logz.tag(TAG).i("muteMicRecord muted=" + mute);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "muteMicRecord")) {
                    Logz.tag(TAG).w("cancel event: muteMicRecord");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec muteMicRecord muted=" + mute);
                try {
                    JSONObject object = new JSONObject();
                    object.put("muteMicRecord", mute ? 1 : 0);
                    if (mLiveInteractiveInfo != null && mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mHasMuteLocalVoice = mute;
                if (mAudioProcessor != null) {
                    mAudioProcessor.muteLocalVoice(mute);
                } else {
                    Logz.tag(TAG).e("muteMicRecord mAudioProcessor is null");
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Without an engine the request is cached per uid and replayed by restoreState; a later
     * request for the same uid overwrites the earlier one.
     */
    @Override
    public int muteRemoteAudioStream(final int uid, final boolean mute) {
        Logz.tag(TAG).i("muteRemoteAudioStream uid=" + uid + " muted=" + mute);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "muteRemoteAudioStream")) {
                    Logz.tag(TAG).w("cancel event: muteRemoteAudioStream");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec muteRemoteAudioStream uid=" + uid + " muted=" + mute);
                if (mInternalEngine == null) {
                    Logz.tag(TAG).w("muteRemoteAudioStream will take effect after joined channel");
                    mMuteRemoteAudioStream.put(uid, mute);
                    unlockEvent();
                    return;
                }
                mInternalEngine.muteRemoteAudioStream(uid, mute);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Same caching rule as muteRemoteAudioStream, using the video map.
     */
    @Override
    public int muteRemoteVideoStream(final int uid, final boolean mute) {
        Logz.tag(TAG).i("muteRemoteVideoStream uid=" + uid + " muted=" + mute);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "muteRemoteVideoStream")) {
                    Logz.tag(TAG).w("cancel event: muteRemoteVideoStream");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec muteRemoteVideoStream uid=" + uid + " muted=" + mute);
                if (mInternalEngine == null) {
                    Logz.tag(TAG).w("muteRemoteVideoStream will take effect after joined channel");
                    mMuteRemoteVideoStream.put(uid, mute);
                    unlockEvent();
                    return;
                }
                mInternalEngine.muteRemoteVideoStream(uid, mute);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Goes through effectStatusChanged so start and pause share one path; the effect change itself
     * runs only after this runnable unlocks.
     */
    @Override
    public int pauseAudioEffectPlay() {
        Logz.tag(TAG).i("pauseAudioEffectPlay");
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "pauseAudioEffectPlay")) {
                    Logz.tag(TAG).w("cancel event: pauseAudioEffectPlay");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec pauseAudioEffectPlay");
                // 统一处理
                effectStatusChanged(false);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Goes through musicStatusChanged, whose queued runnable runs after this one unlocks.
     */
    @Override
    public int pauseMusicPlay() {
        Logz.tag(TAG).i("pauseMusicPlay");
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "pauseMusicPlay")) {
                    Logz.tag(TAG).w("cancel event: pauseMusicPlay");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec pauseMusicPlay");
                // 统一处理
                musicStatusChanged(false);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * The payload is logged by decoding it with the default charset; it is forwarded only if an
     * engine exists when the runnable runs and is dropped otherwise.
     */
    @Override
    public int sendSyncInfo(final byte[] info) {
        Logz.tag(TAG).i("sendSyncInfo info" + new String(info));
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "sendSyncInfo")) {
                    Logz.tag(TAG).w("cancel event: sendSyncInfo");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec sendSyncInfo info" + new String(info));
                if (mInternalEngine != null) {
                    mInternalEngine.sendSyncInfo(info);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Stores the profile and scenario for the next engine join, where onRequestSuccess copies them
     * into the info; the scenario also decides in setClientRole whether a role change needs a full
     * rejoin.
     */
    @Override
    public int setAudioProfile(final BaseThirdRTC.AudioEngineProfile profile, final BaseThirdRTC.SoundScenario scenario) {
        Logz.tag(TAG).i("setAudioProfile profile=" + profile + " scenario=" + scenario);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setAudioProfile")) {
                    Logz.tag(TAG).w("cancel event: setAudioProfile");
                    return;
                }
                Logz.tag(TAG).i("exec setAudioProfile profile=" + String.valueOf(profile) + " scenario=" + String.valueOf(scenario));
                audioProfile = profile;
                soundScenario = scenario;
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Applied synchronously, without the lock, and affects only the live mode computed by the next
     * joinChannel.
     */
    @Override
    public int setChannelMode(final int channelMode) {
        Logz.tag(TAG).i("setChannelMode channelMode=" + channelMode);

        if (channelMode == 1 || channelMode == 0) {
            mChannelMode = channelMode;
        } else {
            Logz.tag(TAG).e("setChannelMode param set error");
            return -1;
        }

        return 0;
    }

    /**
     * Accepts 1 (broadcaster) or 2 (audience). A real change is reported to RDS and the app, then
     * applied: deferred if no session exists, done by leaving and rejoining unless the scenario is
     * kSoundScenarioChatRoom, or set on the engine for chat rooms, with -3 sent to onLIEError if
     * the engine returns non-zero.
     */
    @Override
    public int setClientRole(final int clientRole) {
        Logz.tag(TAG).i("setClientRole clientRole=" + clientRole);
        if (!hasInit()) {
            Logz.tag(TAG).e("setClientRole sdk not init");
            return -2;
        }
        if ((clientRole != 1) && (clientRole != 2)) {
            Logz.tag(TAG).e("setClientRole clientRole argument err");
            return -1;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setClientRole")) {
                    Logz.tag(TAG).w("cancel event: setClientRole");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setClientRole clientRole=" + clientRole);
                if (mClientRole == clientRole) {
                    Logz.tag(TAG).w("setClientRole clientRole is the same");
                    unlockEvent();
                    return;
                }

                clientRoleChanged = true;
                mClientRole = clientRole;

                try {
                    JSONObject object = new JSONObject();
                    object.put("interruptEvent", "client role changed: " + (clientRole == 2 ? "audience" : "broadcaster"));
                    object.put("clientType", clientRole == 1 ? "broadcaster" : "audience");
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posted behind the current runnable, so the app hears about the change only after
                // this runnable unlocks.
                mHandlerInterface.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lockEvent(false, "onLIEClientRoleChanged")) {
                            Logz.tag(TAG).w("cancel event: onLIEClientRoleChanged");
                            unlockEvent();
                            return;
                        }

                        if (mEventHandler != null) {
                            // Equal roles returned earlier, so the old role is the other of the
                            // two values: new role 2 gives old role 1.
                            int oldRole = (mClientRole == 1 ? 2 : 1);
                            Logz.tag(TAG).i("exec onLIEClientRoleChanged old=" + oldRole + " new=" + mClientRole);
                            mEventHandler.onLIEClientRoleChanged(oldRole, mClientRole);
                        }

                        unlockEvent();
                    }
                });

                if (mLiveInteractiveInfo == null || mInternalEngine == null) {
                    Logz.tag(TAG).w("setClientRole will take effect after joined");
                    unlockEvent();
                    return;
                }

                // The lock is released before rejoining because joinChannel queues a new locked
                // runnable; leaveChannelInternal(true) keeps the cached user state for
                // restoreState.
                if (soundScenario != BaseThirdRTC.SoundScenario.kSoundScenarioChatRoom) {
                    // 非聊天室场景退出后重新加入频道
                    unlockEvent();

                    leaveChannelInternal(true);
                    releaseAudioProcessor();
                    joinChannel(mAppId, mChannelName, mUid);
                    return;
                }

                int ret = mInternalEngine.setClientRole(clientRole == 1);
                if (ret != 0) {
                    mHandlerInternal.post(new Runnable() {
                        @Override
                        public void run() {
                            Logz.tag(TAG).i("exec onLIEError");
                            if (mEventHandler != null) {
                                mEventHandler.onLIEError(-3);
                            }
                        }
                    });
                    unlockEvent();
                    return;
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Stored for the next join and the next audio processor; a session already running is not
     * changed.
     */
    @Override
    public void setEnableHighQuality(final boolean enable) {
        Logz.tag(TAG).i("setEnableHighQuality enableHighQuality=" + enable);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setEnableHighQuality")) {
                    Logz.tag(TAG).w("cancel event: setEnableHighQuality");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setEnableHighQuality enableHighQuality=" + enable);
                enableHighQuality = enable;
                unlockEvent();
            }
        });
    }

    /**
     * Stored for the next join, where it is copied into the info as mEnableSyncInfo.
     */
    @Override
    public void setEnableSyncInfo(final boolean enable) {
        Logz.tag(TAG).i("setEnableSyncInfo enableSyncInfo=" + enable);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setEnableSyncInfo")) {
                    Logz.tag(TAG).w("cancel event: setEnableSyncInfo");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setEnableSyncInfo enableSyncInfo=" + enable);
                enableSyncInfo = enable;
                unlockEvent();
            }
        });
    }

    /**
     * Plain field write with no lock or queue; each queued callback uses whichever handler is set
     * when it runs.
     */
    public void setEventHandler(IInteractiveEventHandler handler) {
        mEventHandler = handler;
    }

    /**
     * Accepts 0.0 to 1.0 inclusive, otherwise -1; applied only if an audio processor exists.
     */
    @Override
    public int setMicVolume(float volume) {
        Logz.tag(TAG).i("setMicVolume volume=", volume);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        if (volume < 0.0F || volume > 1.0F) {
            return -1;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setMicVolume")) {
                    Logz.tag(TAG).w("cancel event: setMicVolume");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setMicVolume volume=", volume);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setVoiceVolume(volume);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * The range -12 to 12 inclusive is checked on the caller's thread, so 13 returns -1 and
     * nothing is queued.
     */
    @Override
    public int setMusicPitch(int pitch) {
        Logz.tag(TAG).i("setMusicPitch pitch=", pitch);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        if (pitch < -12 || pitch > 12) {
            return -1;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setMusicPitch")) {
                    Logz.tag(TAG).w("cancel event: setMusicPitch");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setMusicPitch pitch=", pitch);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setMusicPitch(pitch);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * No range check here; the position goes straight to the processor if one exists.
     */
    @Override
    public int setMusicPosition(long position) {
        Logz.tag(TAG).i("setMusicPosition position=", position);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setMusicPosition")) {
                    Logz.tag(TAG).w("cancel event: setMusicPosition");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setMusicPosition position=", position);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setMusicPosition(position);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Same 0.0 to 1.0 range and processor rule as setMicVolume.
     */
    @Override
    public int setMusicVolume(float volume) {
        Logz.tag(TAG).i("setMusicVolume volume=", volume);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        if (volume < 0.0F || volume > 1.0F) {
            return -1;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setMusicVolume")) {
                    Logz.tag(TAG).w("cancel event: setMusicVolume");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setMusicVolume volume=", volume);
                if (mAudioProcessor != null) {
                    mAudioProcessor.setMusicVolume(volume);
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Returns -2 when no processor exists at call time. Each type is mapped to a console preset
     * and vocoder style with effects enabled, while NONE only disables effects and keeps the
     * previous preset.
     */
    @Override
    public int setSoundConsoleType(final LiveInteractiveConstant.SoundConsoleType type) {
        Logz.tag(TAG).i("setSoundConsoleType type=", type);
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }

        if (mAudioProcessor == null) {
            Logz.tag(TAG).e("setSoundConsoleType ap is null");
            return -2;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setSoundConsoleType")) {
                    Logz.tag(TAG).w("cancel event: setSoundConsoleType");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setSoundConsoleType type=", type);
                switch (type) {
                    case SOUND_CONSOLE_NONE:
                        mAudioProcessor.setEnableEffect(false);
                        break;
                    case SOUND_CONSOLE_DEFAULT:
                        mAudioProcessor.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                        mAudioProcessor.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, null);
                        mAudioProcessor.setEnableEffect(true);
                        break;
                    case SOUND_CONSOLE_KTV:
                        mAudioProcessor.setSoundConsole(LZSoundConsole.LZSoundConsoleType.KTV);
                        mAudioProcessor.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, null);
                        mAudioProcessor.setEnableEffect(true);
                        break;
                    case SOUND_CONSOLE_CONCERT:
                        mAudioProcessor.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Concert);
                        mAudioProcessor.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, null);
                        mAudioProcessor.setEnableEffect(true);
                        break;
                    case SOUND_CONSOLE_MINION:
                        mAudioProcessor.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Minion);
                        mAudioProcessor.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, null);
                        mAudioProcessor.setEnableEffect(true);
                        break;
                    // Uses the default console preset and changes only the vocoder style.
                    case SOUND_CONSOLE_WARM_FEMALE_VOICE:
                        mAudioProcessor.setSoundConsole(LZSoundConsole.LZSoundConsoleType.Default);
                        mAudioProcessor.setVocoderStyle(JNIChannelVocoder.VocoderType.women, null);
                        mAudioProcessor.setEnableEffect(true);
                        break;
                    default:
                        break;
                }
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Stores the choice as defaultSpeakerphone, which routing callbacks and restoreState fall back
     * to; before join it is only stored. Switching to the speaker is refused while a wired or
     * Bluetooth headset is routed, though the stored default still changes.
     */
    @Override
    public int setSpeakerphone(final boolean enableSpeaker) {
        Logz.tag(TAG).i("setSpeakerphone isSpeaker=" + enableSpeaker);
        if (!hasInit()) {
            Logz.tag(TAG).e("LiveInteractiveEngine haven't init");
            return -2;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setSpeakerphone")) {
                    Logz.tag(TAG).w("cancel event: setSpeakerphone");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec setSpeakerphone isSpeaker=" + enableSpeaker);
                defaultSpeakerphone = enableSpeaker;

                if (joinSuccessTime == 0 || mInternalEngine == null) {
                    Logz.tag(TAG).w("setSpeakerphone not join channel, will take effect after join");
                    unlockEvent();
                    return;
                }

                AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                if (enableSpeaker && audioManager.isWiredHeadsetOn()) {
                    Logz.tag(TAG).e("error route to speaker cos headset on");
                    unlockEvent();
                    return;
                }
                if (enableSpeaker && (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn())) {
                    Logz.tag(TAG).e("error route to speaker cos bluetooth on");
                    unlockEvent();
                    return;
                }
                mInternalEngine.setEnableSpeakerphone(enableSpeaker);

                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Read only by the next joinChannel, when the new info is built.
     */
    @Override
    public void setUnavailableIpList(String ipList) {
        mUnavailableIpList = ipList;
    }

    /**
     * Checks the engine on the caller's thread and again on the interface thread, because a leave
     * queued earlier may clear it in between.
     */
    @Override
    public int setupRemoteVideo(final long uid, @Nullable final TextureView videoView) {
        Logz.tag(TAG).i("setupRemoteVideo uid:" + uid);
        if (mInternalEngine == null || videoView == null) {
            Logz.tag(TAG).e("setupRemoteVideo mInternalEngine or view is null");
            return -1;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "setupRemoteVideo")) {
                    Logz.tag(TAG).w("cancel event: setupRemoteVideo");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec setupRemoteVideo uid=" + uid);
                if (mInternalEngine == null) {
                    Logz.tag(TAG).w("setupRemoteVideo double check mInternalEngine is null");
                    unlockEvent();
                    return;
                }
                mInternalEngine.setupRemoteVideo(uid, videoView);
                unlockEvent();
            }
        });

        return 0;
    }

    @Override
    public int startAudioEffectPlay() {
        Logz.tag(TAG).i("startAudioEffectPlay");
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "startAudioEffectPlay")) {
                    Logz.tag(TAG).w("cancel event: startAudioEffectPlay");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec startAudioEffectPlay");
                // 统一处理
                effectStatusChanged(true);
                unlockEvent();
            }
        });
        return 0;
    }

    @Override
    public int startMusicPlay() {
        Logz.tag(TAG).i("startMusicPlay");
        if (!hasInit()) {
            Logz.tag(TAG).e("does not init!");
            return -2;
        }
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "startMusicPlay")) {
                    Logz.tag(TAG).w("cancel event: startMusicPlay");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec startMusicPlay");
                // 统一处理
                musicStatusChanged(true);
                unlockEvent();
            }
        });
        return 0;
    }

    /**
     * Only an audience member may switch (-5 otherwise). The session is kept: the info is marked
     * as a switch, its join time reset, and a new HTTP dispatch request sent, whose answer takes
     * the switch branch in joinChannelInternal. The interface lock stays held until that path
     * releases it.
     */
    @Override
    public int switchChannel(final String channelName) {
        Logz.tag(TAG).i("switchChannel channel=" + channelName);
        if (mClientRole != 2) {
            Logz.tag(TAG).e("switchChannel invoke fail, current role is not audience");
            return -5;
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "switchChannel")) {
                    Logz.tag(TAG).w("cancel event: switchChannel");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec switchChannel channel=" + channelName);

                if (mInternalEngine == null) {
                    Logz.tag(TAG).e("switchChannel invoke fail, not joined channel");
                    unlockEvent();
                    return;
                }
                mChannelName = channelName;
                mLiveInteractiveInfo.mChannelName = channelName;
                mLiveInteractiveInfo.mIsSwitchChannel = true;
                mLiveInteractiveInfo.mJoinStartTime = System.currentTimeMillis();
                // A running dispatcher is cancelled and replaced with a new one for this request.
                if (mLiveServer != null) {
                    mLiveServer.cancelRequestLiveInfo(false);
                    mLiveServer = null;

                    mLiveServer = new LiveInteractiveDispatcherServer();
                }
                // Any WebSocket request is cancelled too, since a switch always goes over HTTP.
                cancleIDL();
                mLiveInteractiveInfo.mFlowType="http";
                LiveInteractiveDispatcherServer.mHttpStartTime = System.currentTimeMillis();
                startHttpFlowReport("switchChannel");
                // A new transaction id separates the switch's RDS events from those of the
                // previous channel.
                RDSAgentUtils.getInstance().updateTransactionId();
                mLiveServer.requestLiveInfo(mLiveServerAddress, mLiveInteractiveInfo, LiveInteractiveEngine.this);
            }
        });
        return 0;
    }

    /**
     * Creates or reuses the processor, initializes it, binds it to the current engine and applies
     * cached state: wired headset status, local voice mute and, for TYPE_DORIME engines, Bluetooth
     * status. Only the first-join runnable calls it, right after releaseAudioProcessor.
     */
    private void createAudioProcessor() {
        Logz.tag(TAG).i("createAudioProcessor");
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).w("createAudioProcessor mLiveInteractiveInfo is null");
            return;
        }
        if (mAudioProcessor == null) {
            mAudioProcessor = new LiveInteractiveAudioProcessor();
        }
        if (mAudioProcessor != null) {
            mAudioProcessor.init();
            mAudioProcessor.setEnableHighQuality(enableHighQuality);
            mAudioProcessor.setEventHandler(this);
        }

        // Pushes the current wired state, since the new processor has not received any headset
        // callback.
        AudioManager audioManager = (AudioManager) mLiveInteractiveInfo.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            boolean isHeadSet = audioManager.isWiredHeadsetOn();
            mAudioProcessor.headsetStatusChanged(isHeadSet);
        }
        if (mInternalEngine != null) {
            mInternalEngine.bindAudioProcessor(mAudioProcessor);
        }
        mAudioProcessor.muteLocalVoice(mHasMuteLocalVoice);
        if (mLiveInteractiveInfo.mSdkType == RtcEngineLoad.TYPE_DORIME) {
            mAudioProcessor.bluetoothStatusChanged(mIsBluetoothOn);
        }
    }

    /**
     * Lets the next waiting runnable through and resets the wait counter; callers also use it on
     * the cancel path of lockEvent, which keeps lockEventCnt balanced.
     */
    private void unlockEvent() {
        mBlocking = false;
        mBlockingCnt = 0;
        lockEventCnt--;
    }

    /**
     * Busy-wait lock shared by both handler threads: it sleeps in 5 ms steps while mBlocking is
     * set, then sets it and returns false. If mCancelPreviousEvent appears during the wait it
     * returns true without taking the lock, and callers then call unlockEvent and skip their work.
     * setter chooses which name field records the caller for the log.
     */
    private boolean lockEvent(boolean setter, String name) {
        lockEventCnt++;
        if (setter) {
            eventName = name;
        } else {
            eventCallBackName = name;
        }
        while (mBlocking) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mCancelPreviousEvent) return true;

            ++mBlockingCnt;
            // Example: the fourth log appears at mBlockingCnt 800 and reports 4000 ms; the counter
            // is shared by all waiters and reset only by unlockEvent.
            if (mBlockingCnt % 200 == 0) {
                // 超过等待 1 秒打印一次log
                Logz.tag(TAG).e("lockEvent elapsed time=" + 5L * mBlockingCnt
                        + "ms lockEventCnt=" + lockEventCnt + " name=" + eventName + " cb=" + eventCallBackName);
            }
        }

        mBlocking = true;
        return false;
    }

    /**
     * Posts which transport the join used and whether the WebSocket is configured at all.
     */
    private void reportFlowType(boolean isWebSocketConnected, String flowType) {
        try {
            JSONObject object = new JSONObject();
            object.put("isWebSocketConnected", isWebSocketConnected);
            object.put("isWebSocketConfiged", IDLClientCenter.isWebSocketEnable());
            object.put("flowType", flowType);
            RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_FLOW", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the start of an HTTP dispatch attempt; text names the caller, such as joinChannel,
     * retryToConnect, switchChannel or idlCallback.
     */
    private void startHttpFlowReport(String text) {
        try {
            JSONObject object = new JSONObject();
            object.put("requestStartEvent", 1);
            object.put("module", Build.MODEL);
            object.put("flowType", "http");
            object.put("text", text);
            RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both mLiveServer and mLiveInteractiveInfo set; the role string sent follows
     * mClientRole at call time.
     */
    private void startHttpFlow() {

        if (mClientRole == 1) {
            mLiveServer.setRole("broadcaster");
        } else {
            mLiveServer.setRole("audience");
        }
        mLiveInteractiveInfo.mFlowType = "http";
        // 请求http后更新时间
        LiveInteractiveDispatcherServer.mHttpStartTime = System.currentTimeMillis();
        mLiveServer.requestLiveInfo(mLiveServerAddress, mLiveInteractiveInfo,
                LiveInteractiveEngine.this);
    }

    /**
     * Runs on the internal thread after every successful join and pushes all cached user state
     * into the new engine: role (only for SFU in the chat-room scenario), mic and remote mutes,
     * speaker route by the current headset, per-uid mutes and volumes, overall volume, and the
     * processor's voice mute. An exception skips the remaining steps and is only printed.
     */
    private void restoreState() {
        Logz.tag(TAG).d("restoreState");
        mHandlerInternal.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mInternalEngine != null) {
                        // communicateModel comes from the dispatch answer; optString gives an
                        // empty string when the field is absent, so the check is then false.
                        if (mLiveInteractiveInfo.communicateModel.equals("SFU") && soundScenario == BaseThirdRTC.SoundScenario.kSoundScenarioChatRoom) {
                            mInternalEngine.setClientRole(mClientRole == 1);
                            Logz.tag(TAG).w("restore setClientRole=" + mClientRole);
                        }
                    }
                    if (mInternalEngine != null) {
                        mInternalEngine.muteMic(mMuteMic);
                        Logz.tag(TAG).w("restore muteMic=" + mMuteMic);
                    }
                    if (mInternalEngine != null) {
                        mInternalEngine.muteAllRemoteAudioStream(mMuteAllRemoteAudioStream);
                        Logz.tag(TAG).w("restore muteAllRemoteAudioStream=" + mMuteAllRemoteAudioStream);
                    }

                    // 根据音频路由进行设置
                    AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                    // Route priority: Bluetooth first, then a wired headset, then the user's
                    // speaker choice.
                    if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()
                            || isBlueToothHeadsetConnected()) {
                        if (mInternalEngine != null) {
                            mInternalEngine.setEnableSpeakerphone(false);
                            Logz.tag(TAG).w("restore setEnableSpeakerphone=false");
                        }
                    } else if (audioManager.isWiredHeadsetOn()) {
                        if (mInternalEngine != null) {
                            mInternalEngine.setEnableSpeakerphone(false);
                            Logz.tag(TAG).w("restore setEnableSpeakerphone=false");
                        }
                    } else {
                        if (mInternalEngine != null) {
                            mInternalEngine.setEnableSpeakerphone(defaultSpeakerphone);
                            Logz.tag(TAG).w("restore setEnableSpeakerphone=" + defaultSpeakerphone);
                        }
                    }

                    Iterator iter = mMuteRemoteAudioStream.keySet().iterator();
                    while (iter.hasNext()) {
                        Integer uid = (Integer) iter.next();
                        // Converts the boxed key to a primitive for the engine call; the map
                        // lookup boxes it again to an equal key.
                        int uid2 = Integer.parseInt(uid.toString());
                        boolean muted = mMuteRemoteAudioStream.get(uid2);
                        if (mInternalEngine != null) {
                            mInternalEngine.muteRemoteAudioStream(uid2, muted);
                            Logz.tag(TAG).w("restore muteRemoteAudioStream uid=" + uid2 + " muted=" + muted);
                        }
                    }
                    iter = mMuteRemoteVideoStream.keySet().iterator();
                    while (iter.hasNext()) {
                        Integer uid = (Integer) iter.next();
                        int uid2 = Integer.parseInt(uid.toString());
                        boolean muted = mMuteRemoteVideoStream.get(uid2);
                        if (mInternalEngine != null) {
                            mInternalEngine.muteRemoteVideoStream(uid2, muted);
                            Logz.tag(TAG).w("restore muteRemoteVideoStream uid=" + uid2 + " muted=" + muted);
                        }
                    }
                    iter = mAdjustUserPlaybackSignalVolume.keySet().iterator();
                    while (iter.hasNext()) {
                        Long uid = (Long) iter.next();
                        long uid2 = Long.parseLong(uid.toString());
                        int volume = mAdjustUserPlaybackSignalVolume.get(uid2);
                        if (mInternalEngine != null) {
                            mInternalEngine.adjustUserPlaybackSignalVolume(uid2, volume);
                            Logz.tag(TAG).w("restore adjustUserPlaybackSignalVolume uid=" + uid2 + " volume=" + volume);
                        }
                    }
                    if (mInternalEngine != null) {
                        mInternalEngine.adjustPlaybackSignalVolume(playbackSignalVolume);
                        Logz.tag(TAG).w("restore adjustPlaybackSignalVolume=" + playbackSignalVolume);
                    }
                    if (mAudioProcessor != null) {
                        mAudioProcessor.muteLocalVoice(mHasMuteLocalVoice);
                        Logz.tag(TAG).w("restore muteLocalVoice=" + mHasMuteLocalVoice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Releases and forgets the processor; if release throws, the exception is printed and the
     * field stays set.
     */
    private void releaseAudioProcessor() {
        Logz.tag(TAG).i("releaseAudioProcessor");
        try {
            if (mAudioProcessor != null) {
                mAudioProcessor.release();
                mAudioProcessor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------回调方法------------------------------------

    @Override
    public void onBluetoothChanged(final boolean isConnected) {
        // On disconnect the speaker returns to the user's default; a new connection changes
        // nothing here. Needs an engine.
        Logz.tag(TAG).i("onBluetoothChanged " + isConnected);
        mHandlerInternal.post(new Runnable() {
            @Override
            public void run() {
                if (mInternalEngine == null) {
                    Logz.tag(TAG).e("onBluetoothChanged mInternalEngine is null");
                    return;
                }

                // 蓝牙断开连接恢复扬声器设置
                if (!isConnected) {
                    mInternalEngine.setEnableSpeakerphone(defaultSpeakerphone);
                }
            }
        });
    }

    /**
     * Updates the processor's Bluetooth state for TYPE_DORIME engines, then routes: Bluetooth on
     * or a wired headset turns the speaker off, otherwise the default applies.
     */
    @Override
    public void onBluetoothHeadsetOn(final boolean isHeadsetOn) {
        Logz.tag(TAG).i("onBluetoothHeadsetOn " + isHeadsetOn);
        mHandlerInternal.post(new Runnable() {
            @Override
            public void run() {
                if (mLiveInteractiveInfo.mSdkType == RtcEngineLoad.TYPE_DORIME
                        && mAudioProcessor != null) {
                    mAudioProcessor.bluetoothStatusChanged(isHeadsetOn);
                }

                if (mInternalEngine == null) {
                    Logz.tag(TAG).e("onBluetoothHeadsetOn mInternalEngine is null");
                    return;
                }
                AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                if (isHeadsetOn) {
                    mInternalEngine.setEnableSpeakerphone(false);
                } else if (audioManager.isWiredHeadsetOn()) {
                    mInternalEngine.setEnableSpeakerphone(false);
                } else {
                    mInternalEngine.setEnableSpeakerphone(defaultSpeakerphone);
                }
            }
        });
    }

    /**
     * Recovers by queuing a full leave and a fresh join with the saved appId, channel and uid;
     * leaveChannel clears the queue first, so the join runs after the leave.
     */
    @Override
    public void onDispatchError() {
        Logz.tag(TAG).i("onDispatchError retry");
        leaveChannel();
        joinChannel(mAppId, mChannelName, mUid);
    }

    /**
     * Forwarded without the lock, so it does not wait behind a join that still holds it.
     */
    @Override
    public void onError(final int err) {
        Logz.tag(TAG).e("onLIEError err=" + err);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                Logz.tag(TAG).i("exec onLIEError");
                if (mEventHandler != null) {
                    mEventHandler.onLIEError(err);
                }
            }
        });
    }

    /**
     * Records publish latency from the join start; while pubElapsedTime stays 0,
     * muteLocalAudioStream treats nothing as published yet. Example: a frame 1200 ms after the
     * join start reports pubTimeoutMs 1200.
     */
    @Override
    public void onFirstLocalAudioFrame() {
        Logz.tag(TAG).i("onFirstLocalAudioFrame");
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).i("onFirstLocalAudioFrame mLiveInteractiveInfo is null");
            return;
        }

        try {
            JSONObject object = new JSONObject();
            if (mLiveInteractiveInfo.mJoinStartTime != 0) {
                pubElapsedTime = System.currentTimeMillis() - mLiveInteractiveInfo.mJoinStartTime;
            }
            object.put("pubTimeoutMs", pubElapsedTime);
            if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
            }
            RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports subscribe latency once per join, together with the publish latency known so far.
     */
    @Override
    public void onFirstRemoteAudioFrame() {
        Logz.tag(TAG).i("onFirstRemoteAudioFrame");
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).i("onFirstRemoteAudioFrame mLiveInteractiveInfo is null");
            return;
        }
        if (firstRemoteAudioPending) {
            firstRemoteAudioPending = false;
            try {
                long subTimeout = System.currentTimeMillis() - mLiveInteractiveInfo.mJoinStartTime;
                JSONObject object = new JSONObject();
                object.put("subTimeoutMs", subTimeout);
                object.put("pubElapsedMs", pubElapsedTime);
                if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                    object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                }
                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwarded to the app on the interface thread under the lock, like the other remote events.
     */
    @Override
    public void onFirstRemoteVideoFrame(final int uid, final int width, final int height, final int elapsed) {
        Logz.tag(TAG).i("onFirstRemoteVideoFrame uid=" + uid + " width=" + width + " height=" + height + " elapsed=" + elapsed);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onFirstRemoteVideoFrame")) {
                    Logz.tag(TAG).w("cancel event: onFirstRemoteVideoFrame");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec onFirstRemoteVideoFrame");
                if (mEventHandler != null) {
                    mEventHandler.onLIEFirstRemoteVideoFrame(uid, width, height, elapsed);
                }
                unlockEvent();
            }
        });
    }

    /**
     * Informs the processor first, even before an engine exists, then routes: a wired headset
     * turns the speaker off in normal mode; otherwise a Bluetooth route turns it off and starts
     * SCO; otherwise the default speaker setting applies.
     */
    @Override
    public void onHeadsetStatusChanged(final boolean isHeadsetOn) {
        Logz.tag(TAG).i("onHeadsetStatusChanged isHeadset = " + isHeadsetOn);
        mHandlerInternal.post(new Runnable() {
            @Override
            public void run() {
                if (mAudioProcessor != null) {
                    mAudioProcessor.headsetStatusChanged(isHeadsetOn);
                }

                if (mInternalEngine == null) {
                    Logz.tag(TAG).w("onHeadsetStatusChanged mInternalEngine is null");
                    return;
                }

                AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                if (isHeadsetOn) {
                    mInternalEngine.setEnableSpeakerphone(false);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                } else if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()
                        || isBlueToothHeadsetConnected()) {
                    mInternalEngine.setEnableSpeakerphone(false);
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                } else {
                    mInternalEngine.setEnableSpeakerphone(defaultSpeakerphone);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }

            }
        });
    }

    /**
     * Engine join result, handled on the calling thread. The first success of a session creates
     * the audio processor, reports connect latency, and announces a normal join or, after an sdk
     * switch, a rejoin; later successes announce rejoins. Every success ends by restoring cached
     * state and releasing the lock held since joinChannel or switchChannel.
     */
    @Override
    public void onJoinChannelSuccess(long uid) {
        Logz.tag(TAG).i("onJoinChannelSuccess " + uid);

        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).e("onJoinChannelSuccess mLiveInteractiveInfo is null");
            // The lock is released even here, so queued interface calls can proceed after a leave.
            unlockEvent();
            return;
        }

        if (mUid == 0) {
            mUid = uid;
        }

        // 首次加入成功
        if (firstJoinPending) {
            firstJoinPending = false;
            // Queued on the interface thread under the lock; the processor is created for live
            // modes 1 and 2 and only released for mode 3.
            mHandlerInterface.post(new Runnable() {
                @Override
                public void run() {
                    if (lockEvent(true, "createAudioProcessor")) {
                        Logz.tag(TAG).w("cancel event: createAudioProcessor");
                        unlockEvent();
                        return;
                    }
                    // 观众模式不创建
                    if (mLiveInteractiveInfo != null && mLiveInteractiveInfo.mLiveMode == 3) {
                        releaseAudioProcessor();
                    } else {
                        releaseAudioProcessor();
                        createAudioProcessor();
                    }
                    unlockEvent();
                }
            });

            joinSuccessTime = System.currentTimeMillis();
            long connTimeMs = 0;
            if (mLiveInteractiveInfo.mJoinStartTime != 0) {
                connTimeMs = System.currentTimeMillis() - mLiveInteractiveInfo.mJoinStartTime;
            }
            // Connect latency is skipped once this join has been marked as having no published
            // data in the room.
            if (mLiveInteractiveInfo.mNoPubDataInRoom == 0) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("connTimeoutMs", connTimeMs);
                    object.put("isWebSocketConnected", mLiveInteractiveInfo.isWebSocketConnected);
                    if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // sdkChanging is cleared here, so focus events flow again, and the switch duration is
            // reported.
            if (sdkChanging) {
                sdkChanging = false;
                long sdkChangeTimeMs = 0;
                try {
                    sdkChangeTimeMs = System.currentTimeMillis() - sdkChangeStartTime;
                    JSONObject object = new JSONObject();
                    object.put("sdkChangeTimeoutMs", sdkChangeTimeMs);
                    object.put("isWebSocketConnected", mLiveInteractiveInfo.isWebSocketConnected);
                    if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mHandlerInterface.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lockEvent(false, "onLIERejoinChannelSuccess")) {
                            Logz.tag(TAG).w("cancel event: onLIERejoinChannelSuccess");
                            unlockEvent();
                            return;
                        }
                        Logz.tag(TAG).i("exec onLIERejoinChannelSuccess");
                        if (mEventHandler != null) {
                            mEventHandler.onLIERejoinChannelSuccess(mUid);
                        }
                        unlockEvent();
                    }
                });
            } else {
                mHandlerInterface.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lockEvent(false, "onLIEJoinChannelSuccess")) {
                            Logz.tag(TAG).w("cancel event: onLIEJoinChannelSuccess");
                            unlockEvent();
                            return;
                        }
                        Logz.tag(TAG).i("exec onLIEJoinChannelSuccess");
                        if (mEventHandler != null) {
                            mEventHandler.onLIEJoinChannelSuccess(mUid);
                        }
                        unlockEvent();
                    }
                });
            }
        } else {
            mHandlerInterface.post(new Runnable() {
                @Override
                public void run() {
                    if (lockEvent(false, "onLIERejoinChannelSuccess")) {
                        Logz.tag(TAG).w("cancel event: onLIERejoinChannelSuccess");
                        unlockEvent();
                        return;
                    }
                    Logz.tag(TAG).i("exec onLIERejoinChannelSuccess");
                    if (mEventHandler != null) {
                        mEventHandler.onLIERejoinChannelSuccess(mUid);
                    }
                    unlockEvent();
                }
            });
        }

        // restoreState is queued, then the lock is released, then reconnect suppression ends.
        restoreState();
        unlockEvent();
        isReconnecting = false;
    }

    @Override
    public void onLIERecvExtraInfo(final byte[] bytes) {
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onLIERecvExtraInfo")) {
                    Logz.tag(TAG).w("cancel event: onLIERecvExtraInfo");
                    unlockEvent();
                    return;
                }
                if (mEventHandler != null) {
                    mEventHandler.onLIERecvExtraInfo(bytes);
                }
                unlockEvent();
            }
        });
    }

    @Override
    public void onLeaveChannelSuccess() {
        Logz.tag(TAG).i("onLIELeaveChannelSuccess");
    }

    /**
     * Only the quality field of the stats reaches the app.
     */
    @Override
    public void onLocalAudioStats(final IRtcEngineListener.RtcLocalAudioStats stats) {
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onLocalAudioStats")) {
                    Logz.tag(TAG).w("cancel event: onLocalAudioStats");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec onLIELocalAudioQuality");
                if (mEventHandler != null) {
                    mEventHandler.onLIELocalAudioQuality(stats.quality);
                }
                unlockEvent();
            }
        });
    }

    @Override
    public void onMusicPlayFinished() {
        Logz.tag(TAG).i("onMusicPlayFinished");
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onMusicPlayFinished")) {
                    Logz.tag(TAG).w("cancel event: onMusicPlayFinished");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec onLIEMusicPlayFinished");
                if (mEventHandler != null) {
                    mEventHandler.onLIEMusicPlayFinished();
                }
                unlockEvent();
            }
        });
    }

    @Override
    public void onAudioEffectPlayFinished() {
        Logz.tag(TAG).i("onAudioEffectPlayFinished");
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onAudioEffectPlayFinished")) {
                    Logz.tag(TAG).w("cancel event: onAudioEffectPlayFinished");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec onLIEAudioEffectPlayFinished");
                if (mEventHandler != null) {
                    mEventHandler.onLIEAudioEffectPlayFinished();
                }
                unlockEvent();
            }
        });
    }

    /**
     * Forwards only real changes; the first switch to STATE_NORMAL in a join also sends the
     * subscribe report if onFirstRemoteAudioFrame has not done so already.
     */
    @Override
    public void onPlayerStateChanged(final LiveInteractiveConstant.PlayerStatus status) {
        Logz.tag(TAG).i("onLIEPlayerStateChanged status=", status);
        if (mCurPlayerState != status) {
            mCurPlayerState = status;
            mHandlerInternal.post(new Runnable() {
                @Override
                public void run() {
                    Logz.tag(TAG).i("exec onLIEPlayerStateChanged");
                    if (mEventHandler != null) {
                        mEventHandler.onLIEPlayerStateChanged(status);
                    }
                }
            });

            if (mCurPlayerState == LiveInteractiveConstant.PlayerStatus.STATE_NORMAL) {
                mHandlerInternal.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mLiveInteractiveInfo == null) {
                            return;
                        }
                        if (firstRemoteAudioPending) {
                            firstRemoteAudioPending = false;
                            Logz.tag(TAG).i("onLIEPlayerStateChanged realPullType = %d", mLiveInteractiveInfo.mRealPullType);
                            try {
                                JSONObject object = new JSONObject();
                                object.put("protocolInterval", mLiveInteractiveInfo.mProtocolIntervalMs);
                                if (mLiveInteractiveInfo.mNoPubDataInRoom == 0) {
                                    long subTimeout = System.currentTimeMillis() - mLiveInteractiveInfo.mJoinStartTime;
                                    object.put("subTimeoutMs", subTimeout);
                                }
                                if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                                    object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                                }
                                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Forwards a JSON string as a probe RDS event; input that cannot be parsed is logged and
     * dropped.
     */
    @Override
    public void onRds(String rtsInfo) {
        Logz.tag(TAG).i("onRds rds=" + rtsInfo);
        try {
            JSONObject object = new JSONObject(rtsInfo);
            RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_RTC_PROBE", object);
        } catch (JSONException e) {
            Logz.tag(TAG).e("JSONException error=" + e.toString());
        } catch (NumberFormatException e) {
            Logz.tag(TAG).e("NumberFormatException error=" + e.toString());
        } catch (Exception e) {
            Logz.tag(TAG).e("Exception error=" + e.toString());
        }
    }

    @Override
    public void onReceiveSyncInfo(final byte[] info) {
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onReceiveSyncInfo")) {
                    Logz.tag(TAG).w("cancel event: onReceiveSyncInfo");
                    unlockEvent();
                    return;
                }
                if (mEventHandler != null) {
                    mEventHandler.onLIEReceiveSyncInfo(info);
                }
                unlockEvent();
            }
        });
    }

    /**
     * Asks the poller to refresh with arguments 0 and 0 and renews the engine token at once with
     * the given value.
     */
    @Override
    public void onRefreshToken(String privToken) {
        Logz.tag(TAG).i("onRefreshToken");
        if (mPollingUtil != null) {
            mPollingUtil.refreshToken(0, 0L);
        }

        if (mInternalEngine != null) {
            mInternalEngine.renewToken(privToken);
        }
    }

    /**
     * The app receives only the uid and quality of the remote stats.
     */
    @Override
    public void onRemoteAudioStats(final IRtcEngineListener.RtcRemoteAudioStats remoteStats) {
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onRemoteAudioStats")) {
                    Logz.tag(TAG).w("cancel event: onRemoteAudioStats");
                    unlockEvent();
                    return;
                }
                if (mEventHandler != null) {
                    mEventHandler.onLIERemoteAudioQualityOfUid(remoteStats.uid, remoteStats.quality);
                }
                unlockEvent();
            }
        });
    }

    /**
     * HTTP dispatch failure. 404 sends 8004 to the app; other codes send errCode only on the first
     * failure of a join, reported with noPubDataInRoom and the server errCode parsed from errMsg.
     * 501 releases the lock without a retry; every other code, 404 included, counts a failure and
     * retries after one second.
     */
    @Override
    public void onRequestFailure(int errCode, String errMsg) {
        Logz.tag(TAG).i("onRequestFailure");
        // 上报错误原因
        try {
            JSONObject object = new JSONObject();
            object.put("errMsg", errMsg);
            object.put("errCode", errCode);
            object.put("flowType", "http");
            object.put("text", "onRequestFailure");
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After a leave there is nothing to retry; the failure is only reported.
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).i("onRequestFailure mLiveInteractiveInfo is null");
            return;
        }
        if (errCode == 404) {
            mHandlerInternal.post(new Runnable() {
                @Override
                public void run() {
                    Logz.tag(TAG).i("exec onLIEError");
                    if (mEventHandler != null) {
                        mEventHandler.onLIEError(8004);
                    }
                }
            });
        } else if (mLiveInteractiveInfo != null && mLiveInteractiveInfo.mNoPubDataInRoom == 0) {
            mLiveInteractiveInfo.mNoPubDataInRoom = 1;

            try {
                JSONObject object = new JSONObject();
                object.put("noPubDataInRoom", 1);
                JSONObject errObj = null;
                String errorCode = "none";
                try {
                    // errMsg may be JSON carrying errCode; otherwise the report says none.
                    errObj = new JSONObject(errMsg);
                    errorCode = errObj.optString("errCode", "none");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                object.put("errCode", errorCode);
                if (mLiveInteractiveInfo != null && mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                    object.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                }
                object.put("flowType", "http");
                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mHandlerInternal.post(new Runnable() {
                @Override
                public void run() {
                    Logz.tag(TAG).i("exec onLIEError");
                    if (mEventHandler != null) {
                        mEventHandler.onLIEError(errCode);
                    }
                }
            });
        }

        // 请求参数错误，直接返回错误，不需要重试
        if (errCode == 501) {
            Logz.tag(TAG).e("request parameters is invalid");
            unlockEvent();
        } else {
            failConnectCount++;
            retryToConnect(false);
        }
    }

    /**
     * Shared by HTTP (flow http) and WebSocket (flow ws) answers. Parses the dispatch JSON into
     * mLiveInteractiveInfo, checks the fields the chosen engine needs, starts polling once and
     * calls joinChannelInternal; an invalid answer reports an error and goes to retryToConnect,
     * which always asks again over HTTP.
     */
    @Override
    public void onRequestSuccess(String strMsg, String flowType) {
        Logz.tag(TAG).i("requestLiveInfo response = " + strMsg);
        // The ws path already reported its total time in idlResultCallback.
        if ("http".equals(flowType)) {
            reportInteractiveTotalTime(flowType);
        }
        // An empty message or a finished session returns without a retry or an unlock.
        if (TextUtils.isEmpty(strMsg)) {
            Logz.tag(TAG).e("onRequestSuccess msg is empty");
            return;
        }
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).e("onRequestSuccess interactive Info is empty");
            return;
        }

        try {
            JSONObject object = new JSONObject(strMsg);

            int sdkType = object.optInt("sdkType", -1);
            String urlInfo = object.optString("urlInfo");
            String cdnFirm = object.optString("cdnFirm");
            String vendorKey = object.optString("vendorKey");
            String token = object.optString("token");
            int noPubData = object.optInt("noPubData", 0);
            String pullTypeStr = object.optString("pullType");
            int protocolInterval = object.optInt("protocolInterval", -1);
            int tcpPullInterval = object.optInt("tcpPullInterval", -1);
            int volIndicateType = object.optInt("volIndicateType", -1);
            int heartbeatInterval = object.optInt("heartbeatInterval", -1);
            String speedUpThres = object.optString("speedUpThres");
            String speedNormalThres = object.optString("speedNormalThres");
            String speedStatisticsDuration = object.optString("speedStatisticsDuration");
            String speedDataDelay = object.optString("speedDataDelay");
            String speedUpRate = object.optString("speedUpRate");
            String communicateModel = object.optString("communicateModel");
            String doreConfigInfo = object.optString("doreConfigInfo");
            String device = object.optString("device");
            mLiveInteractiveInfo.communicateModel = communicateModel;
            // doreConfigInfo goes through JsonUtils.load; when that yields an object, device and
            // noPubData are added and the result becomes mDispatchResponse.
            JSONObject doreme = JsonUtils.load(doreConfigInfo);
            if (doreme != null) {
                doreme.put("device", device);
                doreme.put("noPubData", noPubData);
                mLiveInteractiveInfo.mDispatchResponse = doreme.toString();
            }

            // The two types other than TYPE_DORIME get a one-element pull type array holding 0.
            if (sdkType == RtcEngineLoad.TYPE_AGORA) {
                mLiveInteractiveInfo.mSdkType = RtcEngineLoad.TYPE_AGORA;
                mLiveInteractiveInfo.mPullTypes = new int[1];
            } else if (sdkType == RtcEngineLoad.TYPE_DORIME) {
                mLiveInteractiveInfo.mSdkType = RtcEngineLoad.TYPE_DORIME;
                parseDoreDispatchInfo(object, mLiveInteractiveInfo);
            } else if (sdkType == RtcEngineLoad.TYPE_ZEGO) {
                mLiveInteractiveInfo.mSdkType = RtcEngineLoad.TYPE_ZEGO;
                mLiveInteractiveInfo.mPullTypes = new int[1];
            } else {
                mHandlerInternal.post(new Runnable() {
                    @Override
                    public void run() {
                        Logz.tag(TAG).i("exec onLIEError");
                        if (mEventHandler != null) {
                            mEventHandler.onLIEError(8003);
                        }
                    }
                });
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("errMsg", "not support sdkType: " + sdkType);
                    if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                        obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                    }
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logz.tag(TAG).e("not support sdkType: %d", sdkType);
                retryToConnect("ws".equals(flowType));
                return;
            }

            // Audience on TYPE_DORIME: server intervals replace the 999999 defaults only when
            // positive, and a pull type list is required.
            if (mLiveInteractiveInfo.mLiveMode == 3
                    && sdkType == RtcEngineLoad.TYPE_DORIME) {
                if (protocolInterval > 0) {
                    mLiveInteractiveInfo.mProtocolIntervalMs = protocolInterval;
                }

                if (tcpPullInterval > 0) {
                    mLiveInteractiveInfo.mTcpPullIntervalMs = tcpPullInterval;
                }
                parsePullType(pullTypeStr, mLiveInteractiveInfo);
                if (mLiveInteractiveInfo.mPullTypes == null
                        || mLiveInteractiveInfo.mPullTypes.length <= 0) {
                    Logz.tag(TAG).e("interactive param error: no pullType");
                    mHandlerInternal.post(new Runnable() {
                        @Override
                        public void run() {
                            Logz.tag(TAG).i("exec onLIEError");
                            if (mEventHandler != null) {
                                mEventHandler.onLIEError(8006);
                            }
                        }
                    });
                    retryToConnect("ws".equals(flowType));
                    return;
                }

                // A udp pull type needs a vendorKey; rtmp and http ones do not.
                if (hasUdpAudience(mLiveInteractiveInfo) && vendorKey.isEmpty()) {
                    Logz.tag(TAG).e("interactive param error: vendorKey is empty");
                    mHandlerInternal.post(new Runnable() {
                        @Override
                        public void run() {
                            Logz.tag(TAG).i("exec onLIEError");
                            if (mEventHandler != null) {
                                mEventHandler.onLIEError(8005);
                            }
                        }
                    });
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("errMsg", "vendorKey is empty");
                        if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                            obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                        }
                        RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    retryToConnect("ws".equals(flowType));

                    return;
                }

                if (hasRtmpAudience(mLiveInteractiveInfo) || hasHttpAudience(mLiveInteractiveInfo)) {
                    if (!urlInfo.isEmpty()) {
                        if (hasRtmpAudience(mLiveInteractiveInfo)) {
                            mLiveInteractiveInfo.mUrlInfo = "rtmp://" + urlInfo;
                        } else {
                            mLiveInteractiveInfo.mUrlInfo = "http://" + urlInfo + ".flv";
                        }
                    }
                }

            } else {
                // Every other combination requires a vendorKey and uses urlInfo as an rtmp URL.
                if (vendorKey.isEmpty()) {
                    Logz.tag(TAG).e("interactive param error: vendorKey is empty");
                    mHandlerInternal.post(new Runnable() {
                        @Override
                        public void run() {
                            Logz.tag(TAG).i("exec onLIEError");
                            if (mEventHandler != null) {
                                mEventHandler.onLIEError(8005);
                            }
                        }
                    });
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("errMsg", "vendorKey is empty");
                        if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                            obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                        }
                        RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    retryToConnect("ws".equals(flowType));
                    return;
                }
                if (!urlInfo.isEmpty()) {
                    mLiveInteractiveInfo.mUrlInfo = "rtmp://" + urlInfo;
                }
            }

            // Optional fields overwrite the join-time defaults only when present, meaning
            // non-empty strings or positive numbers.
            mLiveInteractiveInfo.mToken = token;
            if (!cdnFirm.isEmpty()) {
                mLiveInteractiveInfo.mCdnFirm = cdnFirm;
            }
            if (!vendorKey.isEmpty()) {
                mLiveInteractiveInfo.mVendorKey = vendorKey;
            }
            if (volIndicateType > 0) {
                mLiveInteractiveInfo.mVolType = volIndicateType;
            }
            if (heartbeatInterval > 0) {
                mLiveInteractiveInfo.mHeartbeatIntervalSec = heartbeatInterval;
            }
            if (!speedUpThres.isEmpty()) {
                mLiveInteractiveInfo.mSpeedUpThres = speedUpThres;
            }
            if (!speedNormalThres.isEmpty()) {
                mLiveInteractiveInfo.mSpeedNormalThres = speedNormalThres;
            }
            if (!speedStatisticsDuration.isEmpty()) {
                mLiveInteractiveInfo.mSpeedStatisticsDuration = speedStatisticsDuration;
            }
            if (!speedDataDelay.isEmpty()) {
                mLiveInteractiveInfo.mSpeedDataDelay = speedDataDelay;
            }
            if (!speedUpRate.isEmpty()) {
                mLiveInteractiveInfo.mSpeedUpRate = speedUpRate;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("sdkType", String.valueOf(mLiveInteractiveInfo.mSdkType));
                obj.put("pullType", mLiveInteractiveInfo.mPullTypeStr);
                if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                    obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                }

                RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("pullType", mLiveInteractiveInfo.mPullTypeStr);
                RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_TCP", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("failConnectCount", failConnectCount);
                obj.put("timeoutMs", System.currentTimeMillis() - requestStartTime);
                obj.put("sdkType", mLiveInteractiveInfo.mSdkType);
                obj.put("baseUrlInfo", mLiveInteractiveInfo.mUrlInfo);
                obj.put("cdnFirm", mLiveInteractiveInfo.mCdnFirm);
                obj.put("rtcKey", mLiveInteractiveInfo.mVendorKey);
                // noPubData from the server sets the flag once per join.
                if (noPubData == 1 && mLiveInteractiveInfo.mNoPubDataInRoom == 0) {
                    mLiveInteractiveInfo.mNoPubDataInRoom = 1;
                    obj.put("noPubDataInRoom", 1);
                }
                obj.put("volIndicateType", mLiveInteractiveInfo.mVolType);
                obj.put("protocolInterval", mLiveInteractiveInfo.mProtocolIntervalMs);
                if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                    obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                }
                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Started once per join; retryToConnect and leave stop and null it, so the next
            // success starts a new one.
            if (mPollingUtil == null) {
                mPollingUtil = new PollingUtil();
                mPollingUtil.startPollingService(mLiveServerAddress, mLiveInteractiveInfo, LiveInteractiveEngine.this);
            }
            // Success resets the failure count, and the raw answer, profile and scenario are
            // attached before the engine join.
            failConnectCount = 0;
            mLiveInteractiveInfo.mServerResponse = strMsg;
            mLiveInteractiveInfo.mProfile = audioProfile;
            mLiveInteractiveInfo.mScenario = soundScenario;
            joinChannelInternal(mLiveInteractiveInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is handled like any invalid answer and retried.
            retryToConnect("ws".equals(flowType));
        }
    }

    /**
     * Posts the time from join start to the first dispatch answer, once per join, guarded by
     * mHasReportedTotalMs.
     */
    private void reportInteractiveTotalTime(String flowType) {
        if (mLiveInteractiveInfo != null && mLiveInteractiveInfo.mHasReportedTotalMs == 0) {
            mLiveInteractiveInfo.mHasReportedTotalMs = 1;
            try {
                JSONObject obj = new JSONObject();
                obj.put("totalTimeoutMs", System.currentTimeMillis() - mLiveInteractiveInfo.mJoinStartTime);
                obj.put("flowType", flowType);
                obj.put("isWebSocketConnected", mLiveInteractiveInfo.isWebSocketConnected);
                if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                    obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
                }
                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResult(String msg) {
        Logz.tag(TAG).i("onResult msg=" + msg);
    }

    /**
     * The engine asks for a different sdk. The switch is marked, then on the interface thread the
     * session is left with cached user state kept, any engine is destroyed, and a new joinChannel
     * is queued; its first success reports a rejoin and clears sdkChanging. The sdkType argument
     * is only logged, and the new type comes from the next dispatch answer.
     */
    @Override
    public void onSdkTypeChanged(final int sdkType) {
        Logz.tag(TAG).i("onSdkTypeChanged " + sdkType);
        if (mLiveInteractiveInfo == null) {
            Logz.tag(TAG).i("onSdkTypeChanged mLiveInteractiveInfo is null");
            return;
        }

        sdkChanging = true;
        sdkChangeStartTime = System.currentTimeMillis();
        try {
            JSONObject obj = new JSONObject();
            obj.put("sdkChangeEvent", 1);
            if (mLiveInteractiveInfo.mSdkType != RtcEngineLoad.TYPE_AGORA) {
                obj.put("clientType", mClientRole == 1 ? "broadcaster" : "audience");
            }
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(true, "onSdkTypeChanged")) {
                    Logz.tag(TAG).w("cancel event: onSdkTypeChanged");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec onSdkTypeChanged sdkType=" + sdkType);
                leaveChannelInternal(true);

                if (mInternalEngine != null) {
                    mInternalEngine.doDestroy();
                    mInternalEngine = null;
                }
                // Unlocked before joinChannel so that the runnable it queues can take the lock.
                unlockEvent();
                joinChannel(mAppId, mChannelName, mUid);
            }
        });
    }

    /**
     * Passes the same list to both app callbacks; every 25th batch is also logged seat by seat.
     */
    @Override
    public void onSpeakingStates(final List<LiveInteractiveSeatState> states) {
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onSpeakingStates")) {
                    Logz.tag(TAG).w("cancel event: onSpeakingStates");
                    unlockEvent();
                    return;
                }

                speakingStatesCount++;
                if (speakingStatesCount % 25 == 0) {
                    for (LiveInteractiveSeatState state : states) {
                        Logz.tag(TAG).i("seatStates uid=" + state.uniqueId
                                + " volume=" + state.volume + " speaking=" + state.speaking);
                    }
                }

                if (mEventHandler != null) {
                    mEventHandler.onLIESpeakingStates(states);
                    mEventHandler.onLIEReportVolumeOfSpeakers(states);
                }
                unlockEvent();
            }
        });
    }

    /**
     * Only asks the poller to refresh, with arguments 1 and the current uid.
     */
    @Override
    public void onTokenPrivilegeWillExpire(String privToken) {
        Logz.tag(TAG).i("onTokenPrivilegeWillExpire");
        if (mPollingUtil != null) {
            mPollingUtil.refreshToken(1, mUid);
        }
    }

    /**
     * Forwarded to the app on the interface thread under the lock.
     */
    @Override
    public void onUserJoined(final long uid) {
        Logz.tag(TAG).i("onUserJoined uid=" + uid);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onLIEUserJoined")) {
                    Logz.tag(TAG).w("cancel event: onLIEUserJoined");
                    unlockEvent();
                    return;
                }

                Logz.tag(TAG).i("exec onLIEUserJoined");
                if (mEventHandler != null) {
                    mEventHandler.onLIEUserJoined(uid);
                }
                unlockEvent();
            }
        });
    }

    @Override
    public void onUserMuteAudio(long uid, boolean muted) {
        Logz.tag(TAG).i("onUserMuteAudio uid=" + uid + " muted=" + muted);
    }

    @Override
    public void onUserOffline(final long uid) {
        Logz.tag(TAG).i("onUserOffline uid=" + uid);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onLIEUserOffline")) {
                    Logz.tag(TAG).w("cancel event: onLIEUserOffline");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec onLIEUserOffline");
                if (mEventHandler != null) {
                    mEventHandler.onLIEUserOffline(uid);
                }
                unlockEvent();
            }
        });
    }

    @Override
    public void onVideoSizeChanged(final int uid, final int width, final int height, final int rotation) {
        Logz.tag(TAG).i("onVideoSizeChanged uid=" + uid + " width=" + width + " height=" + height + " rotation=" + rotation);
        mHandlerInterface.post(new Runnable() {
            @Override
            public void run() {
                if (lockEvent(false, "onVideoSizeChanged")) {
                    Logz.tag(TAG).w("cancel event: onVideoSizeChanged");
                    unlockEvent();
                    return;
                }
                Logz.tag(TAG).i("exec onLIEVideoSizeChanged");

                if (mEventHandler != null) {
                    mEventHandler.onLIEVideoSizeChanged(uid, width, height, rotation);
                }
                unlockEvent();
            }
        });
    }

    @Override
    public void onNetworkQuality(long uid, int txQuality, int rxQuality) {
        // 暂时没有上报质量分
    }

    /**
     * Does nothing if no WebSocket dispatch has been started.
     */
    private void cancleIDL() {
        if (null != idlInteractiveServer) {
            idlInteractiveServer.cancelRequest();
        }
    }


}
