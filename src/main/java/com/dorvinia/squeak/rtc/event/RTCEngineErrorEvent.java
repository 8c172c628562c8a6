package com.dorvinia.squeak.rtc.event;

/**
 * An error code that the RTC engine reported.
 */
public class RTCEngineErrorEvent {

    public int error;

    public RTCEngineErrorEvent(int error) {
        this.error = error;
    }
}
