package com.dorvinia.cylavik.sdk.platformtools.fps;

/**
 * Told the frame rate measured on each beat.
 */
public interface Audience {
    void heartbeat(double fps);
}
