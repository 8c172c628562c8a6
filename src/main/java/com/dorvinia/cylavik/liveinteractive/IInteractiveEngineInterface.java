/*
 * Declares the calls the app makes on an interactive voice engine: joining, leaving and switching
 * channels, role and audio profile, muting local and remote streams, microphone and playback
 * volume, remote video views, and separate background music and sound effect players. Most calls
 * return an int status whose meaning the implementation defines.
 */
package com.dorvinia.cylavik.liveinteractive;

import android.content.Context;
import android.view.TextureView;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.audio.BaseThirdRTC;

/**
 * What the app asks of the interactive (voice room) engine: the channel, the streams, the
 * microphone and speaker, the background music and effects.
 */
public interface IInteractiveEngineInterface {
    int joinChannel(String appId, String channelName, long uid);

    int leaveChannel();

    int switchChannel(String channelName);

    int setClientRole(int clientRole);

    int setChannelMode(int channelMode);

    int setAudioProfile(BaseThirdRTC.AudioEngineProfile profile, BaseThirdRTC.SoundScenario scenario);

    void setEnableHighQuality(boolean enable);

    void setEnableSyncInfo(boolean enable);

    int sendSyncInfo(byte[] info);

    void setUnavailableIpList(String ipList);

    void appResumeForeground();

    int muteLocalAudioStream(boolean mute);

    int muteAllRemoteAudioStream(boolean mute);

    /**
     * Remote user ids here and in muteRemoteVideoStream are int, while joinChannel and
     * adjustUserPlaybackSignalVolume take long.
     */
    int muteRemoteAudioStream(int uid, boolean mute);

    int muteRemoteVideoStream(int uid, boolean mute);

    int muteMicRecord(boolean mute);

    int setMicVolume(float volume);

    int setSpeakerphone(boolean enableSpeaker);

    int enableVoiceMonitor(boolean enable);

    int adjustPlaybackSignalVolume(int volume);

    int adjustUserPlaybackSignalVolume(long uid, int volume);

    int setSoundConsoleType(LiveInteractiveConstant.SoundConsoleType type);

    TextureView CreateTextureView(Context context);

    /**
     * The view may be null, as its annotation allows.
     */
    int setupRemoteVideo(long uid, @Nullable TextureView videoView);

    int importMusicPath(String path);

    int startMusicPlay();

    int pauseMusicPlay();

    boolean isMusicPlaying();

    int setMusicVolume(float volume);

    int setMusicPitch(int pitch);

    long getMusicDuration();

    long getMusicPosition();

    int setMusicPosition(long position);

    int importAudioEffectPath(String path);

    int startAudioEffectPlay();

    int pauseAudioEffectPlay();

    boolean isAudioEffectPlaying();
}
