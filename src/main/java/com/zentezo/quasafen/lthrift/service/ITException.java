/*
 * Exception carrying an integer status code alongside its message; the negative constants name the
 * framework's own failure kinds, and getMessage always prefixes the code.
 */
package com.zentezo.quasafen.lthrift.service;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Thrift interface exception
 */
public class ITException extends Exception {

    //encode exception
    public static int ENCODE_EXCEPTION = -10000;
    //decode exception
    public static int DECODE_EXCEPTION = -10001;
    //request timeout exception
    public static int REQUEST_TIMEOUT_EXCEPTION = -10003;
    //the host of request is empty
    public static int HOST_EMPTY_EXCEPTION = -10004;
    //unknow exception
    public static int UNKNOW_EXCEPTION = -1;
    //parameter error
    public static int PARAM_ERROR_EXCEPTION = -10999;

    public static int REQUEST_CANCELED_EXCEPTION = -10009;

    public static int CONNECT_FAIL = -10010;

    /**
     * Leaves code at 0 and the message null, so getMessage yields "code:0".
     */
    public ITException(){

    }

    public ITException(int code, String message){
        super(message);
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    @Nullable
    @Override
    public String getMessage() {
        // For example, code -10999 with the message "header appId is empty!" gives
        // "code:-10999,header appId is empty!"; a null or empty message drops the comma part.
        if (TextUtils.isEmpty(super.getMessage())){
            return "code:" + getCode();
        }

        return "code:" + getCode() + "," + super.getMessage();
    }
}
