package com.dorvinia.squeak.playermodule;

import com.dorvinia.squeak.common.base.bean.PlayingData;

/**
 * The player commands and state reads of the media player service, as LZDispatcher forwards them
 * to the service's binder and MediaPlayerServiceHelper offers them to the app.
 */
public interface MediaPlayerDispatcher {

    void clearPlayerCache();

    void enable(boolean enable);

    float getBufferPercent();

    int getCurrentPosition();

    int getDuration();

    int getLastEvent();

    int getState();

    String getTag();

    String getUrl();

    boolean hasBufferToPlay();

    void playOrPause();

    void playTrack(String url, String tag, int seekTo, int duration, boolean autoPlay, PlayingData playingData);

    void seekTo(int millis);

    void setSpeed(float speed);

    void setVolume(float volume);

    void stop(boolean local);
}
