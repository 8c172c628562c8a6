package com.zentezo.im5.sdk.eventBus;

/**
 * Where EventBus2 calls a subscriber: on the posting thread, on the main thread, or on a
 * background thread.
 */
public enum ThreadType {
    POSTING, MAIN, BACKGROUND
}
