package com.zentezo.im5.sdk.message;

/**
 * Result of a delete: onLocalResult for the local store, onRemoteResult for the server (flag 0 is
 * success).
 */
public interface MsgDeletedCallback {
    void onLocalResult(boolean result);

    void onRemoteResult(int flag, int serverCode, String message);
}
