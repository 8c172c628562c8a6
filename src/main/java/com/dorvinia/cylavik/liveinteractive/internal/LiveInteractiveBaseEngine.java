/*
 * Declares the contract an interactive real-time audio/video engine implements: joining, leaving
 * and switching channels, renewing tokens, client role, local mic and speaker control, muting and
 * volume for one or all remote users, video on/off, audio profile, sending sync bytes, and hooks
 * for an audio processor and an event listener. It holds no state, and every member is abstract.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.content.Context;
import android.view.TextureView;

import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveInfo;

public abstract  class LiveInteractiveBaseEngine {
    public abstract int setClientRole(boolean broadcaster);

    public abstract void doDestroy();

    public abstract void leaveChannel();

    public abstract void setEnableSpeakerphone(boolean enabled);

    public abstract void muteMic(boolean muted);

    public abstract int setupRemoteVideo(long uid, TextureView textureView);

    public abstract TextureView CreateTextureView(Context context);

    public abstract int muteRemoteVideoStream(int uid, boolean mute);

    public abstract int muteRemoteAudioStream(int uid, boolean mute);

    public abstract void muteAllRemoteAudioStream(boolean mute);

    public abstract int adjustPlaybackSignalVolume(int volume);

    public abstract int adjustUserPlaybackSignalVolume(long uid, int volume);

    public abstract void appResumeForeground();

    public abstract int setAudioProfile(BaseThirdRTC.AudioEngineProfile audioEngineProfile, BaseThirdRTC.SoundScenario soundScenario);

    //更新token
    public abstract void renewToken(String token);

    /**
     * 多频道切换
     */
    public abstract int  switchChannel(String chanel,String token);

    /**
     * Joining takes all channel parameters in one LiveInteractiveInfo, while switchChannel and
     * renewToken take only a channel name and a token.
     */
    public abstract void joinChannel(LiveInteractiveInfo interactiveInfo);

    //加入/关闭 视频模式
    public abstract int enableVideo();
    public abstract int disableVideo();

    public abstract void sendSyncInfo(byte[] bytes);

    public abstract void bindAudioProcessor(LiveInteractiveAudioProcessor audioProcessor);

    public abstract void setInteractiveRtcListener(IInteractiveRtcListener listener);
}
