package com.dorvinia.squeak.common.base;

import com.dorvinia.squeak.common.base.bean.PlayingData;

// What the player service reports back to its client (PlayerStateController); the methods of
// listener.PlayerStateResponse, called by StreamingMediaPlayer.
interface IPlayerStateResponse {
    void fireStateChange(String tag, int state, long curPos, boolean isExit);
    void fireEventChange(String tag, int event);
    void fireOnError(String tag, int error);
    void fireOnBufferingUpdate(String tag, float value);
    void fireOnPlayingChanged(in PlayingData data, boolean showNotification);
}
