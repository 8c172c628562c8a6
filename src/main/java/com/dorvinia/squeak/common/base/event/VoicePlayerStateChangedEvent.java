package com.dorvinia.squeak.common.base.event;

/**
 * Playing state of a voice url, posted by the voice players (ZYVoicePlayer, ZYVoicePlayer2); status is one of their PlayerStatus values.
 */
public class VoicePlayerStateChangedEvent {
    public int status;
    public String url;
    public int duration;
    public int currentPosition;
    public String errorType;

    public VoicePlayerStateChangedEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }

    public VoicePlayerStateChangedEvent(int status, String url, int duration, int currentPosition) {
        this(status, url);
        this.duration = duration;
        this.currentPosition = currentPosition;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
