package com.fensaren.push.controler;

/**
 * Result of the FCM token request.
 */
public interface IFirebaseConnHandler {
    void onConnectSuccess(String token);

    void onConnectFail(String reason);
}
