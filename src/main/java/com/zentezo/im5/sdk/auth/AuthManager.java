package com.zentezo.im5.sdk.auth;

/**
 * Login state of the SDK as a code: 1 logging in, 2 logged in, 3 logged out, 4 login failed,
 * 5 not logged in, 6 token invalid, 7 session invalid (IM5Core.getCurrentAuthStatus reads them).
 * A session timeout keeps the state but is remembered until the next login result.
 */
public class AuthManager {
    private static final int LOGINING = 1;
    private static final int LOGINED = 2;
    private static final int LOGOUTED = 3;
    private static final int LOGIN_ERROR = 4;
    private static final int UNLOGIN = 5;
    private static final int TOKEN_INVALID = 6;
    private static final int SESSION_INVALID = 7;

    private static volatile int status = UNLOGIN;
    private static volatile boolean sessionTimeout;

    public static int getStatus() {
        return status;
    }

    public static boolean isLogined() {
        return status == LOGINED;
    }

    public static boolean isLogin() {
        return isLogined();
    }

    public static boolean isSessionTimeout() {
        return sessionTimeout;
    }

    public static void markLogining() {
        status = LOGINING;
    }

    public static void markLogined() {
        status = LOGINED;
        sessionTimeout = false;
    }

    public static void markLoginFailed() {
        status = LOGIN_ERROR;
    }

    public static void markTokenInvalid() {
        status = TOKEN_INVALID;
    }

    public static void markSessionInvalid() {
        status = SESSION_INVALID;
    }

    public static void markSessionTimeout() {
        sessionTimeout = true;
    }

    public static void markLogouted() {
        status = LOGOUTED;
        sessionTimeout = false;
    }

    /**
     * A failed logout still ends the session on this side.
     */
    public static void markLogoutError() {
        markLogouted();
    }
}
