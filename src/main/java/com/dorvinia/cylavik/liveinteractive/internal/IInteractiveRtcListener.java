/*
 * Declares the callbacks an implementer receives from a real-time channel layer: channel join and
 * leave, remote user presence, mute and network quality, audio and video frame events, playback
 * completion, speaking states, audio stats, raw byte payloads, errors and token expiry.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.liveinteractive.LiveInteractiveConstant;
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;

import java.util.List;

public interface IInteractiveRtcListener {

    void onNetworkQuality(long uid, int txQuality, int rxQuality);

    void onUserMuteAudio(long uid, boolean muted);

    void onJoinChannelSuccess(long cid);

    void onUserJoined(long uid);

    void onUserOffline(long uid);

    void onLeaveChannelSuccess();

    void onFirstLocalAudioFrame();

    void onFirstRemoteAudioFrame();

    void onPlayerStateChanged(LiveInteractiveConstant.PlayerStatus playerStatus);

    void onMusicPlayFinished();

    void onAudioEffectPlayFinished();

    /**
     * Each entry is a LiveInteractiveSeatState object rather than a bare uid, despite the
     * parameter name.
     */
    void onSpeakingStates(List<LiveInteractiveSeatState> speakingUids);

    void onError(int err);

    void onDispatchError();

    void onLIERecvExtraInfo(byte[] data);

    /**
     * Video callbacks take an int uid while presence and audio callbacks take a long uid, so
     * matching one user across them needs a conversion.
     */
    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onVideoSizeChanged(int uid, int width, int height, int rotation);

    /**
     * Stats types are reused from IRtcEngineListener.
     */
    void onLocalAudioStats(IRtcEngineListener.RtcLocalAudioStats stats);

    void onRemoteAudioStats(IRtcEngineListener.RtcRemoteAudioStats stats);

    void onReceiveSyncInfo(byte[] data);

    void onTokenPrivilegeWillExpire(String token);

}
