// Stand-in for the Snapchat Login Kit (com.snapchat.kit.sdk), which no registry serves: a plain sign-in stand-in; no Snapchat session can be made.
package com.snapchat.kit.sdk.core.controller;

/** Holds no token: a token grant reports a failed login. */
public class AuthTokenManager {
    private final LoginStateController loginStateController;

    public AuthTokenManager(LoginStateController loginStateController) {
        this.loginStateController = loginStateController;
    }

    public String getAccessToken() {
        return null;
    }

    public boolean isUserLoggedIn() {
        return false;
    }

    public void startTokenGrant() {
        loginStateController.onLoginStart();
        loginStateController.onLoginFailed();
    }

    /** No token is held, so there is no sign-in to end and no logout to report. */
    public void clearToken() {
    }
}
