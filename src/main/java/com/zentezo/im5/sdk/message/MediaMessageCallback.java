package com.zentezo.im5.sdk.message;

/**
 * A send with an upload first: adds upload progress and cancellation to MessageCallback.
 */
public interface MediaMessageCallback extends MessageCallback {
    void onProgress(IMessage message, long current, long total);

    void onCanceled(IMessage message);
}
