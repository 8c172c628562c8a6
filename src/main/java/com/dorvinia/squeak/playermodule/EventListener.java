package com.dorvinia.squeak.playermodule;

/**
 * Receives the players' events (APlayer.dispatchEvent, AudioPlayer): an event type, its code and
 * an argument such as the url, the tag or the spectrum.
 */
public interface EventListener {

    void event(int eventType, int eventCode, Object obj);
}
