/*
 * Declares the callbacks through which an audience member's voice-connect session hears of RTC
 * events: its own join and leave, other users joining, going offline or muting, volume and network
 * quality reports, errors, interruptions, audio effect end, missing record permission, and side
 * info bytes with their delay.
 */
package com.dorvinia.cylavik.socialcontact;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;

/**
 * The RTC events that an audience member in a voice connect hears of
 * (SocialContactAudienceModule).
 */
public interface LiveLinkCallListener {
    void onError(int err);

    void onEngineChannelError();

    void onJoinChannelSuccess(long uid);

    void onLeaveChannelSuccess();

    void onOtherJoinChannelSuccess(long uid, String channelId);

    void onRecordPermissionProhibited();

    void onOtherUserOffline(long uid, String channelId);

    void onAudioVolumeIndication(AudioSpeakerInfo[] speakerInfos, int totalVolume);

    void onNetworkQuality(long uid, String streamId, int txQuality, int rxQuality);

    void onConnectionInterrupt();

    void onUserMuteAudio(long uid, String channelId, boolean muted);

    void onAudioEffectFinished();

    void onRecvSideInfo(byte[] sideInfo);

    void onRecvSideInfoDelay(int delay);
}
