/*
 * Immutable record of one async upload step, built in one of two forms and read only through
 * getters. The short form reports an exception, the long form a full result with error type, flag,
 * result code, cost and size.
 */
package com.dorvinia.cylavik.uploadlibrary.listener;

/**
 * Result of an async (own platform) upload step, reported by UploadRds. The short form carries an
 * exception: the code (-97, -98, -99) says where it was thrown.
 */
public class UploadAsyncRdsEvent {

    private final long uploadId;
    private final int errType;
    private final int errCode;
    private final int flag;
    private final int rCode;
    private final long aSCost;
    private final String errMsg;
    private final String exceptionMsg;
    private final long size;

    /**
     * Exception form keeps only the id, the code and the exception text; errType, aSCost and size
     * become 0, flag and rCode become -1 and errMsg is null.
     */
    public UploadAsyncRdsEvent(long uploadId, int errCode, String exceptionMsg) {
        this.uploadId = uploadId;
        this.errType = 0;
        this.errCode = errCode;
        this.flag = -1;
        this.rCode = -1;
        this.aSCost = 0;
        this.errMsg = null;
        this.exceptionMsg = exceptionMsg;
        this.size = 0;
    }

    /**
     * Full form always sets exceptionMsg to null, so a non-null getExceptionMsg() marks an event
     * built by the short constructor.
     */
    public UploadAsyncRdsEvent(long uploadId, int errType, int errCode, int flag, int rCode, long aSCost, String errMsg, long size) {
        this.uploadId = uploadId;
        this.errType = errType;
        this.errCode = errCode;
        this.flag = flag;
        this.rCode = rCode;
        this.aSCost = aSCost;
        this.errMsg = errMsg;
        this.exceptionMsg = null;
        this.size = size;
    }

    public long getUploadId() {
        return uploadId;
    }

    public int getErrType() {
        return errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getFlag() {
        return flag;
    }

    public int getrCode() {
        return rCode;
    }

    public long getASCost() {
        return aSCost;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public long getSize() {
        return size;
    }
}
