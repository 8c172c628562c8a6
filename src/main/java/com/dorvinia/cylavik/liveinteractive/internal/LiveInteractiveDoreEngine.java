/*
 * Runs one live-interactive session over two transports: a real-time engine (the UDP path) and a
 * stream player fed by HttpDns-resolved addresses (the TCP path). Broadcasters join through the
 * real-time engine and may also push an RTMP stream. Audiences start one pull type and can fall
 * back to a second after a timer; whichever path succeeds first is kept and the other is closed.
 * Engine and player callbacks update interrupt and stuck counters, turn volume or side-info
 * payloads into seat-state lists, forward events to the registered listener and post RDS reports.
 * joinChannel must run first; leaveChannel and doDestroy null mInteractiveInfo, and most later
 * callbacks return early once it is null.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.TextureView;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.audio.PushUrlParams;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveConstant;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveEngine;
import com.dorvinia.cylavik.liveinteractive.utils.HttpDnsEngine;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveInfo;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callback interfaces itself, so the real-time engine and the player manager
 * report straight into this object once setEngineListener(this) or setPlayerListener(this) has
 * been called.
 */
public class LiveInteractiveDoreEngine extends LiveInteractiveBaseEngine
        implements IRtcEngineListener,
                   LiveInteractiveBasePlayer.ILiveInteractivePlayerListener {
    private static final String TAG = "LiveInteractiveDoreEngine";
    public static String mQosTestIndex = "";

    /**
     * Time when a TCP attempt began while no player existed, taken before the HttpDns lookup; the
     * first-play report subtracts it to give the full time to first sound.
     */
    private long mTcpStartTimeMsIncDNS;
    /**
     * Time when the HttpDns result arrived and a new player was about to be built; it excludes DNS
     * time and is used only when the playing node matches the first resolved node.
     */
    private long mTcpStartTimeMsExcDNS;
    /**
     * Interrupt counters for the TCP report sent in leaveChannel; the start time is non-zero only
     * while an interrupt is open and is folded into the duration on the next PLAYING.
     */
    private int mInterruptCnt;
    private long mInterruptDurationMs;
    private long mInterruptStartTime;
    /**
     * Count of transitions into buffer underrun; it is paired with mStuckDurationMs and
     * mStuckStartTimeMs and reset in joinChannel.
     */
    private int mStuckCnt;
    /**
     * Wall-clock time of the last joinChannel; leaveChannel reports the seconds since it as
     * durationSecOfJoin, or -1 if it is still zero.
     */
    private long mPlayStartTimeMs;
    /**
     * Last profile and scenario accepted by setAudioProfile; they change only when an engine
     * exists and keep their defaults until then.
     */
    BaseThirdRTC.AudioEngineProfile audioProfile = BaseThirdRTC.AudioEngineProfile.kAudioEngineProfileDefault;
    BaseThirdRTC.SoundScenario soundScenario = BaseThirdRTC.SoundScenario.kSoundScenarioDefault;

    /**
     * Reads the first four bytes as a little-endian unsigned value and casts it to int, so data
     * needs at least four bytes. For example, {0x10,0,0,0} gives 16, and {0xFF,0xFF,0xFF,0xFF}
     * gives -1 after the cast.
     */
    private static int bytesToUint32(final byte[] data) {
        return (int) (((long)data[0] & 0xFF) |
               (((long)data[1] & 0xFF) << 8) |
               (((long)data[2] & 0xFF) << 16) |
               (((long)data[3] & 0xFF) << 24));
    }

    /**
     * Reads the first eight bytes as a little-endian long, and any bytes after them are ignored.
     * For example, {0x01,0x02,0,0,0,0,0,0} gives 0x0201 = 513. decodeType4Vol relies on this to
     * take the id from a 9-byte record.
     */
    private static long bytesToLong(final byte[] data) {
        return ((long)data[0] & 0xFF) |
               (((long)data[1] & 0xFF) << 8) |
               (((long)data[2] & 0xFF) << 16) |
               (((long)data[3] & 0xFF) << 24) |
               (((long)data[4] & 0xFF) << 32) |
               (((long)data[5] & 0xFF) << 40) |
               (((long)data[6] & 0xFF) << 48) |
               (((long)data[7] & 0xFF) << 56);
    }

    /**
     * Success flags for the two audience paths. The path that sets its flag first keeps running,
     * and the later path closes itself when it sees the other flag.
     */
    private boolean udpPullSuc = false;
    private boolean tcpPullSuc = false;
    private LiveInteractiveInfo mInteractiveInfo;
    /**
     * Non-null only while the TCP path is active. closeTcp stops, releases and nulls it, so every
     * use must tolerate null.
     */
    private LiveInteractivePlayerManager mLivePlayerManager;
    /**
     * Created lazily from mSdkType by joinChannelAsUdp or startUdpConnect, and released and nulled
     * by closeUdp or doDestroy.
     */
    private BaseThirdRTC mRtcEngine;
    private IInteractiveRtcListener mRtcEventListener;
    private LiveInteractiveAudioProcessor mAudioProcessor;
    /**
     * Time of the first PLAYING on a TCP pull; zero means playback was never reached, which
     * leaveChannel reports as reportedSubTimeMs 0.
     */
    private long mPlayingTimeMs = 0;
    private boolean mIsFirstRtmpSuccess = true;
    /**
     * Stays true until the first PLAYING with a non-zero real pull type. Until then interrupts are
     * not counted, and that first PLAYING sends the time-to-first-play report instead of closing
     * an interrupt.
     */
    private boolean mIsFirstPlaying = true;
    /**
     * Starts as BUFFER_UNDERRUN, so an initial underrun report is not counted as a stall; counting
     * begins only after a BUFFER_NORMAL has been seen.
     */
    private LiveInteractiveBasePlayer.PlayerStatusInternal mCurBufferState =
            LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_UNDERRUN;
    /**
     * Tracks the public player state so that STATE_NORMAL and STATE_INTERRUPT are forwarded only
     * when the state changes, not on every repeated player report.
     */
    private LiveInteractiveConstant.PlayerStatus mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_IDLE;
    private long mStuckDurationMs = 0;
    private long mStuckStartTimeMs = 0;
    /**
     * Host of the first resolved address, or "none" when none was found; it is compared with the
     * host that actually plays to decide whether firstIpSubTimeMs is reported.
     */
    private String mFirstNodeIp = "none";

    /**
     * Uid used as the seat id for the local speaker (uid 0) in volume indications; it is set from
     * the join info and replaced by the uid the engine reports on join success.
     */
    private long mCurUid;

    /**
     * Role string sent in RDS reports: "broadcaster" for modes 1 and 2, "audience" for mode 3, and
     * "unknown" otherwise.
     */
    private String role_;
    /**
     * True unless the client joined as audience or switched roles; a mode outside 1 to 3 leaves
     * the previous value in place.
     */
    private boolean mIsBroadcastMode = true;

    @Override
    public void doDestroy() {
        // Releases the engine without leaving the channel first, unlike closeUdp, and then tears
        // down the TCP path. Nulling mInteractiveInfo makes the later guarded callbacks return
        // early.
        Logz.tag(TAG).i("doDestroy");
        if (mRtcEngine != null) {
            // The listener is detached before release, so any callback the engine raises while
            // releasing no longer reaches this object.
            mRtcEngine.setEngineListener(null);
            mRtcEngine.liveEngineRelease();
            mRtcEngine = null;
        }
        mAudioProcessor = null;
        closeTcp();
        mRtcEventListener = null;
        mInteractiveInfo = null;
    }

    /**
     * Synchronized on this instance, so it cannot interleave with closeUdp or another closeTcp;
     * callers include the HttpDns and player callbacks, which may run on other threads.
     */
    private synchronized void closeTcp() {
        Logz.tag(TAG).i("closeTcp");
        // Cancels any HttpDns lookup still running, so a stale result is not used to rebuild the
        // player that is being torn down here.
        HttpDnsEngine.getInstance().stopHttpDns();
        if (null != mLivePlayerManager) {
            // The listener is cleared before stop and release, so any state change raised while
            // stopping is not counted as an interrupt or stall here.
            mLivePlayerManager.setPlayerListener(null);
            mLivePlayerManager.stop();
            mLivePlayerManager.release();
            mLivePlayerManager = null;
        } else {
            Logz.tag(TAG).i("closeTcp mLivePlayerManager is null");
        }
    }

    /**
     * Leaves the channel before detaching and releasing the engine, then nulls it so that a later
     * UDP join creates a fresh engine.
     */
    private synchronized void closeUdp() {
        Logz.tag(TAG).i("closeUdp");
        if (mRtcEngine != null) {
            mRtcEngine.leaveLiveChannel();
            mRtcEngine.setEngineListener(null);
            mRtcEngine.liveEngineRelease();
            mRtcEngine = null;
        }
    }
    /**
     * 处理 type 1 波控信息，按播放器缓存时长延迟转发
     *
     * @param data 解析并处理的type 1 波控信息的byte[]
     */
        private void decodeType1Vol(final byte[] data) {
        if (data == null) {
            return;
        }

        // The forwarding delay equals the player's buffered audio, so the extra info arrives
        // roughly when the matching audio is heard; with no player (UDP path) the delay is 0 and
        // it is forwarded at once.
        long cacheMs = 0;
        if (mLivePlayerManager != null) {
            cacheMs = mLivePlayerManager.getPlayerCacheMs();
        }

        // Posting to the main looper means the listener is always called on the main thread, after
        // cacheMs, even when the engine delivered the data on another thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRtcEventListener != null) {
                    mRtcEventListener.onLIERecvExtraInfo(data);
                }
            }
        }, cacheMs);
    }

    /**
     * 处理并解析 type 4 波控信息(用户发言状态同步)
     *
     * @param data 解析并处理的type 4 波控信息的byte[]
     */
    private void decodeType4Vol(final byte[] data) {
        if (data == null) {
            return;
        }

        List<LiveInteractiveSeatState> seatStates = new ArrayList<>();
        // Layout: byte 4 holds the number of users, and 9-byte records start at offset 5, each an
        // 8-byte little-endian id followed by one flag byte.
        int userNum = data[4] & 0xFF;
        // The loop stops at the declared count or at the end of the data, whichever comes first.
        // With userNum 2 it visits offsets 5 and 14, and the bound is 2*9+5 = 23.
        for (int index = 5; index < (userNum * 9 + 5) && index < data.length; index += 9) {
            byte[] remoteInfoData = new byte[9];
            for (int i = 0; i < 9; i++) {
                remoteInfoData[i] = data[index + i];
            }
            LiveInteractiveSeatState seatState = new LiveInteractiveSeatState();
            seatState.uniqueId = bytesToLong(remoteInfoData);
            // Bit 1 of the flag byte is the speaking bit: 0x02 or 0x03 gives 1, while 0x01 gives
            // 0.
            seatState.speaking = (remoteInfoData[8] & 2) >> 1;
            seatStates.add(seatState);
        }

        long cacheMs = 0;
        if (mLivePlayerManager != null) {
            cacheMs = mLivePlayerManager.getPlayerCacheMs();
        }

        // An empty result is not forwarded, so listeners never receive an empty type 4 list.
        if (seatStates.size() > 0) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRtcEventListener != null) {
                        mRtcEventListener.onSpeakingStates(seatStates);
                    }
                }
            }, cacheMs);
        }
    }

    /**
     * 处理并解析 type 66 波控信息(用户发言状态同步)
     *
     * @param data 解析并处理的type 66 波控信息的byte[]
     */
    private void decodeType66Vol(final byte[] data) {
        if (data == null) {
            return;
        }

        List<LiveInteractiveSeatState> seatStates = new ArrayList<>();
        // Decoded with the platform default charset, and the payload is expected to be a JSON
        // object of the form {"ver":..., "sci":[{"uid","vol","ext","net"}...]}.
        String info = new String(data);
        if (mLivePlayerManager != null) {
            mLivePlayerManager.getPlayerCacheMs();
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(info);
            jsonObject.optString("ver");
            JSONArray jsid = jsonObject.optJSONArray("sci");
            // Each entry may carry any mix of vol, ext and net, and each present field is handled
            // on its own for the same uid.
            for (int i = 0; i < jsid.length(); i++) {
                JSONObject An = jsid.getJSONObject(i);
                long uid = An.optLong("uid");
                if (An.has("vol")) {
                    long vol = An.optLong("vol");
                    LiveInteractiveSeatState seatState = new LiveInteractiveSeatState();
                    seatState.uniqueId = uid;
                    // A volume above 45 counts as speaking, so 46 gives 1 and 45 gives 0; the raw
                    // value is kept as the seat volume.
                    seatState.speaking = vol > 45 ? 1 : 0;
                    seatState.volume = (int) vol;
                    seatStates.add(seatState);
                }

                if (An.has("ext")) {
                    String ext = An.optString("ext");
                    // An empty ext string is skipped; any other value is forwarded at once as the
                    // bytes of a sync message.
                    if (!TextUtils.isEmpty(ext) && mRtcEventListener != null) {
                        mRtcEventListener.onReceiveSyncInfo(ext.getBytes());
                    }
                }

                // The net value becomes the quality of a per-uid stats object, so network quality
                // reaches listeners through the same callback as engine-reported stats.
                if (An.has("net")) {
                    int net = An.optInt("net");
                    if (mRtcEventListener != null) {
                        RtcRemoteAudioStats stats = new RtcRemoteAudioStats();
                        stats.quality = net;
                        stats.uid = uid;
                        mRtcEventListener.onRemoteAudioStats(stats);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike types 1 and 4, the type 66 seat states are delivered immediately on the calling
        // thread, not delayed by the player cache.
        if (seatStates.size() > 0) {
            if (mRtcEventListener != null) {
                mRtcEventListener.onSpeakingStates(seatStates);
            }
        }
    }

    /**
     * 开始交互功能，加入连麦
     *
     * @param info 初始化后的 LiveInteractiveInfo 对象
     */
    @Override
    public void joinChannel(final LiveInteractiveInfo info) {
        Logz.tag(TAG).i("joinChannel");
        if (null == info) {
            Logz.tag(TAG).i("joinChannel liveInteractiveInfo is null");
            return;
        }
        // Resets the per-session counters here, not in leaveChannel, so the report built at leave
        // time covers exactly one join.
        mPlayStartTimeMs = System.currentTimeMillis();
        mInterruptCnt = 0;
        mInterruptDurationMs = 0;
        mStuckCnt = 0;
        mStuckDurationMs = 0;
        mFirstNodeIp = "none";

        // Modes 1 and 2 both join as broadcasters, mode 3 joins as audience, and any other mode
        // only marks the role "unknown" and then takes the broadcaster path below.
        switch (info.mLiveMode) {
            case 1:
                role_ = "broadcaster";
                mIsBroadcastMode = true;
                break;
            case 2:
                role_ = "broadcaster";
                mIsBroadcastMode = true;
                break;
            case 3:
                role_ = "audience";
                mIsBroadcastMode = false;
                break;
            default:
                Logz.tag(TAG).i("unknown mode");
                role_ = "unknown";
                break;
        }

        this.mInteractiveInfo = info;
        this.mCurUid = info.mUid;
        mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_IDLE;
        // Audience path: pull the stream by the first configured type, and optionally arm a
        // fallback to the second type.
        if (info.mLiveMode == 3) {
            Logz.tag(TAG).i("mPullTypes[0] " + info.mPullTypes[0]);
            Logz.tag(TAG).i("mInteractiveInfo.mProtocolIntervalMs " + this.mInteractiveInfo.mProtocolIntervalMs);

            if (info.mPullTypes.length <= 0) {
                Logz.tag(TAG).e("mPullTypes.length <= 0");
                return;
            }
            mIsFirstRtmpSuccess = true;
            // With the SFU model the first attempt is always UDP (type 0), whatever mPullTypes[0]
            // says; other models use mPullTypes[0] as given.
            if (info.communicateModel.equals("SFU")) {
                startPullStream(0);
            } else {
                startPullStream(info.mPullTypes[0]);
            }

            //提供多种拉流方式时，首选方式超时仍未成功则切换到第二种
            if (info.mPullTypes.length > 1 && info.mProtocolIntervalMs != 999999) {
                ThreadExecutor.BACKGROUND.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the timer fires, because the session may have been
                        // left or destroyed, or a path may already have succeeded, during the
                        // wait.
                        if (mInteractiveInfo == null) {
                            return;
                        }
                        // In the SFU model the fallback runs only when the second type is UDP (0),
                        // so SFU never falls back from UDP to a TCP type here.
                        if ("SFU".equals(info.communicateModel) && info.mPullTypes[1] != 0) {
                            return;
                        }
                        if (tcpPullSuc || udpPullSuc) {
                            Logz.tag(TAG).i("pull stream success type=" + tcpPullSuc);
                            Logz.tag(TAG).i("pull stream success type=" + udpPullSuc);
                            return;
                        }
                        Logz.tag(TAG).i("mPullTypes[1] " + info.mPullTypes[1]);
                        startPullStream(info.mPullTypes[1]);
                    }
                }, mInteractiveInfo.mProtocolIntervalMs);
            }
        } else {
            // Modes 1, 2 and unknown modes join the real-time engine directly as broadcaster;
            // onJoinChannelSuccess then closes TCP and may start the RTMP push.
            Logz.tag(TAG).i("broadcast");
            joinChannelAsUdp(true);
        }
    }

    /**
     * Shared by broadcaster joins, the audience UDP path (isBroadcast false) and role switches. It
     * needs mInteractiveInfo to be set and reuses an existing engine instead of creating a new
     * one.
     */
    private void joinChannelAsUdp(boolean isBroadcast) {
        Logz.tag(TAG).i("joinChannelAsUdp  isBroadcast=" + isBroadcast);
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngineLoad.getEngine(mInteractiveInfo.mSdkType);
        }

        // Dispatch address and the prefetched dispatch response are given to the engine before
        // initEngine, so they are in place when the engine connects.
        mRtcEngine.setDispatchAddress(mInteractiveInfo.mDispatchUrl, mInteractiveInfo.mDispatchMode);
        mRtcEngine.setDispatchRespond(mInteractiveInfo.mDispatchResponse);

        // The parameter JSON carries the communicate model, profile, scenario ordinal and
        // transaction id; a JSONException leaves some keys missing, but the object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rtcModel_", mInteractiveInfo.communicateModel);
            jsonObject.put("profile", mInteractiveInfo.mProfile);
            jsonObject.put("scenario", mInteractiveInfo.mScenario.ordinal());
            jsonObject.put("transactionId", RDSAgentUtils.getInstance().getTransactionId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRtcEngine.setParameters(jsonObject.toString());

        // Parameters are set before initEngine, and the listener is attached only after it; keep
        // this order when adding steps.
        mRtcEngine.initEngine(mInteractiveInfo.mContext,
                              false,
                              mInteractiveInfo.mEnableSyncInfo,
                              mInteractiveInfo.mVendorKey,
                              null,
                              0,
                              null,
                              isBroadcast,
                              false,
                              mInteractiveInfo.mChannelName,
                              mInteractiveInfo.mUid,
                              "",
                              mInteractiveInfo.mNoPubDataInRoom,
                              RDSAgentUtils.getInstance().getTransactionId());

        mRtcEngine.setEngineListener(this);
    }

    /**
     * 离开交互功能
     */
    @Override
    public void leaveChannel() {
        Logz.tag(TAG).i("leaveChannel");
        // A second call, or a call after doDestroy, finds mInteractiveInfo null and returns, so
        // the leave notification and TCP report are sent at most once per join.
        if (mInteractiveInfo == null) {
            Logz.tag(TAG).w("mInteractiveInfo is null");
            return;
        }

        try {
            // The TCP path is closed and listeners are told the leave succeeded before the engine
            // leaves; the engine callback onLeaveChannelSuccess can then notify them a second
            // time.
            closeTcp();
            if (mRtcEventListener != null) {
                mRtcEventListener.onLeaveChannelSuccess();
            }
            if (null != mRtcEngine) {
                mRtcEngine.leaveLiveChannel();
                // The engine is detached but not released or nulled, so a later UDP join on this
                // object reuses it; only closeUdp and doDestroy release it.
                mRtcEngine.setEngineListener(null);
            } else {
                Logz.tag(TAG).w("mRtcEngine is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mInteractiveInfo != null) {
            // The TCP report is posted only when the last real pull type was non-zero, that is, a
            // TCP type; UDP sessions send nothing here.
            if (0 != mInteractiveInfo.mRealPullType) {
                try {
                    JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("interruptCnt", mInterruptCnt);
                    jsonObject.put("interruptDuration", mInterruptDurationMs);
                    jsonObject.put("stuckCnt", mStuckCnt);
                    jsonObject.put("stuckDuration", mStuckDurationMs);
                    jsonObject.put("noPubDataInRoom", mInteractiveInfo.mNoPubDataInRoom);
                    // Durations are whole seconds since first play and since join. For example,
                    // play started 125400 ms ago gives 125, and a session that never played
                    // reports durationSec 0 with reportedSubTimeMs 0.
                    jsonObject.put("reportedSubTimeMs", mPlayingTimeMs > 0 ? 1 : 0);
                    jsonObject.put("durationSec",
                                   mPlayingTimeMs > 0 ? (System.currentTimeMillis() - mPlayingTimeMs) / 1000 : 0);
                    jsonObject.put("durationSecOfJoin",
                                   mPlayStartTimeMs > 0 ? (System.currentTimeMillis() - mPlayStartTimeMs) / 1000 : -1);
                    RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", jsonObject);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Clearing the info marks the session as left, and guarded callbacks, fallback timers and
        // HttpDns results that arrive afterward return early.
        mInteractiveInfo = null;
        Logz.tag(TAG).i("leaveChannel end");
    }

    /**
     * 当收到新的扬声器声音片段时发生，本地播放，立即回调
     * @param data 获取到的扬声器通道的音频数据
     * @param size 采样数据的总个数
     */
    @Override
    public void localSpeakerData(final short[] data, final int size) {
        try {
            // Speaker samples go to the bound processor synchronously on the engine's thread, and
            // any exception from the processor is caught so it does not propagate into the engine.
            if (mAudioProcessor != null) {
                mAudioProcessor.processLocalSpeakerData(data, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止拉远端视频，不支持
     *
     * @param mute 停止参数
     */
    @Override
    public int muteRemoteVideoStream(int uid, boolean mute) {
        // Video is not supported by this engine; this method and the other video methods below
        // return -1 or null without side effects.
        return -1;
    }

    /**
     * 静音远端所有声音
     *
     * @param mute 静音参数
     */
    @Override
    public void muteAllRemoteAudioStream(boolean mute) {
        Logz.tag(TAG).i("muteAllRemoteAudioStream muted = %b", mute);
        // Audience on TCP pull type 1 or 2 mutes the player and returns; every other case,
        // including audience on UDP (type 0), mutes through the engine.
        if (null != mInteractiveInfo && mInteractiveInfo.mLiveMode == 3) {
            switch (mInteractiveInfo.mRealPullType) {
                case 2:
                case 1:
                    if (mLivePlayerManager != null) {
                        mLivePlayerManager.mutePlayer(mute);
                    }
                    return;
                default:
                    break;
            }
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteALLRemoteVoice(mute);
        }
    }

    /**
     * 远端声音静音
     *
     * @param muted 静音参数
     */
    @Override
    public int muteRemoteAudioStream(final int uid, boolean muted) {
        // Returns -1 when no engine exists, otherwise whatever the engine returns.
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.muteRemoteAudioStream(uid, muted);
    }

    /**
     * 连麦静音接口
     *
     * @param muted mute 静音参数
     */
    @Override
    public void muteMic(boolean muted) {
        Logz.tag(TAG).i("muteMic muted = %b", muted);
        // An audience has no outgoing audio, so the request is refused and only logged.
        if (null != mInteractiveInfo && mInteractiveInfo.mLiveMode == 3) {
            Logz.tag(TAG).w("audience cannot mute mic");
            return;
        }
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVoice(muted);
        }
    }

    /**
     * 设置扬声器音量大小
     *
     * @param volume 扬声器的音量参数
     */
    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        return -1;
    }

    /**
     * 设置某个远端uid 的扬声器音量大小
     *
     * @param volume 扬声器的音量参数
     */
    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        // Passes the long uid straight to the engine, and returns -1 when the engine has not been
        // created.
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume);
    }

    /**
     * 设置扬声器模式是免提还是听筒
     * @param isSpeaker 设置是否免提，true:扬声器模式,false:听筒模式
     */
    @Override
    public void setEnableSpeakerphone(final boolean isSpeaker) {
        Logz.tag(TAG).i("setEnableSpeakerphone isSpeaker = %b", isSpeaker);

        // While a TCP player exists, routing is set through the system AudioManager; otherwise the
        // engine's connect mode is set, and nothing happens if neither exists.
        if (mLivePlayerManager != null) {
            AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(isSpeaker);
            }
        } else {
            if (mRtcEngine != null) {
                mRtcEngine.setConnectMode(isSpeaker, false);
            }
        }
    }

    /**
     * Sdk 开启视频接口
     */
    @Override
    public int enableVideo() {
        return -1;
    }

    /**
     * Sdk 关闭视频接口
     */
    @Override
    public int disableVideo() {
        return -1;
    }

    /**
     * init texture view
     *
     * @param context 系统上下文
     */
    @Override
    public TextureView CreateTextureView(Context context) {
        return null;
    }

    /**
     * setup remote view
     *
     * @param uid  远端用户uid
     * @param view Textureview
     */
    @Override
    public int setupRemoteVideo(long uid, TextureView view) {
        return -1;
    }

    /**
     * 绑定音频处理器
     *
     * @param audioProcessor 音频处理器
     */
    @Override
    public void bindAudioProcessor(final LiveInteractiveAudioProcessor audioProcessor) {
        // Only stores the reference; localSpeakerData reads it, and doDestroy clears it.
        mAudioProcessor = audioProcessor;
    }

    /**
     * 发送同步数据
     *
     * @param data 同步信息
     */
    @Override
    public void sendSyncInfo(byte[] data) {
        // Logs the payload as text and forwards it only when an engine exists; on the TCP path the
        // data is dropped.
        Logz.tag(TAG).i("sendSyncInfo info = %s", new String(data));
        if (null != mRtcEngine) {
            mRtcEngine.sendSynchroInfo(data);
        }
    }

    @Override
    public void renewToken(String newToken) {
        Logz.tag(TAG).i("renewToken");
        if (mRtcEngine != null) {
            mRtcEngine.renewToken(newToken);
        }
    }

    /**
     * 设置音频属性
     *
     * @param profile  音频属性
     * @param scenario 音频场景
     */
    @Override
    public int setAudioProfile(BaseThirdRTC.AudioEngineProfile profile, BaseThirdRTC.SoundScenario scenario) {
        Logz.tag(TAG).i("setAudioProfile profile=" + profile + " scenario=" + scenario);
        // Returns -1 and keeps the stored profile and scenario when no engine exists; otherwise it
        // records them and applies them, and returns 0.
        if (mRtcEngine == null) {
            return -1;
        }
        audioProfile = profile;
        soundScenario = scenario;
        mRtcEngine.setAudioProfile(profile, scenario);
        return 0;
    }

    @Override
    public void setInteractiveRtcListener(IInteractiveRtcListener listener) {
        // Replaces any previous listener; every forward in this class checks for null, so passing
        // null silences all callbacks.
        mRtcEventListener = listener;
    }

    @Override
    public void onRecvSideInfoDelay(int delay) {}

    /**
     * SideInfo回调，UDP 拉流成功时解析发言状态，否则原样转发
     *
     * @param data 携带传入的SideInfo
     */
    @Override
    public void onRecvSideInfo(byte[] data) {
        // Only after UDP pull success, with the session active, is the side info parsed as seat
        // JSON; otherwise the raw bytes are forwarded untouched as sync info.
        String info = new String(data);
        // The field is replaced with a new list on every call, so a list handed to the listener
        // earlier is not cleared later.
        mSeatStates = new ArrayList<>();
        if (mInteractiveInfo != null && udpPullSuc) {
            try {
                JSONObject jsonObject = new JSONObject(info);

                jsonObject.optString("ver");
                JSONArray jsid = jsonObject.optJSONArray("sci");
                for (int i = 0; i < jsid.length(); i++) {
                    JSONObject An = jsid.getJSONObject(i);
                    long uid = An.optLong("uid");

                    if (An.has("vol")) {
                        long vol = An.optLong("vol");
                        LiveInteractiveSeatState seatState = new LiveInteractiveSeatState();
                        seatState.uniqueId = uid;
                        // Side info uses a lower speaking threshold than type 66: a volume above
                        // 23 gives speaking 1, so 24 gives 1 and 23 gives 0.
                        seatState.speaking = vol > 23 ? 1 : 0;
                        seatState.volume = (int) vol;
                        mSeatStates.add(seatState);
                    }

                    if (An.has("ext")) {
                        String ext = An.optString("ext");
                        if (!TextUtils.isEmpty(ext) && mRtcEventListener != null) {
                            mRtcEventListener.onReceiveSyncInfo(ext.getBytes());
                        }
                    }

                    if (An.has("net")) {
                        int net = An.optInt("net");
                        if (mRtcEventListener != null) {
                            RtcRemoteAudioStats stats = new RtcRemoteAudioStats();
                            stats.quality = net;
                            stats.uid = uid;
                            mRtcEventListener.onRemoteAudioStats(stats);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // After parsing, only a non-empty list is sent; an empty list means nothing is sent on the
        // UDP path, and the raw data is not forwarded either.
        if (mInteractiveInfo != null && udpPullSuc) {
            if (mSeatStates.size() > 0) {
                if (mRtcEventListener != null) {
                    mRtcEventListener.onSpeakingStates(mSeatStates);
                }
            }
        } else {
            if (mRtcEventListener != null) {
                mRtcEventListener.onReceiveSyncInfo(data);
            }
        }
    }

    /**
     * Holds the seat list from the most recent onRecvSideInfo; it is written only there.
     */
    private List<LiveInteractiveSeatState> mSeatStates;

    /**
     * Token 即将过期回调
     */
    @Override
    public void onTokenPrivilegeWillExpire(String text) {
        // Only forwards the notice; the new token has to come back through renewToken.
        if (mRtcEventListener != null) {
            mRtcEventListener.onTokenPrivilegeWillExpire(text);
        }
    }

    @Override
    public void onRenderVolumeWave(int volume) {}

    @Override
    public void onNetworkQuality(long uid, String ip, int audioQuality, int vidoeQuality) {}

    /**
     * 加入频道成功回调
     *
     * @param uid 用户ID
     */
    @Override
    public void onJoinChannelSuccess(long uid) {
        Logz.tag(TAG).i("onJoinChannelSuccess uid = %d", uid);
        // A join that completes after leaveChannel or doDestroy is ignored, so it cannot reopen
        // transports for a finished session.
        if (mInteractiveInfo == null) {
            Logz.tag(TAG).i("onJoinChannelSuccess: already leave or destroy");
            return;
        }
        mCurUid = uid;

        // Audience: UDP is now up, so one of the two paths must be closed.
        if (null != mInteractiveInfo && mInteractiveInfo.mLiveMode == 3) {
            udpPullSuc = true;
            // If TCP already reached PLAYING, TCP wins and the UDP engine is released. No join
            // success is forwarded then, because startTcpConnect already reported it.
            if (tcpPullSuc) {
                closeUdp();
            } else {
                closeTcp();
                // UDP wins: the TCP player is torn down and the real pull type is recorded as 0,
                // which also stops leaveChannel from sending the TCP report.
                mInteractiveInfo.mRealPullType = 0;

                try {
                    JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("realPullType", LiveInteractiveEngine.pullType2Str(mInteractiveInfo.mRealPullType));
                    jsonObject.put("clientType", role_);
                    RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mRtcEventListener != null) {
                    mRtcEventListener.onJoinChannelSuccess(uid);
                }
            }
        } else {
            // Broadcaster: TCP is never used, so any player is closed, and an RTMP push is added
            // when a push URL was given.
            udpPullSuc = true;
            closeTcp();
            // The push is mono at 48000 Hz and 128000 bps, and volume indications are carried in
            // the format given by mVolType.
            if (mRtcEngine != null && !TextUtils.isEmpty(mInteractiveInfo.mUrlInfo)) {
                PushUrlParams urlParams = new PushUrlParams();
                urlParams.url = mInteractiveInfo.mUrlInfo;
                urlParams.sampleRate = 48000;
                urlParams.channel = 1;
                urlParams.bitRate = 128000;
                urlParams.volIndicateType = this.mInteractiveInfo.mVolType;
                mRtcEngine.addRtmpPushStreamUrl(urlParams);
            }

            if (mRtcEventListener != null) {
                mRtcEventListener.onJoinChannelSuccess(uid);
            }
        }
    }

    /**
     * 引擎通道错误回调
     *
     * @param code 错误码
     */
    @Override
    public void onEngineChannelError(int code) {
        // Forwards the engine's code unchanged to the listener's onError.
        Logz.tag(TAG).i("onEngineChannelError errorID = ", code);
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(code);
        }
    }

    /**
     * 重连房间成功回调
     *
     * @param uid 用户ID
     */
    @Override
    public void onRejoinChannelSuccess(long uid) {}

    /**
     * 本地设备发音音频数据
     *
     * @param data 扬声器获取的音频数据
     * @param size 采样点数目
     */
    @Override
    public void localSpeakerZegoProcessData(short[] data, int size) {}

    /**
     * 远端用户设备发音音频数据
     *
     * @param data 扬声器获取的音频数据
     * @param size 采样点数目
     */
    @Override
    public void remoteSpeakerData(short[] data, int size) {}

    /**
     * 用户发言回调
     *
     * @param infos       发言用户信息
     * @param totalVolume 总音量
     */
    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] infos, int totalVolume) {
        // A null array is ignored; an empty array still sends an empty list to the listener.
        if (infos == null) {
            return;
        }

        List<LiveInteractiveSeatState> seatStates = new ArrayList<>();
        for (AudioSpeakerInfo audioSpeakerInfo : infos) {
            double volume = audioSpeakerInfo.volume * 1.0 / 255;
            LiveInteractiveSeatState seatState = new LiveInteractiveSeatState();
            if (!mIsBroadcastMode) {
                if (audioSpeakerInfo.uid == 0) {
                    seatState.volume = 0;
                    seatState.speaking = 0;
                }
            }
            // Uid 0 stands for the local user and is replaced with mCurUid, so listeners always
            // see a real id.
            if (audioSpeakerInfo.uid == 0) {
                seatState.uniqueId = mCurUid;
            } else {
                seatState.uniqueId = (long) audioSpeakerInfo.uid;
            }
            // The volume is scaled from 0 to 255 into 0 to 1, and above 0.13 counts as speaking.
            // For example, 34/255 ≈ 0.133 gives 1, and 33/255 ≈ 0.129 gives 0.
            seatState.speaking = volume > 0.13 ? 1 : 0;
            seatState.volume = audioSpeakerInfo.volume;
            seatStates.add(seatState);
        }

        if (mRtcEventListener != null) {
            mRtcEventListener.onSpeakingStates(seatStates);
        }
    }

    /**
     * 暂停后恢复到前台调用
     */
    @Override
    public void appResumeForeground() {
        Logz.tag(TAG).i("appResumeForeground");
        // Only the TCP player is told about the return to the foreground; the engine receives
        // nothing here.
        if (mLivePlayerManager != null) {
            mLivePlayerManager.appResumeForeground();
        }
    }

    /**
     * 远端音频统计回调
     */
    @Override
    public void onRemoteAudioStats(RtcRemoteAudioStats stats) {
        // Engine stats are forwarded as they arrive; onRecvSideInfo and decodeType66Vol feed the
        // same listener method with quality-only stats.
        if (mRtcEventListener != null) {
            mRtcEventListener.onRemoteAudioStats(stats);
        }
    }

    /**
     * 本地音频统计回调
     */
    @Override
    public void onLocalAudioStats(RtcLocalAudioStats stats) {
        // Forwarded unchanged whenever a listener is set, and with no session check.
        if (mRtcEventListener != null) {
            mRtcEventListener.onLocalAudioStats(stats);
        }
    }

    /**
     * 远端用户加入回调
     *
     * @param uid 指定uid
     */
    @Override
    public void onOtherJoinChannelSuccess(long uid, String channel) {
        Logz.tag(TAG).i("onOtherJoinChannelSuccess uid = %d", uid);

        // Only the uid is forwarded; the channel name is dropped.
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserJoined(uid);
        }
    }

    /**
     * 远端用户离线回调
     *
     * @param uid  用户id
     */
    @Override
    public void onOtherUserOffline(long uid, String room) {
        Logz.tag(TAG).i("onOtherUserOffline uid = %d", uid);
        // Only the uid is forwarded; the room name is dropped.
        if (null != mRtcEventListener) {
            mRtcEventListener.onUserOffline(uid);
        }
    }

    /**
     * 连接中断回调
     */
    @Override
    public void onConnectionInterrupt() {
        Logz.tag(TAG).i("onConnectionInterrupt");
        // Any interruption, including a broadcaster's, is reported as STATE_INTERRUPT; the later
        // checks only log and start no recovery.
        if (mInteractiveInfo == null) {
            Logz.tag(TAG).i("onConnectionInterrupt: already leave or destroy");
            return;
        }
        if (mRtcEventListener != null) {
            mRtcEventListener.onPlayerStateChanged(LiveInteractiveConstant.PlayerStatus.STATE_INTERRUPT);
        }
        // Past this point only an audience with a single pull type (or none) gets the log line;
        // any other case returns silently.
        if (mInteractiveInfo.mLiveMode != 3) {
            Logz.tag(TAG).i("ignore liveMode = " + mInteractiveInfo.mLiveMode);
            return;
        }
        int[] pullTypes = mInteractiveInfo.mPullTypes;
        if (pullTypes != null && pullTypes.length != 1) {
            return;
        }
        Logz.tag(TAG).i("ignore only support udp");
    }

    @Override
    public void onDispatchError() {
        if (mRtcEventListener != null) {
            mRtcEventListener.onDispatchError();
        }
    }

    /**
     * 录音权限被禁止回调
     */
    @Override
    public void onRecordPermissionProhibited() {
        // Reported to the listener as error 1018 and also posted as a server event tagged with the
        // current role.
        Logz.tag(TAG).i("onRecordPermissionProhibited");
        if (null != mRtcEventListener) {
            mRtcEventListener.onError(1018);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errMsg", "record permission prohibited");
            jsonObject.put("clientType", role_);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步数据回调，按 mVolType 解析
     *
     * @param data 数据内容
     * @param size 数据内容大小
     */
    @Override
    public void onGetSynchronData(byte[] data, int size) {
        // The mVolType set at join picks the decoder: 1, 4 and 66 are handled, and any other type
        // is ignored. Exceptions thrown while decoding are printed and dropped.
        if (data == null || mInteractiveInfo == null) {
            return;
        }
        try {
            if (mInteractiveInfo.mVolType == 1) {
                decodeType1Vol(data);
            } else if (mInteractiveInfo.mVolType == 4) {
                decodeType4Vol(data);
            } else if (mInteractiveInfo.mVolType == 66) {
                decodeType66Vol(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remote stream id 更新回调
     *
     * @param streamid stream id
     */
    @Override
    public void onStreamidUpdate(String streamid) {}

    /**
     * 推流地址异常回调
     *
     * @param data 地址
     */
    @Override
    public void onNullStream(String data) {
        // Any null-stream notice becomes error 4000, and the address string is not passed on.
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(4000);
        }
    }

    /**
     * 观众通过 UDP 拉流
     */
    public void startUdpConnect() {
        // Called from startPullStream for pull type 0. It needs an active audience session,
        // because the join below uses isBroadcast false.
        Logz.tag(TAG).i("startUdpConnect");
        if (null == mInteractiveInfo) {
            Logz.tag(TAG).i("startUdpConnect: already leave or destroy");
            return;
        }

        if (mInteractiveInfo.mLiveMode != 3) {
            Logz.tag(TAG).i("startUdpConnect: only support audience");
            return;
        }
        Logz.tag(TAG).i("startUdpConnect " + mInteractiveInfo);

        if (mRtcEngine == null) {
            mRtcEngine = RtcEngineLoad.getEngine(mInteractiveInfo.mSdkType);
        }
        // The flag is cleared before joining, so a TCP success arriving in between does not close
        // this new attempt; onJoinChannelSuccess sets it again.
        udpPullSuc = false;
        joinChannelAsUdp(false);
    }

    /**
     * 通过 HttpDns 解析拉流地址后，使用 LivePlayerManager 拉流
     *
     * @param type 拉流地址协议类型
     */
    public void startTcpConnect(final int type) {
        // Resolves the stream URL through HttpDns and then plays it with a new player; the join
        // success is reported to the listener as soon as playback is requested, before any audio
        // arrives.
        Logz.tag(TAG).i("startTcpConnect pullType=" + type);
        if (null == mInteractiveInfo) {
            return;
        }

        // The first-join event is posted only when no player exists at call time. A retry from
        // onLivePlayerError still holds the stopped player, so it does not post the event again.
        if (mLivePlayerManager == null) {
            mTcpStartTimeMsIncDNS = System.currentTimeMillis();
            try {
                JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("firstJoinEvent", 1);
                jsonObject.put("noPubDataInRoom", mInteractiveInfo.mNoPubDataInRoom);
                jsonObject.put("tcpPullInterval", mInteractiveInfo.mTcpPullIntervalMs);
                jsonObject.put("pullType", mInteractiveInfo.mPullTypes);
                jsonObject.put("module", Build.MODEL);
                RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_TCP", jsonObject);

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        // Tears down any previous player and lookup before requesting a new one, so at most one
        // HttpDns request and one player are active at a time.
        closeTcp();
        HttpDnsEngine.getInstance().requestIpUrl(
                mInteractiveInfo.mCdnFirm, mInteractiveInfo.mUrlInfo, new HttpDnsEngine.IHttpDnsListen() {
                    @Override
                    public void onHttpDnsResult(String url, ArrayList<String> ip_list) {
                        Logz.tag(TAG).i("onHttpDnsResult: originUrl=" + url + " ip size=" + ip_list.size());

                        // The result may arrive after the session ended; mInteractiveInfo is
                        // checked again here because leave or destroy can run during the lookup.
                        if (mInteractiveInfo == null) {
                            Logz.tag(TAG).i("onHttpDnsResult: already leave or destroy");
                            return;
                        }

                        // Normally true because closeTcp nulled the player above; the node IP is
                        // taken from the first resolved address, or from the URL host when the
                        // list is empty, with "none" as the fallback.
                        if (mLivePlayerManager == null) {
                            mTcpStartTimeMsExcDNS = System.currentTimeMillis();
                            try {
                                JSONObject jsonObject = new org.json.JSONObject();
                                jsonObject.put("firstInitEvent", 1);

                                if (ip_list.size() > 0) {
                                    mFirstNodeIp = HttpDnsEngine.getInstance().getUrlHost(ip_list.get(0));
                                } else {
                                    mFirstNodeIp = HttpDnsEngine.getInstance().getUrlHost(url);
                                }

                                if (TextUtils.isEmpty(mFirstNodeIp)) {
                                    mFirstNodeIp = "none";
                                }

                                jsonObject.put("firstNodeIP", mFirstNodeIp);
                                jsonObject.put("noPubDataInRoom", mInteractiveInfo.mNoPubDataInRoom);
                                jsonObject.put("pullType", mInteractiveInfo.mPullTypes);

                                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_TCP", jsonObject);
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }

                            // The player is bound to the pull type of this attempt and reports
                            // back into this engine through onLivePlayerStateChanged and
                            // onLivePlayerError.
                            mLivePlayerManager = new LiveInteractivePlayerManager(mInteractiveInfo, type);
                            mLivePlayerManager.setPlayerListener(LiveInteractiveDoreEngine.this);
                        }

                        // Cleared, together with resetting the public state to idle, so that the
                        // next PLAYING is treated as a new success and triggers the UDP-versus-TCP
                        // decision.
                        tcpPullSuc = false;
                        Logz.tag(TAG).i("startTcpConnect " + mInteractiveInfo);
                        mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_IDLE;
                        mLivePlayerManager.setMultiIntervalMs(mInteractiveInfo.mTcpPullIntervalMs);
                        mLivePlayerManager.playStream(url, ip_list);
                        // Recorded as soon as play starts, before success;
                        // muteAllRemoteAudioStream and leaveChannel read it to tell TCP from UDP.
                        mInteractiveInfo.mRealPullType = type;
                        if (mRtcEventListener != null) {
                            mRtcEventListener.onJoinChannelSuccess(mInteractiveInfo.mUid);
                        }
                    }
                });
    }

    /**
     * Type 0 selects the UDP path and any other value is passed to startTcpConnect as the TCP
     * protocol type.
     */
    public void startPullStream(int type) {
        Logz.tag(TAG).i("startPullStream pullType=" + type);
        if (type == 0) {
            startUdpConnect();
        } else {
            startTcpConnect(type);
        }
    }

    /**
     * 播放器出错回调，重新发起 TCP 拉流
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onLivePlayerError(int code, String msg) {
        // Stops the failed player but keeps the object, then retries TCP; errors after leave or
        // destroy are ignored.
        Logz.tag(TAG).e("onLivePlayerError %s", msg);
        if (mInteractiveInfo == null) {
            Logz.tag(TAG).i("onLivePlayerError: already leave or destroy");
            return;
        }
        if (mLivePlayerManager != null) {
            mLivePlayerManager.stop();
        }
        int[] pullTypes = mInteractiveInfo.mPullTypes;
        if (pullTypes.length == 0) {
            return;
        }
        // Retries the first non-zero type. For example, {0,2} retries 2 and {3,1} retries 3, and a
        // single-element list retries its only entry.
        if (pullTypes.length > 1) {
            startTcpConnect(pullTypes[0] > 0 ? pullTypes[0] : pullTypes[1]);
        } else {
            startTcpConnect(pullTypes[0]);
        }
    }

    /**
     * 播放器状态变化回调，统计卡顿、中断并上报
     *
     * @param status 播放器内部状态
     */
    @Override
    public void onLivePlayerStateChanged(LiveInteractiveBasePlayer.PlayerStatusInternal status) {
        // Player reports are mapped onto stall counting (underrun or normal), success handling
        // (PLAYING) and interrupt handling (every other status except PREPARING).
        Logz.tag(TAG).i("onLivePlayerStateChanged: status = " + status);
        if (mInteractiveInfo == null) {
            Logz.tag(TAG).i("onLivePlayerStateChanged: already leave or destroy");
            return;
        }
        // PREPARING is ignored, so it neither closes an interrupt nor opens one.
        if (status == LiveInteractiveBasePlayer.PlayerStatusInternal.PREPARING) {
            return;
        }
        if (status == LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_UNDERRUN) {
            if (mCurBufferState != LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_UNDERRUN) {
                Logz.tag(TAG).i("onLivePlayerStateChanged BUFFER_UNDERRUN");
                mCurBufferState = LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_UNDERRUN;
                // A stall is counted only on a change into underrun and only while the player has
                // not lost focus. For example, NORMAL, UNDERRUN, UNDERRUN counts 1.
                if (!mLivePlayerManager.isLossFocus()) {
                    mStuckCnt++;
                    mStuckStartTimeMs = System.currentTimeMillis();
                }
            }
        } else if (status == LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_NORMAL) {
            if (mCurBufferState != LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_NORMAL) {
                Logz.tag(TAG).i("onLivePlayerStateChanged BUFFER_NORMAL");
                mCurBufferState = LiveInteractiveBasePlayer.PlayerStatusInternal.BUFFER_NORMAL;
                // The start time is zero when the underrun was not counted, so stalls during loss
                // of focus add no duration. For example, an underrun at 10000 ms and normal at
                // 10750 ms add 750.
                if (mStuckStartTimeMs != 0) {
                    mStuckDurationMs += System.currentTimeMillis() - mStuckStartTimeMs;
                    mStuckStartTimeMs = 0;
                }
            }
        } else if (status == LiveInteractiveBasePlayer.PlayerStatusInternal.PLAYING) {
            // Only the change into PLAYING is handled; repeated PLAYING reports do nothing.
            if (mCurPlayerState != LiveInteractiveConstant.PlayerStatus.STATE_NORMAL) {
                Logz.tag(TAG).i("onLivePlayerStateChanged STATE_NORMAL");
                mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_NORMAL;
                if (mRtcEventListener != null) {
                    mRtcEventListener.onPlayerStateChanged(LiveInteractiveConstant.PlayerStatus.STATE_NORMAL);
                }
                // TCP marks its success. If UDP already succeeded, this TCP player is closed;
                // otherwise the UDP engine is released and TCP is reported as the real pull type.
                tcpPullSuc = true;
                if (udpPullSuc) {
                    Logz.tag(TAG).i("audience pull stream now is udp, close tcp");
                    closeTcp();
                } else {
                    Logz.tag(TAG).i("audience pull stream now is tcp, close udp");
                    closeUdp();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("realPullType", LiveInteractiveEngine.pullType2Str(mInteractiveInfo.mRealPullType));
                        jsonObject.put("clientType", role_);
                        RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("realPullType", LiveInteractiveEngine.pullType2Str(mInteractiveInfo.mRealPullType));
                        RDSAgentUtils.getInstance().setUnifyContent("EVENT_AUDIO_INTERACTIVE_TCP", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Timing is kept only when the real pull type is TCP; after UDP wins the type is 0
                // and nothing is measured.
                if (mInteractiveInfo.mRealPullType != 0) {
                    // The first PLAYING sends the time-to-first-play report. Later PLAYING reports
                    // close an open interrupt, for example an interrupt opened at 5000 ms and
                    // closed at 6200 ms adds 1200.
                    if (mIsFirstPlaying) {
                        mIsFirstPlaying = false;
                        mPlayingTimeMs = System.currentTimeMillis();
                        long subTimeoutMs = 0;
                        // With a start time of zero the value stays 0 rather than a time since the
                        // epoch.
                        if (mTcpStartTimeMsIncDNS != 0) {
                            subTimeoutMs = mPlayingTimeMs - mTcpStartTimeMsIncDNS;
                        }
                        String cdnNodeIp = "none";
                        if (mLivePlayerManager != null) {
                            String urlHost = HttpDnsEngine.getInstance().getUrlHost(mLivePlayerManager.getUrl());
                            if (!TextUtils.isEmpty(urlHost)) {
                                cdnNodeIp = urlHost;
                            }
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("subTimeoutMs", subTimeoutMs);
                            jsonObject.put("noPubDataInRoom", mInteractiveInfo.mNoPubDataInRoom);
                            jsonObject.put("tcpPullInterval", mInteractiveInfo.mTcpPullIntervalMs);
                            jsonObject.put("pullType", mInteractiveInfo.mPullTypes);
                            jsonObject.put("cdnNodeIP", cdnNodeIp);
                            // The second timing, measured from the DNS result, is sent only when
                            // the host that played equals the first resolved host, so it measures
                            // the first node alone.
                            if (mFirstNodeIp.compareTo(cdnNodeIp) == 0) {
                                jsonObject.put("firstIpSubTimeMs", mPlayingTimeMs - mTcpStartTimeMsExcDNS);
                                jsonObject.put("firstNodeIP", mFirstNodeIp);
                            }
                            RDSAgentUtils.getInstance().postRdsEventImmediately("EVENT_AUDIO_INTERACTIVE_TCP", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mInterruptStartTime != 0) {
                        mInterruptDurationMs += System.currentTimeMillis() - mInterruptStartTime;
                        mInterruptStartTime = 0;
                    }
                }
            }
        } else if (mCurPlayerState != LiveInteractiveConstant.PlayerStatus.STATE_INTERRUPT) {
            Logz.tag(TAG).i("onLivePlayerStateChanged STATE_INTERRUPT");
            mCurPlayerState = LiveInteractiveConstant.PlayerStatus.STATE_INTERRUPT;
            if (mRtcEventListener != null) {
                mRtcEventListener.onPlayerStateChanged(LiveInteractiveConstant.PlayerStatus.STATE_INTERRUPT);
            }
            // Interrupts before the first play, or while focus is lost, are reported but not
            // counted or timed.
            if (!mIsFirstPlaying && !mLivePlayerManager.isLossFocus()) {
                mInterruptCnt++;
                mInterruptStartTime = System.currentTimeMillis();
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("interruptEvent", "state: " + status);
                jsonObject.put("clientType", role_);
                RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 离开频道成功回调
     */
    @Override
    public void onLeaveChannelSuccess() {
        // Forwarded without checking the session, so listeners may get this after leaveChannel has
        // already sent its own notice.
        Logz.tag(TAG).i("onLeaveChannelSuccess");
        if (null != mRtcEventListener) {
            mRtcEventListener.onLeaveChannelSuccess();
        }
    }

    /**
     * 错误回调
     *
     * @param id 错误码
     */
    @Override
    public void onError(int id) {
        // Engine error ids are forwarded unchanged; errors that arise in this class use their own
        // codes, such as 1018, 4000 and 8000 to 8002.
        Logz.tag(TAG).e("err = %d", id);

        if (mRtcEventListener != null) {
            mRtcEventListener.onError(id);
        }
    }

    /**
     * 推流地址移除成功回调
     */
    @Override
    public void onRPSRemoveSuccess() {
        // Only logged; nothing is forwarded to the listener.
        Logz.tag(TAG).i("onRPSRemoveSuccess");
    }

    /**
     * 推流地址添加失败回调
     */
    @Override
    public void onRPSAddFailure() {
        // A failure to add the RTMP push started in onJoinChannelSuccess is reported as error
        // 8000.
        Logz.tag(TAG).i("onRPSAddFailure");
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(8000);
        }
    }

    /**
     * 推流成功
     */
    @Override
    public void onRPSAddSuccess() {
        // Success of the push is only logged.
        Logz.tag(TAG).i("onRPSAddSuccess");
    }

    /**
     * 推流错误回调
     *
     * @param error 错误码
     */
    @Override
    public void onRPSError(int error) {
        // Only push errors 400 and 401 are mapped, to 8001 and 8002; any other code is dropped.
        Logz.tag(TAG).i("onRPSRemoveSuccess");
        if (mRtcEventListener != null) {
            if (error == 400) {
                mRtcEventListener.onError(8001);
            } else if (error == 401) {
                mRtcEventListener.onError(8002);
            }
        }
    }

    /**
     * 远端视频变大小回调
     *
     * @param uid     用户id
     * @param width   宽
     * @param height  高
     * @param rotaion 旋转角度
     */
    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotaion) {
        // Forwarded unchanged, including the spelling of the rotation parameter, even though this
        // engine returns -1 for the video calls above.
        if (mRtcEventListener != null) {
            mRtcEventListener.onVideoSizeChanged(uid, width, height, rotaion);
        }
    }

    /**
     * 调用拉远端视频成功回调
     *
     * @param uid     用户id
     * @param width   宽
     * @param height  高
     * @param rotaion 旋转角度
     */
    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int rotaion) {
        // Forwarded unchanged whenever a listener is set.
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstRemoteVideoFrame(uid, width, height, rotaion);
        }
    }

    /**
     * 本地第一帧音频回调
     */
    @Override
    public void onFirstLocalAudioFrame() {
        // Forwarded unchanged, with no session check.
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstLocalAudioFrame();
        }
    }

    /**
     * 远端第一帧音频回调，观众时同时通知播放状态正常
     */
    @Override
    public void onFirstRemoteAudioFrame() {
        // Ignored after leave or destroy.
        if (mInteractiveInfo == null) {
            return;
        }
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstRemoteAudioFrame();
            // For an audience on the UDP path, the first remote frame is the signal that playback
            // is normal, and it stands in for the PLAYING report the TCP player gives.
            if (mInteractiveInfo.mLiveMode == 3) {
                mRtcEventListener.onPlayerStateChanged(LiveInteractiveConstant.PlayerStatus.STATE_NORMAL);
            }
        }
    }

    /**
     * 混流输出
     * @param data  扬声器的音频数据
     */
    @Override
    public void singMixData(short[] data, int size) {}

    /**
     * 仅音频输出
     * @param data  扬声器的音频数据
     */
    @Override
    public void singMusicData(short[] data, int size) {}

    /**
     * These local and remote audio-data callbacks, like the other empty overrides here, are
     * accepted and dropped.
     */
    @Override
    public void singEffectFinished() {}

    /**
     * 音效播放结束回调
     */
    @Override
    public void onAudioEffectFinished() {
        // Forwarded under a different listener method name, and only while a session is active.
        Logz.tag(TAG).i("onAudioEffectFinished");
        if (null == mInteractiveInfo) {
            return;
        }
        if (mRtcEventListener != null) {
            mRtcEventListener.onAudioEffectPlayFinished();
        }
    }

    /**
     * Mute-state and USB-recording notices are ignored.
     */
    @Override
    public void onUserMuteAudio(long uid, String muteState, boolean on) {}

    @Override
    public void onUsbRecording() {}

    @Override
    public int setClientRole(boolean isBroadcastMode) {
        // Switches between audience and broadcaster and returns 0 or the engine's result. It reads
        // mInteractiveInfo without a null check, so it needs an active session.
        Logz.tag(TAG).i("setClientRole isBroadcastMode:" + isBroadcastMode);

        // Requesting the current role is a no-op that returns 0.
        if (mIsBroadcastMode == isBroadcastMode) {
            Logz.tag(TAG).i("setClientRole role is same=" + isBroadcastMode);
            // 身份一致，无需变更
            return 0;
        }

        // An audience on a TCP pull type in the SFU model has no engine channel to promote, so it
        // switches to mode 2, drops TCP and joins the engine as broadcaster.
        if (!mIsBroadcastMode && isBroadcastMode) {
            // 观众切换到连麦，如果原来不是通过 UDP 拉流则切换通道
            if (mInteractiveInfo.mRealPullType != 0 &&
                mInteractiveInfo.communicateModel.equals("SFU")) {
                // 切换通道
                mInteractiveInfo.mLiveMode = 2;
                // The flag is updated before the join, and role_ is not changed, so later RDS
                // events still carry the role from joinChannel.
                mIsBroadcastMode = isBroadcastMode;
                Logz.tag(TAG).i("setClientRole tcp(audience) to udp(broadcast)");
                closeTcp();
                joinChannelAsUdp(true);
                return 0;
            }
        }

        // udp(auidence) <-> udp(broadcast)
        Logz.tag(TAG).i("setClientRole udp(audience) <-> udp(broadcast) " + isBroadcastMode);
        // In every other case the flag changes first; with an engine the switch is delegated to it
        // and its result is returned.
        mIsBroadcastMode = isBroadcastMode;
        if (mRtcEngine != null) {
            // 如果有引擎则通过引擎切换
            return mRtcEngine.setBroadcastMode(isBroadcastMode);
        }

        // 没 udp 引擎，重新 join 一下引擎
        closeTcp();
        // Without an engine, TCP is closed and a new engine join is made with broadcast set, and 0
        // is returned whether the join succeeds or not.
        joinChannelAsUdp(true);
        return 0;
    }

    @Override
    public int switchChannel(String channelName, String token) {
        // Switching channels is not implemented; it returns 0 without acting on the name or token.
        return 0;
    }
}
