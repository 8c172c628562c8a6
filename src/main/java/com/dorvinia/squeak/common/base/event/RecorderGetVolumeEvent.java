package com.dorvinia.squeak.common.base.event;

/**
 * The recorder's current input level, in decibels.
 */
public class RecorderGetVolumeEvent {
    public int volume;

    public RecorderGetVolumeEvent(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }
}
