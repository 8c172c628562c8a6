package com.zentezo.im5.executor;

/**
 * Receives what a Publisher produced, on the consume scheduler.
 */
public interface Consumer<T> {
    void consume(T t);
}
