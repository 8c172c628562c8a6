package com.dorvinia.squeak.common.base.event;

/**
 * Playing state of a voice url, posted by the message voice player (ZYVoiceMediaPlayer); status is one of their PlayerStatus values.
 */
public class MessagePlayerStateChangedEvent {
    public int status;
    public String url;

    public MessagePlayerStateChangedEvent(int status, String url) {
        this.status = status;
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
