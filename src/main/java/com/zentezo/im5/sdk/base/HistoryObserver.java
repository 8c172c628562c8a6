package com.zentezo.im5.sdk.base;

/**
 * Result of a history load: the messages found plus the result code, the sub code and a message,
 * so a partial page can come with an error.
 */
public interface HistoryObserver<T> {
    void onEvent(T t, int code, int subCode, String msg);
}
