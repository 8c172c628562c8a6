/*
 * Wraps one audio engine chosen by type from RtcEngineLoad and passes control calls such as mode,
 * mute, leave, release and token renewal straight to it. Every call is skipped when no engine
 * exists for that type. During init the class registers itself as the engine's listener and
 * forwards part of the engine's events to the one listener set through setConnectListener. The
 * remaining events, including raw PCM buffers and first-frame notices, are dropped. Events that
 * arrive before init, or while the listener is null, are lost.
 */
package com.dorvinia.cylavik.liveutilities;

import android.content.Context;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RtcGuestsEngine implements IRtcEngineListener {

    static {
        // Runs once when the class loads, so the engine table is filled before any constructor
        // calls getEngine.
        RtcEngineLoad.initEngines();
    }

    /**
     * Null when RtcEngineLoad has no engine for the requested type; each method then does nothing,
     * or returns false.
     */
    private BaseThirdRTC mRTCEngine = null;
    private int mRtcType = RtcEngineLoad.TYPE_AGORA;
    /**
     * Holds a single downstream listener; setConnectListener replaces it rather than adding
     * another.
     */
    private IRtcEngineListener mRtcEngineListener;

    public RtcGuestsEngine(int rtcType) {
        mRtcType = rtcType;
        // The engine is looked up only here, so one instance stays bound to one engine type for
        // its lifetime.
        mRTCEngine = RtcEngineLoad.getEngine(rtcType);
    }

    /**
     * Logs the channel id, then delegates with broadcasterMode set to false.
     */
    public void init(Context context, String appId, String appkey, int selfid, byte[] encodeId,
                     String channelId, long opts, String fileKey) {
        LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/RtcGuestsEngine");
        LogzUtils.e("RtcGuestsEngine init channelName = " + channelId);
        init(context, false, appId, appkey, selfid, encodeId, channelId, opts, fileKey);
    }

    /**
     * Passes fixed false flags and a zero to initEngine, along with the current transaction id
     * from RDSAgentUtils. It then turns broadcast mode on and registers this object as the engine
     * listener. Because registration happens only here, no engine event can reach
     * mRtcEngineListener until init has run with a non-null engine.
     */
    public void init(Context context, boolean broadcasterMode, String appId, String appkey, int selfid, byte[] encodeId,
                     String channelId, long opts, String fileKey) {
        if (mRTCEngine != null) {
            mRTCEngine.initEngine(context, false, false, appId, appkey, selfid, encodeId,
                    false, broadcasterMode, channelId, opts, fileKey, 0, RDSAgentUtils.getInstance().getTransactionId());
            // Broadcast mode is set to true after initEngine, whatever broadcasterMode was.
            mRTCEngine.setBroadcastMode(true);
            mRTCEngine.setEngineListener(this);
        }
    }

    /**
     * Can be called before or after init; each event goes to whichever listener is current when it
     * arrives.
     */
    public void setConnectListener(IRtcEngineListener listener) {
        LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/RtcGuestsEngine");
        LogzUtils.e("RtcGuestsEngine setConnectListener listener = " + listener);
        this.mRtcEngineListener = listener;
    }

    public void setConnectVolumeCallbcakTime(int callbackTime) {
        if (mRTCEngine != null) {
            mRTCEngine.setConnectVolumeCallbcakTime(callbackTime);
        }
    }

    public void setConnectMode(boolean connectmode) {
        if (mRTCEngine != null) {
            mRTCEngine.setConnectMode(connectmode, false);
        }
    }

    public void setSingRoles(boolean connectstate) {
        if (mRTCEngine != null) {
            mRTCEngine.setSingRoles(connectstate);
        }
    }

    public void setBroadcastMode(boolean mode) {
        if (mRTCEngine != null) {
            mRTCEngine.setBroadcastMode(mode);
        }
    }

    public void muteALLRemoteVoice(boolean temp) {
        if (mRTCEngine != null) {
            mRTCEngine.muteALLRemoteVoice(temp);
        }
    }

    /**
     * With no engine this returns false instead of throwing.
     */
    public boolean isSpeakerMode() {
        if (mRTCEngine != null) {
            return mRTCEngine.isSpeakerMode();
        }
        return false;
    }

    public void leaveLiveChannel() {
        if (mRTCEngine != null) {
            mRTCEngine.leaveLiveChannel();
        }
    }

    public void release() {
        if (mRTCEngine != null) {
            mRTCEngine.liveEngineRelease();
        }
    }

    public void renewToken(String token) {
        LogzUtils.setTag("com/dorvinia/cylavik/liveutilities/RtcGuestsEngine");
        LogzUtils.d("RtcGuestsEngine renewToken");
        if (mRTCEngine != null) {
            mRTCEngine.renewToken(token);
        }
    }

    /**
     * Each forwarding callback checks the listener again on every event, so clearing it with null
     * stops delivery at once.
     */
    @Override
    public void onError(int err) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onError(err);
        }
    }

    @Override
    public void onEngineChannelError(int errorcode) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onEngineChannelError(errorcode);
        }
    }

    /**
     * These empty overrides swallow the USB recording, first-frame and PCM buffer callbacks, so
     * the downstream listener never receives them.
     */
    @Override
    public void onUsbRecording() {
    }

    @Override
    public void onFirstLocalAudioFrame() {
    }

    @Override
    public void onFirstRemoteAudioFrame() {
    }

    @Override
    public void singMusicData(short[] data, int length) {
    }

    @Override
    public void singMixData(short[] data, int length) {
    }

    @Override
    public void localSpeakerData(short[] data, int length) {
    }

    @Override
    public void localSpeakerZegoProcessData(short[] data, int length) {
    }

    @Override
    public void remoteSpeakerData(short[] data, int length) {
    }

    @Override
    public void onLocalAudioStats(RtcLocalAudioStats stats) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onLocalAudioStats(stats);
        }
    }

    /**
     * The render volume wave is not forwarded; volume reaches the listener only through
     * onAudioVolumeIndication.
     */
    @Override
    public void onRenderVolumeWave(int v) {
    }

    @Override
    public void onAudioEffectFinished() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onAudioEffectFinished();
        }
    }

    @Override
    public void onRecordPermissionProhibited() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRecordPermissionProhibited();
        }
    }

    @Override
    public void singEffectFinished() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.singEffectFinished();
        }
    }

    @Override
    public void onJoinChannelSuccess(long uid) {
        // Connect mode is switched on before the listener is told, using the same second argument
        // false as setConnectMode. So the listener already sees the engine in connect mode, and
        // the switch happens even when no listener is set.
        if (mRTCEngine != null) {
            mRTCEngine.setConnectMode(true, false);
        }
        if(mRtcEngineListener != null){
            mRtcEngineListener.onJoinChannelSuccess(uid);
        }
    }

    /**
     * A rejoin is neither forwarded nor followed by a connect-mode call, unlike
     * onJoinChannelSuccess.
     */
    @Override
    public void onRejoinChannelSuccess(long uid) {
    }

    @Override
    public void onOtherJoinChannelSuccess(long channel, String account) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onOtherJoinChannelSuccess(channel, account);
        }
    }

    @Override
    public void onOtherUserOffline(long channel, String account) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onOtherUserOffline(channel, account);
        }
    }

    /**
     * Remote mute changes are dropped here.
     */
    @Override
    public void onUserMuteAudio(long channel, String account, boolean muted) {
    }

    @Override
    public void onConnectionInterrupt() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onConnectionInterrupt();
        }
    }

    @Override
    public void onLeaveChannelSuccess() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onLeaveChannelSuccess();
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onAudioVolumeIndication(speakers, totalVolume);
        }
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onFirstRemoteVideoFrame(uid,  width,  height,  elapsed);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int elapsed) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onVideoSizeChanged(uid,  width,  height,  elapsed);
        }
    }

    /**
     * Only passes the expiring token up; the engine gets a new token only when the caller invokes
     * renewToken.
     */
    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onTokenPrivilegeWillExpire(token);
        }
    }

    @Override
    public void onRPSError(int e) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRPSError(e);
        }
    }

    @Override
    public void onDispatchError() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onDispatchError();
        }
    }

    @Override
    public void onRPSAddSuccess() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRPSAddSuccess();
        }
    }

    @Override
    public void onRPSAddFailure() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRPSAddFailure();
        }
    }

    @Override
    public void onStreamidUpdate(String streamid) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onStreamidUpdate(streamid);
        }
    }

    @Override
    public void onRPSRemoveSuccess() {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRPSRemoveSuccess();
        }
    }

    @Override
    public void onNetworkQuality(long uid, String userAccount, int txQuality, int rxQuality) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onNetworkQuality(uid, userAccount, txQuality, rxQuality);
        }
    }

    @Override
    public void onRemoteAudioStats(RtcRemoteAudioStats stats) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRemoteAudioStats(stats);
        }
    }

    /**
     * Forwards the same byte array reference that the engine delivered.
     */
    @Override
    public void onRecvSideInfo(byte[] data) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRecvSideInfo(data);
        }
    }

    @Override
    public void onRecvSideInfoDelay(int data) {
        if(mRtcEngineListener != null){
            mRtcEngineListener.onRecvSideInfoDelay(data);
        }
    }
}
