package com.zentezo.im5.executor;

/**
 * Produces a result on the publish scheduler.
 */
public interface Publisher<T> {
    T publish();
}
