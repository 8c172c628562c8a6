package com.dorvinia.squeak.common.base;

import com.dorvinia.squeak.common.base.bean.PlayingData;
import com.dorvinia.squeak.common.base.IPlayerStateResponse;
import com.dorvinia.squeak.common.base.IPlayerSpectrumCallback;

// The player service's binder (StreamingMediaPlayer), bound by MediaPlayerServiceHelper through
// LZDispatcher.
interface IDispatcher {
    void playTrack(String url, String tag, int seekTo, int duration, boolean autoplay, in PlayingData data);
    void stop(boolean isReport);
    void enable(boolean enable);
    void playOrPause();
    void seekTo(int seek);
    void registerPlayerSpectrumResponse(IPlayerSpectrumCallback playerSpectrumCallback);
    void registerPlayerStateResponse(IPlayerStateResponse response);
    int getState();
    int getCurrentPosition();
    int getDuration();
    String getUrl();
    String getTag();
    int getLastEvent();
    void clearPlayerCache();
    boolean hasBufferToPlay();
    void setVolume(float volume);
    float getBufferPercent();
    void setSpeed(float speed);
}
