/*
 * Wraps one RTC engine, picked by type from RtcEngineLoad, for a listening participant in a voice
 * channel. joinChannel initialises the engine with the caller's app and channel credentials, sets
 * its sing and broadcast modes, then joins; leaveChannel and release leave the channel and free
 * the engine. setAudienceListener registers this object as the engine's callback and keeps one
 * LiveLinkCallListener, to which a subset of engine events is relayed while the other callbacks
 * stay empty. Every call does nothing when no engine was found for the type.
 */
package com.dorvinia.cylavik.socialcontact;

import android.content.Context;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SocialContactAudienceModule implements IRtcEngineListener {
    private LiveLinkCallListener mLinkCallListener;
    private IRtcEngineListener mRtcEngineListener;
    /**
     * Null when RtcEngineLoad has no engine for the requested type; each public method checks it
     * and then does nothing.
     */
    private BaseThirdRTC mRtcEngine = null;
    private int mRtcType = RtcEngineLoad.TYPE_AGORA;

    static {
        // Runs once when the class loads, so the engines are set up before any constructor asks
        // for one with getEngine.
        RtcEngineLoad.initEngines();
    }

    //指定使用的Rtc类型
    public SocialContactAudienceModule(int rtcType) {
        mRtcType = rtcType;
        // The engine is looked up once here and kept for the object's lifetime; the stored type is
        // not consulted again.
        mRtcEngine = RtcEngineLoad.getEngine(mRtcType);
    }

    /**
     * 加入第三方rtc频道
     *
     * @param context                上下文不能为空
     * @param appId                  第三方appId
     * @param appKey                 第三方appKey
     * @param channelKey             频道Id
     * @param agoraOuId              声网自己的Uid
     * @param zegoUid                即构的Uid
     */
    public void joinChannel(Context context, String appId, int appKey, byte[] flutePublicKey, String channelKey, int agoraOuId, String zegoUid) {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule joinChannel channel = " + channelKey);
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule joinChannel agoraUid = " + agoraOuId);
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule joinChannel zegoUid = " + zegoUid);
        if (mRtcEngine != null) {
            // The transaction id from RDSAgentUtils is read at join time, and zegoUid reaches only
            // initEngine, while the join below uses channelKey and agoraOuId.
            mRtcEngine.initEngine(context, true, true, appId, null, appKey, flutePublicKey, false,
                    true, channelKey, agoraOuId, zegoUid, 0, RDSAgentUtils.getInstance().getTransactionId());
            // These three settings are applied after initEngine and before joinLiveChannel, so the
            // engine joins already set to connect-sing mode, without a sing role and outside
            // broadcast mode.
            mRtcEngine.setConnectSingMode(true);
            mRtcEngine.setSingRoles(false);
            mRtcEngine.setBroadcastMode(false);
            mRtcEngine.joinLiveChannel(channelKey, agoraOuId);
        }
    }

    /**
     * Leaves the channel but does not free the engine; release does that.
     */
    public void leaveChannel() {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule leaveChannel ! ");
        if (mRtcEngine != null) {
            mRtcEngine.leaveLiveChannel();
        }
    }

    /**
     * 释放rtc引擎
     */
    public void release() {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule releaseChannel ! ");
        if (mRtcEngine != null) {
            mRtcEngine.liveEngineRelease();
        }
    }


    /**
     * 停止播放远端音频流
     *
     * @param isMute true:取消听 false:听
     */
    public void muteAllRemoteVoice(boolean isMute) {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule muteAllRemoteAudio isMute = " + isMute);
        if (mRtcEngine != null) {
            mRtcEngine.muteALLRemoteVoice(isMute);
        }
    }

    /**
     * 停止播放本地音频流
     *
     * @param isMute 是否mute麦克风
     */
    public void muteLocalVoice(boolean isMute) {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule muteLocalAudio isMute = " + isMute);
        if (mRtcEngine != null) {
            mRtcEngine.muteLocalVoice(isMute);
        }
    }

    /**
     * 设置回调监听
     *
     * @param linkCallListener 接收rtc事件的监听
     */
    public void setAudienceListener(LiveLinkCallListener linkCallListener) {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactAudienceModule");
        LogzUtils.d("SocialContactAudienceModule setLiveLinkCallListener listener = " + linkCallListener);
        // Passing the listener already held returns early, so the engine is not re-registered;
        // passing null while one is held still registers this object and then stores null, after
        // which events are dropped.
        if (linkCallListener == mLinkCallListener) {
            return;
        }
        if (mRtcEngine != null) {
            // The engine gets this module, not the outer listener, so every event passes through
            // the overrides below, which check mLinkCallListener on each call.
            mRtcEngine.setCallListener(this);
        }
        mLinkCallListener = linkCallListener;
    }

    /**
     * Token expiry is not relayed, so the outer listener never hears of it from this module.
     */
    @Override
    public void onTokenPrivilegeWillExpire(String token) {
    }

    @Override
    public void onError(int err) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onError(err);
        }
    }

    @Override
    public void onEngineChannelError(int i) {
        // The engine's error code i is dropped, as the outer callback takes no argument.
        if (mLinkCallListener != null) {
            mLinkCallListener.onEngineChannelError();
        }
    }

    /**
     * Unlike a first join, a successful rejoin is not passed on.
     */
    @Override
    public void onRejoinChannelSuccess(long uid) {

    }

    @Override
    public void onJoinChannelSuccess(long uid) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onJoinChannelSuccess(uid);
        }
    }

    @Override
    public void onLeaveChannelSuccess() {
        if (mLinkCallListener != null) {
            mLinkCallListener.onLeaveChannelSuccess();
        }
    }

    @Override
    public void onOtherJoinChannelSuccess(long uid, String channelId) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onOtherJoinChannelSuccess(uid, channelId);
        }
    }

    @Override
    public void onRecordPermissionProhibited() {
        if (mLinkCallListener != null) {
            mLinkCallListener.onRecordPermissionProhibited();
        }
    }


    @Override
    public void onOtherUserOffline(long uid, String channelId) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onOtherUserOffline(uid, channelId);
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] speakerInfos, int totalVolume) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onAudioVolumeIndication(speakerInfos, totalVolume);
        }
    }

    @Override
    public void onUsbRecording() {

    }


    /**
     * Raw PCM buffers from the local, Zego-processed and remote speaker paths are ignored here.
     */
    @Override
    public void localSpeakerData(short[] data, int size) {

    }

    @Override
    public void localSpeakerZegoProcessData(short[] data, int size) {

    }

    @Override
    public void remoteSpeakerData(short[] data, int size) {

    }

    /**
     * Remote and local audio stats are dropped rather than relayed.
     */
    @Override
    public void onRemoteAudioStats(RtcRemoteAudioStats stats) {

    }

    @Override
    public void onLocalAudioStats(RtcLocalAudioStats stats) {

    }


    @Override
    public void onNetworkQuality(long uid, String streamId, int txQuality, int rxQuality) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onNetworkQuality(uid, streamId, txQuality, rxQuality);
        }
    }

    @Override
    public void onConnectionInterrupt() {
        if (mLinkCallListener != null) {
            mLinkCallListener.onConnectionInterrupt();
        }
    }

    /**
     * Sing mix and music PCM data and the sing effect end are ignored, though the generic audio
     * effect end below is relayed.
     */
    @Override
    public void singMixData(short[] pcmDataBuff, int size) {

    }

    @Override
    public void singMusicData(short[] pcmDataBuff, int size) {

    }

    @Override
    public void singEffectFinished() {

    }

    @Override
    public void onUserMuteAudio(long uid, String channelId, boolean muted) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onUserMuteAudio(uid, channelId, muted);
        }
    }

    @Override
    public void onAudioEffectFinished() {
        if (mLinkCallListener != null) {
            mLinkCallListener.onAudioEffectFinished();
        }
    }

    /**
     * First local and remote audio frame notices are not relayed.
     */
    @Override
    public void onFirstLocalAudioFrame() {

    }

    @Override
    public void onFirstRemoteAudioFrame() {

    }


    @Override
    public void onRecvSideInfo(byte[] sideInfo) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onRecvSideInfo(sideInfo);
        }
    }

    @Override
    public void onRecvSideInfoDelay(int delay) {
        if (mLinkCallListener != null) {
            mLinkCallListener.onRecvSideInfoDelay(delay);
        }
    }

    /**
     * Stream id updates, dispatch errors, RPS add and remove results, volume waves and both video
     * callbacks below are all ignored.
     */
    @Override
    public void onStreamidUpdate(String streamID) {

    }

    @Override
    public void onDispatchError() {

    }

    @Override
    public void onRPSRemoveSuccess() {

    }

    @Override
    public void onRPSAddSuccess() {

    }

    @Override
    public void onRPSAddFailure() {

    }

    @Override
    public void onRPSError(int i) {

    }

    @Override
    public void onRenderVolumeWave(int volume){

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {

    }

}
