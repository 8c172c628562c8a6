package com.dorvinia.squeak.live.common.base.utils;

/**
 * One result handed back to the caller of an asynchronous request.
 */
public interface BaseCallback<T> {

    void onResponse(T result);
}
