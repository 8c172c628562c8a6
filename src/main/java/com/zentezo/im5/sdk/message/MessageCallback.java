package com.zentezo.im5.sdk.message;

/**
 * Progress of a send: onAttached once the message is stored, then onSuccess or onError.
 */
public interface MessageCallback {
    void onAttached(IMessage message);

    void onSuccess(IMessage message);

    void onError(IMessage message, int errType, int errCode, String errMsg);
}
