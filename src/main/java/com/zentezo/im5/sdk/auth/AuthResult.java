package com.zentezo.im5.sdk.auth;

/**
 * A change of the login state with the error type and code that caused it (0, 0 on success).
 */
public class AuthResult {
    private AuthStatus authStatus;
    private int errType;
    private int errCode;
    private String errMsg;

    public static AuthResult obtain(AuthStatus authStatus, int errType, int errCode, String errMsg) {
        AuthResult result = new AuthResult();
        result.authStatus = authStatus;
        result.errType = errType;
        result.errCode = errCode;
        result.errMsg = errMsg;
        return result;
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
