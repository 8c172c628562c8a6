/*
 * Listener contract for engine events that RTCEngineEventHandler forwards; onExtraCallback pairs a
 * type code, such as the EVENT_TYPE constants, with a variable list of payload objects.
 */
package com.dorvinia.squeak.rtc;

public interface RTCAGEventHandler {

    int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;

    void onJoinChannelSuccess(int uid);

    void onUserOffline(int uid);

    void onUserJoined(int uid);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    void onNetworkQuality(int quality);

    void onExtraCallback(int type, Object... data);
}
