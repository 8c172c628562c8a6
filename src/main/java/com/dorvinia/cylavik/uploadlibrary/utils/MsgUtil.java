/*
 * Joins error type, code and message into one line, e.g. (2, 404, "x") gives "errType=2
 * errCode=404  errMsg=x".
 */
package com.dorvinia.cylavik.uploadlibrary.utils;

public class MsgUtil {

    public static String getErrorMsg(int errType, int errCode, String errMsg) {
        return String.format("errType=%s  errCode=%s  errMsg=%s", errType, errCode, errMsg);
    }
}
