package com.zentezo.im5.fileduallane.upload;

/**
 * A finished upload: the id under which the server knows the file.
 */
public class UploadResult {
    private final String uploadId;

    public UploadResult(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getUploadId() {
        return uploadId;
    }
}
