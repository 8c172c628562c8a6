/*
 * Declares the callbacks a live interactive listener implements: errors, channel join and rejoin,
 * client role changes, local and remote audio quality, per-seat volume and speaking lists, player,
 * music and effect state, remote users joining or leaving, raw extra and sync payloads, audio
 * focus, and remote video frame sizes. The interface has no default methods, so an implementer
 * must supply every one.
 */
package com.dorvinia.cylavik.liveinteractive;

import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState;

import java.util.List;

public interface IInteractiveEventHandler {

    void onLIEError(int errorCode);

    void onLIEJoinChannelSuccess(long uid);

    void onLIERejoinChannelSuccess(long uid);

    void onLIERecvExtraInfo(byte[] data);

    void onLIEClientRoleChanged(int oldRole, int newRole);

    void onLIELocalAudioQuality(int quality);

    void onLIERemoteAudioQualityOfUid(long uid, int quality);

    void onLIEReportVolumeOfSpeakers(List<LiveInteractiveSeatState> states);

    void onLIESpeakingStates(List<LiveInteractiveSeatState> states);

    void onLIEPlayerStateChanged(LiveInteractiveConstant.PlayerStatus playerStatus);

    void onLIEMusicPlayFinished();

    void onLIEAudioEffectPlayFinished();

    void onLIEUserJoined(long uid);

    void onLIEUserOffline(long uid);

    void onLIEReceiveSyncInfo(byte[] data);

    void onLIEAudioFocusChange(int focusChange);

    /**
     * Unlike the join and offline callbacks, the video callbacks identify the remote user with an
     * int uid rather than a long.
     */
    void onLIEFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onLIEVideoSizeChanged(int uid, int width, int height, int rotation);
}
