package com.dorvinia.cylavik.socialcontact;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;

/**
 * Events of a social contact (voice connect) session: the RTC channel, the local recording and the
 * saving of the channel's audio.
 */
public interface SocialContactVoiceListener {
    void onAudioEffectFinished();

    void onAudioVolumeIndication(AudioSpeakerInfo[] infos, int totalVolume);

    void onConnectionInterrupt();

    void onEngineChannelError(int error);

    void onError(int error);

    void onJoinChannelSuccess(long channelId);

    void onLeaveChannelSuccess();

    void onNetworkQuality(long rtcChannelId, String name, int txQuality, int rxQuality);

    void onOtherJoinChannelSuccess(long channelId, String name);

    void onOtherUserOffline(long channelId, String userName);

    void onRecordPermissionProhibited();

    void onRecvSideInfo(byte[] infos);

    void onRecvSideInfoDelay(int delay);

    void onStreamidUpdate(String streamId);

    void onUsbRecording();

    void onUserMuteAudio(long channelId, String userName, boolean isMute);

    /** the channel's audio is saved */
    void onSongSaveFinish();

    void onSongSaveError();
}
