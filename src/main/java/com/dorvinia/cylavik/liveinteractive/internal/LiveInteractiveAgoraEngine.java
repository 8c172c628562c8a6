/*
 * Wraps a third-party RTC engine (a BaseThirdRTC from RtcEngineLoad) behind the live-interactive
 * engine API and relays that engine's callbacks to one IInteractiveRtcListener. Most caller
 * commands are posted to the main handler and forwarded to mRtcEngine. They are skipped quietly
 * when the engine is null, and the methods that return int return 0 before the posted work runs.
 * joinChannel must come first: it obtains the engine, maps the live mode to broadcaster or
 * audience, then configures, initializes and registers this object as the engine listener on the
 * main thread. Callbacks are mostly passed straight through, while volume indications are turned
 * into seat states. doDestroy drops the listener at once and tears the engine down on the main
 * thread.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.content.Context;
import android.media.AudioManager;
import android.view.TextureView;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveEngine;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveInfo;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInteractiveAgoraEngine extends LiveInteractiveBaseEngine implements IRtcEngineListener {
    private static final String TAG = "LiveInteractiveAgoraEngine";
    /**
     * Null until joinChannel fetches it, and set back to null by the runnable posted from
     * doDestroy; every posted command checks it at run time, not at call time.
     */
    private BaseThirdRTC mRtcEngine;
    /**
     * Receiver of all relayed callbacks; each relay checks it for null, so events are dropped
     * while it is unset or after doDestroy clears it.
     */
    private IInteractiveRtcListener mRtcEventListener;
    /**
     * Uid reported by join or rejoin success; used in place of uid 0 in volume indications, and
     * stays 0 until the first success.
     */
    private long mCurUid;
    /**
     * Starts true; joinChannel sets it for modes 1 to 3 only, and setClientRole updates it; when
     * false, uid 0 entries in volume indications are silenced.
     */
    private boolean mIsBroadcastMode = true;
    /**
     * Role label sent in the record-permission event; empty until joinChannel runs.
     */
    private String role_ = "";
    /**
     * Receives local speaker PCM in localSpeakerData; null means the samples are ignored.
     */
    private LiveInteractiveAudioProcessor mAudioProcessor;
    /**
     * Static, so one value is shared by every instance; it is read when the posted join work runs,
     * so it must be set before then.
     */
    public static String mQosTestIndex = "";

    @Override
    public void bindAudioProcessor(LiveInteractiveAudioProcessor aduioProcessor) {
        mAudioProcessor = aduioProcessor;
    }

    @Override
    public int muteRemoteAudioStream(final int uid, final boolean mute) {
        Logz.tag(TAG).i("muteRemoteAudioStream uid=" + uid + " muted=" + mute);
        // Posting keeps every engine call on the main thread; the 0 returned below says nothing
        // about the engine's own result.
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.muteRemoteAudioStream(uid, mute);
            }
        });
        return 0;
    }

    @Override
    public void muteMic(final boolean muted) {
        Logz.tag(TAG).i("muteMic muted:" + muted);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.muteLocalVoice(muted);
                }
            }
        });
    }

    @Override
    public void muteAllRemoteAudioStream(final boolean muted) {
        Logz.tag(TAG).i("muteAllRemoteAudioStream muted:" + muted);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.muteALLRemoteVoice(muted);
                }
            }
        });
    }

    @Override
    public int muteRemoteVideoStream(final int uid, final boolean muted) {
        Logz.tag(TAG).i("muteRemoteVideoStream uid=" + uid + " muted=" + muted);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.muteRemoteVideoStream(uid, muted);
            }
        });
        return 0;
    }

    /**
     * Runs synchronously, unlike the other commands, so it returns null before joinChannel or once
     * destroy's runnable has cleared the engine.
     */
    @Override
    public TextureView CreateTextureView(Context context) {
        if (mRtcEngine == null) {
            return null;
        }
        return mRtcEngine.CreateTextureView(context);
    }

    @Override
    public int setAudioProfile(final BaseThirdRTC.AudioEngineProfile profile, final BaseThirdRTC.SoundScenario scenario) {
        Logz.tag(TAG).i("setAudioProfile profile=" + profile + " scenario=" + scenario);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.setAudioProfile(profile, scenario);
            }
        });

        return 0;
    }

    @Override
    public int enableVideo() {
        Logz.tag(TAG).i("enableVideo");
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.enableVideo();
            }
        });

        return 0;
    }

    @Override
    public int disableVideo() {
        Logz.tag(TAG).i("disableVideo");
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.disableVideo();
            }
        });

        return 0;
    }

    @Override
    public int setupRemoteVideo(final long uid, final TextureView view) {
        Logz.tag(TAG).i("setupRemoteVideo uid=" + uid);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.setupRemoteVideo(uid, view);
            }
        });

        return 0;
    }

    @Override
    public void setEnableSpeakerphone(final boolean isSpeaker) {
        Logz.tag(TAG).i("setEnableSpeakerphone isSpeaker:" + isSpeaker);
        // A connected wired headset or Bluetooth SCO/A2DP route makes the request a no-op, so the
        // output stays on that device; if the AudioManager is null, the checks are skipped and the
        // request goes ahead.
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            if (audioManager.isWiredHeadsetOn()) {
                Logz.tag(TAG).w("wired headset is connected");
                return;
            }
            if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
                Logz.tag(TAG).w("bluetooth is reconnected");
                return;
            }
        }

        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    // The second argument is always false here.
                    mRtcEngine.setConnectMode(isSpeaker, false);
                }
            }
        });
    }

    @Override
    public void sendSyncInfo(final byte[] info) {
        // The payload is logged as text decoded with the platform default charset; the same array
        // is then handed to the engine later, on the main thread.
        Logz.tag(TAG).i("sendSyncInfo info:" + new String(info));
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.sendSynchroInfo(info);
                }
            }
        });

    }

    @Override
    public void joinChannel(final LiveInteractiveInfo interactiveInfo) {
        Logz.tag(TAG).d("joinChannel");
        if (interactiveInfo == null) {
            return;
        }

        // An existing engine is reused, so mSdkType of a later join only matters after doDestroy
        // has cleared mRtcEngine.
        if (mRtcEngine == null) {
            Logz.tag(TAG).d("get agora engine");
            mRtcEngine = RtcEngineLoad.getEngine(interactiveInfo.mSdkType);
        }
        boolean isBroadCastMode;

        // Modes 1 and 2 join as broadcaster and mode 3 as audience; any other value joins as
        // broadcaster with role "unknown" and leaves mIsBroadcastMode unchanged.
        switch (interactiveInfo.mLiveMode) {
            case 1:
            case 2:
                isBroadCastMode = true;
                role_ = "broadcaster";
                mIsBroadcastMode = true;
                break;
            case 3:
                isBroadCastMode = false;
                role_ = "audience";
                mIsBroadcastMode = false;
                break;
            default:
                isBroadCastMode = true;
                role_ = "unknown";
                Logz.tag(TAG).e("joinChannel: unkonw mode");
                break;
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean isBroadcastMode = isBroadCastMode;

        // Inside the Runnable, this would refer to the Runnable, so the engine instance is
        // captured here for setEngineListener.
        final LiveInteractiveAgoraEngine engine = this;
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Version, QoS index and audio profile are set before initEngine, so init sees
                // them; mQosTestIndex is read now, not when joinChannel was called.
                mRtcEngine.setEngineVersion(LiveInteractiveEngine.getSdkVersion());
                mRtcEngine.setQosTestIndex(mQosTestIndex);
                mRtcEngine.setAudioProfile(interactiveInfo.mProfile, interactiveInfo.mScenario);
                RDSAgentUtils.getInstance().getTransactionId();
                mRtcEngine.initEngine(interactiveInfo.mContext, false, interactiveInfo.mEnableSyncInfo, interactiveInfo.mVendorKey, interactiveInfo.mToken, 0, null, isBroadcastMode,
                        interactiveInfo.mEnableHighQuality, interactiveInfo.mChannelName, interactiveInfo.mUid, "", interactiveInfo.mNoPubDataInRoom, RDSAgentUtils.getInstance().getTransactionId());
                // The role is applied after init, and the listener is registered last, so
                // callbacks reach this object only after the engine is set up.
                mRtcEngine.setBroadcastMode(isBroadcastMode);
                mRtcEngine.setEngineListener(engine);
            }
        });
    }

    @Override
    public void doDestroy() {
        Logz.tag(TAG).d("doDestory");
        // Cleared synchronously, so callbacks that arrive before the posted teardown runs are no
        // longer relayed.
        mRtcEventListener = null;
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    // The listener is detached before leave and release, so callbacks fired during
                    // teardown do not reach this object.
                    mRtcEngine.setEngineListener(null);
                    mRtcEngine.leaveLiveChannel();
                    mRtcEngine.liveEngineRelease();
                    // After this, posted commands are no-ops until a new joinChannel fetches an
                    // engine again.
                    mRtcEngine = null;
                }
            }
        });
    }

    @Override
    public void leaveChannel() {
        Logz.tag(TAG).i("leaveChannel");
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.leaveLiveChannel();
                }
            }
        });
    }

    /**
     * Reports the same listener event as the engine's onAudioEffectFinished callback.
     */
    @Override
    public void singEffectFinished() {
        Logz.tag(TAG).i("singEffectFinished");
        if (mRtcEventListener != null) {
            mRtcEventListener.onAudioEffectPlayFinished();
        }
    }

    @Override
    public void appResumeForeground() {

    }

    @Override
    public void renewToken(final String token) {
        Logz.tag(TAG).i("renewToken");
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine != null) {
                    mRtcEngine.renewToken(token);
                }
            }
        });
    }

    @Override
    public int adjustPlaybackSignalVolume(final int volume) {
        Logz.tag(TAG).i("adjustPlaybackSignalVolume volume=" + volume);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.adjustPlaybackSignalVolume(volume);
            }
        });

        return 0;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(final long uid, final int volume) {
        Logz.tag(TAG).i("adjustUserPlaybackSignalVolume uid=" + uid + " volume=" + volume);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume);
            }
        });

        return 0;
    }

    @Override
    public int switchChannel(final String channel, final String token) {
        Logz.tag(TAG).i("switchChannel channel=" + channel);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                mRtcEngine.switchChannel(channel, token);
            }
        });
        return 0;
    }

    @Override
    public int setClientRole(final boolean isBroadcastMode) {
        Logz.tag(TAG).i("setClientRole isBroadcastMode=" + isBroadcastMode);
        ApplicationUtils.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRtcEngine == null) {
                    return;
                }
                // The field is updated only when an engine exists, and on the main thread, so a
                // role change requested before join does not affect volume handling.
                mIsBroadcastMode = isBroadcastMode;
                mRtcEngine.setBroadcastMode(isBroadcastMode);
            }
        });
        return 0;
    }


    @Override
    public void setInteractiveRtcListener(final IInteractiveRtcListener listener) {
        mRtcEventListener = listener;
    }

    @Override
    public void localSpeakerData(short[] shorts, int length) {
        // Exceptions from the processor are caught and printed so they do not escape into the
        // engine's audio callback.
        try {
            if (mAudioProcessor != null) {
                mAudioProcessor.processLocalSpeakerData(shorts, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void localSpeakerZegoProcessData(short[] shorts, int length) {

    }

    @Override
    public void remoteSpeakerData(short[] shorts, int length) {

    }

    @Override
    public void singMusicData(short[] shorts, int length) {

    }

    @Override
    public void singMixData(short[] shorts, int length) {

    }

    @Override
    public void onEngineChannelError(int errorID) {
        Logz.tag(TAG).i("onEngineChannelError errorID:" + errorID);
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(errorID);
        }
    }

    /**
     * Only the numeric uid is forwarded; the string id is dropped.
     */
    @Override
    public void onNetworkQuality(long uid, String zegoUid, int txQuality, int rxQuality) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onLocalAudioStats(RtcLocalAudioStats stats) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onLocalAudioStats(stats);
        }
    }

    @Override
    public void onRemoteAudioStats(RtcRemoteAudioStats stats) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onRemoteAudioStats(stats);
        }
    }

    @Override
    public void onUserMuteAudio(long uid, String zegoUid, boolean muted) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserMuteAudio(uid, muted);
        }
    }

    // ///////////////////////////////////////Agora RTC相关回调///////////////////////////////////////////////////
    @Override
    public void onJoinChannelSuccess(long uid) {
        Logz.tag(TAG).i("onJoinChannelSuccess uid:" + uid);
        mCurUid = uid;
        if (mRtcEventListener != null) {
            mRtcEventListener.onJoinChannelSuccess(uid);
        }
    }

    /**
     * Reported to the listener as a normal join success, so the listener cannot tell a rejoin from
     * a first join.
     */
    @Override
    public void onRejoinChannelSuccess(long uid) {
        Logz.tag(TAG).i("onRejoinChannelSuccess uid:" + uid);
        mCurUid = uid;
        if (mRtcEventListener != null) {
            mRtcEventListener.onJoinChannelSuccess(uid);
        }
    }

    @Override
    public void onLeaveChannelSuccess() {
        Logz.tag(TAG).i("onLeaveChannelSuccess");
        if (mRtcEventListener != null) {
            mRtcEventListener.onLeaveChannelSuccess();
        }
    }

    @Override
    public void onOtherJoinChannelSuccess(long uid, String zegoUid) {
        Logz.tag(TAG).i("onOtherJoinChannelSuccess uid:" + uid + " zegoUid:" + zegoUid);
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserJoined(uid);
        }
    }

    @Override
    public void onOtherUserOffline(long uid, String zegoUid) {
        Logz.tag(TAG).i("onOtherUserOffline uid:" + uid + " zegoUid:" + zegoUid);
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserOffline(uid);
        }
    }

    @Override
    public void onStreamidUpdate(String streamid) {

    }

    /**
     * Each speaker entry becomes one seat state, and the list is delivered even when the array is
     * empty; totalVolume is not used.
     */
    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume) {
        if (speakers == null) {
            return;
        }

        List<LiveInteractiveSeatState> stateList = new ArrayList<>();
        for (AudioSpeakerInfo info : speakers) {
            // Multiplying by 1.0 forces floating-point division; the volume is scaled against 255,
            // so volume 46 gives about 0.180 and counts as speaking, while 45 gives about 0.176
            // and does not.
            final double volumeRatio = info.volume * 1.0 / 255;
            LiveInteractiveSeatState state = new LiveInteractiveSeatState();
            // Example: volume 50 gives a ratio of about 0.196, so speaking is 1 and the raw value
            // 50 is kept as the volume.
            state.speaking = volumeRatio > 0.18 ? 1 : 0;
            state.volume = info.volume;
            // 非主播模式下 uid 为 0 的音量置零
            if (!mIsBroadcastMode && info.uid == 0) {
                state.volume = 0;
                state.speaking = 0;
            }
            // 自己的uid为0
            if (info.uid == 0) {
                // Before any join success mCurUid is still 0, so the entry keeps uid 0.
                state.uniqueId = mCurUid;
            } else {
                state.uniqueId = info.uid;
            }
            stateList.add(state);
        }
        if (mRtcEventListener != null) {
            mRtcEventListener.onSpeakingStates(stateList);
        }
    }

    @Override
    public void onAudioEffectFinished() {
        Logz.tag(TAG).i("onAudioEffectFinished");
        if (mRtcEventListener != null) {
            mRtcEventListener.onAudioEffectPlayFinished();
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        Logz.tag(TAG).i("onVideoSizeChanged uid:" + uid + " width:" + width + " height:" + height + " rotation:" + rotation);
        if (mRtcEventListener != null) {
            mRtcEventListener.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    @Override
    public void onConnectionInterrupt() {
        Logz.tag(TAG).i("onConnectionInterrupt");
    }

    @Override
    public void onError(int err) {
        Logz.tag(TAG).i("onError err:" + err);
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(err);
        }
    }

    @Override
    public void onRenderVolumeWave(int volume) {

    }

    @Override
    public void onDispatchError() {

    }

    @Override
    public void onRecvSideInfo(byte[] info) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onReceiveSyncInfo(info);
        }

    }

    @Override
    public void onRecvSideInfoDelay(int delay) {

    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onTokenPrivilegeWillExpire(token);
        }
    }

    @Override
    public void onRPSAddSuccess() {

    }

    @Override
    public void onRPSAddFailure() {

    }

    @Override
    public void onRPSRemoveSuccess() {

    }

    @Override
    public void onRPSError(int error) {

    }

    @Override
    public void onFirstLocalAudioFrame() {
        Logz.tag(TAG).i("onFirstLocalAudioFrame");
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstLocalAudioFrame();
        }
    }

    @Override
    public void onFirstRemoteAudioFrame() {
        Logz.tag(TAG).i("onFirstRemoteAudioFrame");
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstRemoteAudioFrame();
        }
    }

    @Override
    public void onUsbRecording() {

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        Logz.tag(TAG).i("onFirstRemoteVideoFrame uid:" + uid + " width:" + width + " height:" + height + " elapsed:" + elapsed);
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }
    }

    @Override
    public void onRecordPermissionProhibited() {
        Logz.tag(TAG).i("onRecordPermissionProhibited");
        if (mRtcEventListener != null) {
            // Reported through the same onError path that engine errors use.
            mRtcEventListener.onError(1018);
        }
        // Besides notifying the listener, the event is posted with role_ as clientType; a JSON
        // failure is only printed, after the listener has already been told.
        try {
            JSONObject params = new JSONObject();
            params.put("errMsg", "record permission prohibited");
            params.put("clientType", role_);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
