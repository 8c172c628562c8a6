package com.zentezo.im5.sdk.base;

/**
 * Result of an asynchronous SDK call: onEvent with the value, or onError with the error type, the
 * error code and a message.
 */
public interface IM5Observer<T> {
    void onEvent(T t);

    void onError(int errType, int errCode, String errMsg);
}
