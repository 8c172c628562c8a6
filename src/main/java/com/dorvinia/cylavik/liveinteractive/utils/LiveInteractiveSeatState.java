/*
 * Plain per-seat record holding a unique id, a speaking flag and a volume.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

public class LiveInteractiveSeatState {
    public long uniqueId;
    public int speaking;
    public int volume;
}
