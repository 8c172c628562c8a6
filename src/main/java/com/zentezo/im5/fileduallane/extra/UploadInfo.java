package com.zentezo.im5.fileduallane.extra;

/**
 * The server's answer to an upload application: the id of the upload and the pipe (storage) to use.
 */
public class UploadInfo {
    private final String uploadId;
    private final long pipe;

    public UploadInfo(String uploadId, long pipe) {
        this.uploadId = uploadId;
        this.pipe = pipe;
    }

    public String getUploadId() {
        return uploadId;
    }

    public long getPipe() {
        return pipe;
    }
}
