package com.zentezo.im5.sdk.auth;

/**
 * A change of the login state with the error type and code that caused it (0, 0 on success).
 */
public class AuthResult {
    private AuthStatus authStatus;
    private int errType;
    private int errCode;
    private String errMsg;

    public AuthResult(AuthStatus authStatus, int errType, int errCode, String errMsg) {
        this.authStatus = authStatus;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static AuthResult obtain(AuthStatus authStatus, int errType, int errCode, String errMsg) {
        return new AuthResult(authStatus, errType, errCode, errMsg);
    }

    public AuthStatus getAuthStatus() {
        return authStatus;
    }

    public int getErrType() {
        return errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
