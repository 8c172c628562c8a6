package com.zentezo.im5.sdk.result;

/**
 * The outcome of an operation run off the caller's thread: the data on success (errCode 0), else
 * the error's type, code and message.
 */
public class OperationResult<T> {
    public final int errType;
    public final int errCode;
    public final String errMsg;
    public final T data;

    public OperationResult(T data) {
        this.errType = 0;
        this.errCode = 0;
        this.errMsg = null;
        this.data = data;
    }

    public OperationResult(int errType, int errCode, String errMsg) {
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.data = null;
    }
}
