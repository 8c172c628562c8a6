/*
 * Outcome of login or logout: onSuccess, or onFail with type, code and message.
 */
package com.zentezo.im5.sdk.auth;

public interface AuthCallback {
    void onSuccess();

    void onFail(int errType, int errCode, String errMsg);
}
