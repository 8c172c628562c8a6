/*
 * Listener contract for RTC engine events: typed callbacks for joins, departures, network quality
 * and first video frame, plus onExtraCallback for the rest.
 */
package com.dorvinia.squeak.live.liveplayer.agora;

public interface AGEventHandler {

    int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;
    int EVENT_TYPE_ON_AUDIO_QUALITY = 10;
    int EVENT_TYPE_ON_APP_ERROR = 13;
    int EVENT_TYPE_ON_AUDIO_ROUTE_CHANGED = 18;

    void onUserOffline(int uid, int reason);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed);

    /**
     * type is one of the EVENT_TYPE_* codes above, and the contents of data depend on it.
     */
    void onExtraCallback(int type, Object... data);
}
