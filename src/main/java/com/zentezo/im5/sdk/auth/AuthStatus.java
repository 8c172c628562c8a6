package com.zentezo.im5.sdk.auth;

/**
 * Login state of the IM5 connection.
 */
public enum AuthStatus {
    UNLOGIN, LOGINING, LOGINED, LOGOUTED, LOGOUT_ERROR, LOGIN_ERROR, TOKEN_INVALID, SESSION_INVALID, KICKOUT, FROZEN,
    MAINTENANCING
}
