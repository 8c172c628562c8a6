package com.zentezo.ascheduler.lib;

/**
 * Produces one value, on the publish scheduler.
 */
public interface Publisher<T> {
    T publish();
}
