package com.dorvinia.cylavik.network.event;

/**
 * Dispatcher And Other Module Interactive Events
 * 废弃
 */
@Deprecated
public class DispatcherEvent {

    /**
     * Returns a new instance on every call, so callers never share one.
     */
    public static DispatcherEvent getInstance() {
        return new DispatcherEvent();
    }
}
