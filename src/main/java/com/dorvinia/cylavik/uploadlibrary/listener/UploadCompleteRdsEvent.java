/*
 * Immutable record of the end of a third-party upload, holding the upload id, the response or
 * error text, a creation time and the size, all set once by the constructor and read through
 * getters.
 */
package com.dorvinia.cylavik.uploadlibrary.listener;

/**
 * End of a third-party (Qiniu) upload, with the SDK's response text, reported by UploadRds.
 */
public class UploadCompleteRdsEvent {

    private final long uploadId;
    private final String errMsg;
    private final long createTime;
    private final long size;

    public UploadCompleteRdsEvent(long uploadId, String errMsg, long createTime, long size) {
        this.uploadId = uploadId;
        this.errMsg = errMsg;
        this.createTime = createTime;
        this.size = size;
    }

    public long getUploadId() {
        return uploadId;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSize() {
        return size;
    }
}
