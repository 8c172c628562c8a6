package com.dorvinia.squeak.common.base.listener;

import com.dorvinia.squeak.common.base.bean.PlayingData;

/**
 * Receives what the player service reports: state, events, errors, buffering and the item played.
 */
public interface PlayerStateResponse {

    void fireStateChange(String tag, int state, long curPos, boolean isExit);

    void fireEventChange(String tag, int event);

    void fireOnError(String tag, int error);

    void fireOnBufferingUpdate(String tag, float value);

    void fireOnPlayingChanged(PlayingData data, boolean showNotification);
}
