/*
 * Immutable record of one upload's check answer: the constructor stores an upload id, error type,
 * code and message, rCode, aSCost and size, and the getters return them unchanged.
 */
package com.dorvinia.cylavik.uploadlibrary.listener;

/**
 * Answer to a third-party upload result query (op 323), reported by UploadRds.
 */
public class UploadResultCheckRdsEvent {

    private final long uploadId;
    private final int errType;
    private final int errCode;
    private final int rCode;
    private final long aSCost;
    private final String errMsg;
    private final long size;

    /**
     * Stores every argument as given, without checks, so errMsg may be null and any number,
     * negative ones included, passes through.
     */
    public UploadResultCheckRdsEvent(long uploadId, int errType, int errCode, int rCode, long aSCost, String errMsg, long size) {
        this.uploadId = uploadId;
        this.errType = errType;
        this.errCode = errCode;
        this.rCode = rCode;
        this.aSCost = aSCost;
        this.errMsg = errMsg;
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

    /**
     * Named getrCode, with a lower-case r, after the field.
     */
    public int getrCode() {
        return rCode;
    }

    public long getASCost() {
        return aSCost;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getSize() {
        return size;
    }
}
