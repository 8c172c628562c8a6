/*
 * Adapts an RTC engine obtained from RtcEngineLoad to the live-interactive engine API and relays
 * the engine's callbacks to an IInteractiveRtcListener. joinChannel must run first: it obtains the
 * engine if none is held, reads vendorKey and token from the server response JSON, initialises the
 * engine and registers this object as its listener. Until an engine is held, control methods
 * return -1 or do nothing. Callbacks share mCurUid, set on join or rejoin success, and
 * mIsBroadcastMode, set by joinChannel and setClientRole, to build speaking states. doDestroy
 * detaches both listeners, leaves, releases and clears the engine, so a later joinChannel asks
 * RtcEngineLoad again.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveInteractiveZegoEngine extends LiveInteractiveBaseEngine implements IRtcEngineListener {

    private static String TAG = LiveInteractiveZegoEngine.class.getSimpleName();

    /**
     * Null until joinChannel obtains an engine and again after doDestroy; every forwarding method
     * checks it before use.
     */
    private BaseThirdRTC                    mRtcEngine;
    private IInteractiveRtcListener         mRtcEventListener;
    /**
     * Uid reported by the last join or rejoin success, 0 before that; volume indications put it in
     * place of speaker uid 0.
     */
    private long                            mCurUid;
    private LiveInteractiveAudioProcessor   mAudioProcessor;
    /**
     * Set by joinChannel to "broadcaster", "audience" or "unknown" and sent as clientType in the
     * record-permission event.
     */
    private String role_ = "";
    /**
     * Starts true; an unrecognised live mode in joinChannel leaves the previous value in place.
     */
    private boolean mIsBroadcastMode = true;

    //获取纯数字
    private static boolean isNumeric(String str) {
        // The whole string must be one or more ASCII digits, so a sign, a space or a decimal point
        // makes it fail.
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * Each of the length characters is an independent uniform digit 0-9, so the result may have
     * leading zeros; "0000000000000042" parses to 42. With length 16 the value stays below 10^16
     * and fits in a long.
     */
    private String randomString(Integer length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append("0123456789".charAt(random.nextInt(10)));
        }
        return sb.toString();
    }
    /**
     * Returns null while no engine is held, that is before joinChannel or after doDestroy.
     */
    @Override
    public TextureView CreateTextureView(Context context) {
        if (mRtcEngine == null) {
            return null;
        }
        return mRtcEngine.CreateTextureView(context);
    }

    /**
     * Returns 0 whatever the engine does, unlike adjustUserPlaybackSignalVolume below, which
     * passes the engine's result through.
     */
    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        Logz.tag(TAG).i("adjustPlaybackSignalVolume volume:" + volume);
        if (mRtcEngine == null) {
            return -1;
        }
        mRtcEngine.adjustPlaybackSignalVolume(volume);
        return 0;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        Logz.tag(TAG).i("adjustUserPlaybackSignalVolume uid:" + uid + " volume:" + volume);
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.adjustUserPlaybackSignalVolume(uid, volume);
    }

    @Override
    public void bindAudioProcessor(LiveInteractiveAudioProcessor liveInteractiveAudioProcessor) {
        mAudioProcessor = liveInteractiveAudioProcessor;
    }

    @Override
    public int disableVideo() {
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.disableVideo();
    }

    /**
     * Both listeners are cleared before leaving and releasing, so no event raised during teardown
     * reaches the caller through mRtcEventListener.
     */
    @Override
    public void doDestroy() {
        Logz.tag(TAG).i("doDestory");
        mRtcEventListener = null;
        if (mRtcEngine != null) {
            mRtcEngine.setEngineListener(null);
            mRtcEngine.leaveLiveChannel();
            mRtcEngine.liveEngineRelease();
            mRtcEngine = null;
        }
    }

    @Override
    public int enableVideo() {
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.enableVideo();
    }

    /**
     * A null info returns silently. An engine is fetched by mSdkType only when none is held, so a
     * repeat call reuses the current engine and ignores a different mSdkType.
     */
    @Override
    public void joinChannel(LiveInteractiveInfo liveInteractiveInfo) {
        Logz.tag(TAG).i("joinChannel");
        if (liveInteractiveInfo == null) {
            return;
        }
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngineLoad.getEngine(liveInteractiveInfo.mSdkType);
        }

        if (mRtcEngine == null) {
            Logz.tag(TAG).i("RtcEngine is not exists");
            return;
        }

        // 1、2: broadcaster modes, 3: audience mode
        if (liveInteractiveInfo.mLiveMode == 1 || liveInteractiveInfo.mLiveMode == 2) {
            role_ = "broadcaster";
            mIsBroadcastMode = true;
        } else if (liveInteractiveInfo.mLiveMode == 3) {
            role_ = "audience";
            mIsBroadcastMode = false;
        } else {
            // An unknown mode still joins below as a broadcaster, because jumpToJoinChannel is
            // false only for mode 3, while mIsBroadcastMode keeps its old value; for mode 5 role_
            // is "unknown", mIsBroadcastMode stays true and jumpToJoinChannel is true.
            role_ = "unknown";
            Logz.tag(TAG).i("joinChannel: unkonw mode");
        }

        boolean jumpToJoinChannel;
        // The generated uid is written back into the caller's info object, so the caller can read
        // the uid that was passed to initEngine.
        if (liveInteractiveInfo.mUid == 0) {
            liveInteractiveInfo.mUid = Long.parseLong(randomString(16));
        }
        try {

            // Malformed JSON throws JSONException, which is caught below, so the engine stays held
            // but is neither initialised nor given this listener.
            JSONObject object = new JSONObject(liveInteractiveInfo.mServerResponse);
            long zegoId = 0L;
            // optString yields an empty string for a missing key. "12345" gives 12345; a
            // non-numeric value leaves zegoId at 0 and the check below returns.
            String vendorKey = object.optString("vendorKey");
            if (isNumeric(vendorKey)) {
                zegoId = Long.parseLong(vendorKey);
            } else {
                Logz.tag(TAG).e("vendorKey error");
            }
            String token = object.optString("token");
            // Returning here also skips setEngineListener, so this object receives no engine
            // callbacks until a later joinChannel succeeds.
            if (zegoId == 0 || token.isEmpty()) {
                Logz.tag(TAG).e("zegoId or zegoKey error");
                return;
            }
            if (liveInteractiveInfo.mLiveMode != 3) {
                jumpToJoinChannel = true;
            } else {
                jumpToJoinChannel = false;
            }

            mRtcEngine.setEngineVersion(LiveInteractiveEngine.getSdkVersion());
            // The token is turned into bytes with the platform default charset, and the engine's
            // broadcast mode and listener are set only after initEngine returns.
            mRtcEngine.initEngine(liveInteractiveInfo.mContext, false, liveInteractiveInfo.mEnableSyncInfo, null, null, zegoId, token.getBytes(), jumpToJoinChannel, liveInteractiveInfo.mEnableHighQuality,liveInteractiveInfo.mChannelName,liveInteractiveInfo.mUid, "", liveInteractiveInfo.mNoPubDataInRoom, RDSAgentUtils.getInstance().getTransactionId());
            mRtcEngine.setBroadcastMode(jumpToJoinChannel);
            mRtcEngine.setEngineListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leaveChannel() {
        Logz.tag(TAG).i("leaveChannel");
        if (mRtcEngine != null) {
            mRtcEngine.leaveLiveChannel();
        }
    }

    /**
     * Exceptions from the bound processor are caught and printed, so they never propagate back to
     * the engine that delivers the buffer.
     */
    @Override
    public void localSpeakerData(short[] shortBuffer, int length) {
        try {
            if (mAudioProcessor != null) {
                mAudioProcessor.processLocalSpeakerData(shortBuffer, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void muteAllRemoteAudioStream(boolean muted) {
        Logz.tag(TAG).i("muteAllRemoteAudioStream muted = %b", muted);

        if (mRtcEngine != null) {
            mRtcEngine.muteALLRemoteVoice(muted);
        }
    }

    @Override
    public void muteMic(boolean muted) {
        Logz.tag(TAG).i("muteMic muted = %b", muted);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVoice(muted);
        }
    }

    @Override
    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.muteRemoteAudioStream(uid, muted);
    }

    @Override
    public int muteRemoteVideoStream(int uid, boolean muted) {
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.muteRemoteVideoStream(uid, muted);
    }

    @Override
    public void onAudioEffectFinished() {
        Logz.tag(TAG).i("onAudioEffectFinished");
        if (mRtcEventListener != null) {
            mRtcEventListener.onAudioEffectPlayFinished();
        }
    }

    /**
     * Null speakers produce no callback; an empty array still delivers an empty list. totalVolume
     * is not used.
     */
    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume) {
        if (speakers == null) {
            return;
        }

        List<LiveInteractiveSeatState> stateList = new ArrayList<>();
        double decibelRatio;
        for (AudioSpeakerInfo speakerInfo : speakers) {
            // Volume is scaled by 255 and counts as speaking above 0.04: 10 gives 0.039 and not
            // speaking, 11 gives 0.043 and speaking.
            decibelRatio = speakerInfo.volume * 1.0 / 255;
            LiveInteractiveSeatState seatState = new LiveInteractiveSeatState();
            seatState.speaking = decibelRatio > 0.04 ? 1 : 0;
            seatState.volume = speakerInfo.volume;
            // In audience mode, the entry with uid 0 is reported silent whatever level it carries.
            if (!mIsBroadcastMode && speakerInfo.uid == 0) {
                seatState.volume = 0;
                seatState.speaking = 0;
            }

            // Uid 0 is reported under mCurUid, which is 0 before any join success.
            if (speakerInfo.uid == 0) {
                seatState.uniqueId = mCurUid;
            } else {
                seatState.uniqueId = speakerInfo.uid;
            }

            stateList.add(seatState);
        }

        if (mRtcEventListener != null) {
            mRtcEventListener.onSpeakingStates(stateList);
        }
    }

    @Override
    public void onConnectionInterrupt() {
        Logz.tag(TAG).i("onConnectionInterrupt");
    }

    /**
     * Channel errors and general errors both reach the caller through the same onError, so the
     * listener can't tell them apart by method.
     */
    @Override
    public void onEngineChannelError(int errorID) {
        Logz.tag(TAG).i("onEngineChannelError errorID = %d", errorID);
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(errorID);
        }
    }

    @Override
    public void onError(int err) {
        Logz.tag(TAG).e("onError err = %d", err);
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(err);
        }
    }

    @Override
    public void onFirstLocalAudioFrame() {
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstLocalAudioFrame();
        }
    }



    @Override
    public void onFirstRemoteAudioFrame() {
        if (mRtcEventListener != null) {
            mRtcEventListener.onFirstRemoteAudioFrame();
        }
    }

    /**
     * The handlers that follow with empty bodies ignore their events; nothing reaches the listener
     * for them.
     */
    @Override
    public void onFirstRemoteVideoFrame(int width, int height, int elapsed, int uid) {

    }

    /**
     * mCurUid is stored before the listener is notified, so volume indications from then on use
     * this uid.
     */
    @Override
    public void onJoinChannelSuccess(long uid) {
        Logz.tag(TAG).i("onJoinChannelSuccess uid = %d", uid);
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
    public void onLocalAudioStats(RtcLocalAudioStats localAudioStats) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onLocalAudioStats(localAudioStats);
        }
    }

    @Override
    public void onNetworkQuality(long uid, String userId, int txQuality, int rxQuality) {

    }

    /**
     * Only the uid is forwarded; roomId is dropped.
     */
    @Override
    public void onOtherJoinChannelSuccess(long otherUid, String roomId) {
        Logz.tag(TAG).i("onOtherJoinChannelSuccess uid = %d", otherUid);
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserJoined(otherUid);
        }
    }

    @Override
    public void onOtherUserOffline(long otherUid, String leaveReason) {
        Logz.tag(TAG).i("onOtherUserOffline uid = %d", otherUid);
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserOffline(otherUid);
        }
    }

    /**
     * Reports the fixed code 1018 through onError, then posts an analytics event tagged with
     * role_, which is empty if joinChannel never got past engine lookup.
     */
    @Override
    public void onRecordPermissionProhibited() {
        Logz.tag(TAG).i("onRecordPermissionProhibited");
        if (mRtcEventListener != null) {
            mRtcEventListener.onError(1018);
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("errMsg","record permission prohibited");
            obj.put("clientType", role_);
            RDSAgentUtils.getInstance().postRdsEvent("EVENT_AUDIO_INTERACTIVE_SERVER", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRPSError(int error) {

    }

    @Override
    public void onRenderVolumeWave(int volume) {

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
    public void onRecvSideInfoDelay(int delay) {

    }

    @Override
    public void onRecvSideInfo(byte[] extraInfo) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onReceiveSyncInfo(extraInfo);
        }
    }

    /**
     * A rejoin is reported as an ordinary join success, after the stored uid is updated in the
     * same way.
     */
    @Override
    public void onRejoinChannelSuccess(long uid) {
        Logz.tag(TAG).i("onRejoinChannelSuccess uid = %d", uid);
        mCurUid = uid;
        if (mRtcEventListener != null) {
            mRtcEventListener.onJoinChannelSuccess(uid);
        }
    }

    @Override
    public void onRemoteAudioStats(RtcRemoteAudioStats remoteAudioStats) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onRemoteAudioStats(remoteAudioStats);
        }
    }

    /**
     * The string uid is parsed with Integer.parseInt only when a listener is set; a non-numeric or
     * out-of-int-range uid throws NumberFormatException out of this callback. streamID is not
     * forwarded.
     */
    @Override
    public void onUserMuteAudio(long streamID, String uid, boolean muted) {
        if (mRtcEventListener != null) {
            mRtcEventListener.onUserMuteAudio(Integer.parseInt(uid), muted);
        }
    }

    @Override
    public void onDispatchError() {

    }


    @Override
    public void onStreamidUpdate(String streamId) {

    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {

    }

    @Override
    public void appResumeForeground() {

    }

    @Override
    public void remoteSpeakerData(short[] shortBuffer, int length) {

    }

    @Override
    public void localSpeakerZegoProcessData(short[] buffer, int length) {

    }

    @Override
    public void onUsbRecording() {

    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {

    }

    @Override
    public void renewToken(String token) {
        Logz.tag(TAG).i("renewToken");
        if (mRtcEngine != null) {
            mRtcEngine.renewToken(token);
        }
    }

    /**
     * The payload is decoded with the default charset only for the log line, before the engine
     * check, so a null array throws even with no engine held.
     */
    @Override
    public void sendSyncInfo(byte[] data) {
        Logz.tag(TAG).i("sendSyncInfo info = %s", new String(data));
        if (mRtcEngine != null) {
            mRtcEngine.sendSynchroInfo(data);
        }
    }

    /**
     * Only logs and returns -1 every time; the engine is never told the profile or scenario.
     */
    @Override
    public int setAudioProfile(BaseThirdRTC.AudioEngineProfile profile, BaseThirdRTC.SoundScenario scenario) {
        Logz.tag(TAG).i("setAudioProfile profile:" + profile + " scenario:" + scenario);
        return -1;
    }

    /**
     * Without an engine it returns -1 and leaves mIsBroadcastMode unchanged; role_ is not updated
     * here, so later analytics events keep the role from joinChannel.
     */
    @Override
    public int setClientRole(boolean isBroadcastMode) {
        Logz.tag(TAG).i("setClientRole isBroadcastMode:" + isBroadcastMode);
        if (mRtcEngine == null) {
            return -1;
        }

        mIsBroadcastMode = isBroadcastMode;
        mRtcEngine.setBroadcastMode(isBroadcastMode);
        return 0;
    }

    /**
     * The engine is switched first, even with no headset check. The AudioManager steps run even
     * when no engine is held: a wired headset stops them, and active Bluetooth SCO or A2DP leads
     * to a stop and restart of SCO.
     */
    @Override
    public void setEnableSpeakerphone(boolean isSpeaker) {
        Logz.tag(TAG).i("setEnableSpeakerphone isSpeaker =" + isSpeaker);
        if (mRtcEngine != null) {
            mRtcEngine.setConnectMode(isSpeaker, false);
        }
        AudioManager audioManager = (AudioManager) ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        if (audioManager.isWiredHeadsetOn()) {
            Logz.tag(TAG).w("setEnableSpeakerphone wired headset is connected");
            return;
        }
        if (audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn()) {
            Logz.tag(TAG).w("setEnableSpeakerphone bluetooth is reconnected");
            audioManager.stopBluetoothSco();
            audioManager.startBluetoothSco();
        }
    }

    @Override
    public void setInteractiveRtcListener(IInteractiveRtcListener interactiveRtcListener) {
        mRtcEventListener = interactiveRtcListener;
    }

    @Override
    public int setupRemoteVideo(long uid, TextureView view) {
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.setupRemoteVideo(uid, view);
    }

    /**
     * Raises the same listener event as onAudioEffectFinished, so the listener can't tell the two
     * sources apart.
     */
    @Override
    public void singEffectFinished() {
        Logz.tag(TAG).i("singEffectFinished");
        if (mRtcEventListener != null) {
            mRtcEventListener.onAudioEffectPlayFinished();
        }
    }

    @Override
    public void singMixData(short[] buffer, int length) {
    }

    @Override
    public void singMusicData(short[] buffer, int length) {

    }

    /**
     * Passes the engine's result through, or -1 while no engine is held.
     */
    @Override
    public int switchChannel(String token, String channelId) {
        if (mRtcEngine == null) {
            return -1;
        }
        return mRtcEngine.switchChannel(token, channelId);
    }
}
