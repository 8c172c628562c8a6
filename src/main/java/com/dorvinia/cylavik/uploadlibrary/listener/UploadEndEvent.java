/*
 * Immutable record of the end of an upload, tying the upload id to a transaction id together with
 * its kind, error type, error code, result code and size; the constructor sets every field once
 * and getters only read them.
 */
package com.dorvinia.cylavik.uploadlibrary.listener;

/**
 * End of an upload (type 0: own platform, 1: third-party result check), reported by UploadRds.
 */
public class UploadEndEvent {

    private final long uploadId;
    private final long transactionId;
    /**
     * Stored as passed, with no check against the two kinds named above, so any other value
     * reaches getType() unchanged.
     */
    private final int type;
    private final int errType;
    private final int errCode;
    private final int rCode;
    private final long size;

    public UploadEndEvent(long uploadId, long transactionId, int type, int errType, int errCode, int rCode, long size) {
        this.uploadId = uploadId;
        this.transactionId = transactionId;
        this.type = type;
        this.errType = errType;
        this.errCode = errCode;
        this.rCode = rCode;
        this.size = size;
    }

    public long getUploadId() {
        return uploadId;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public int getType() {
        return type;
    }

    public int getErrType() {
        return errType;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getrCode() {
        return rCode;
    }

    public long getSize() {
        return size;
    }
}
