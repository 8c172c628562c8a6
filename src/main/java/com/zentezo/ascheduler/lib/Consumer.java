package com.zentezo.ascheduler.lib;

/**
 * Takes what a Publisher produced, on the consume scheduler.
 */
public interface Consumer<T> {
    void consume(T t);
}
