package com.zentezo.im5.fileduallane.extra;

import com.zentezo.im5.fileduallane.upload.UploadResult;

/**
 * The steps of one upload: start, application for a pipe and its answer, the upload itself with
 * its progress, and how it ended.
 */
public interface OnUploadExtraCallback {
    void onStart(int reqId);

    void onApplay(long pipe);

    void onApplayResult(UploadInfo uploadInfo, int errorType, int errorCode, String errorMsg);

    void onStartUpload(long pipe, String uploadId);

    void onProgress(long progress, long total);

    void onSuccess(UploadResult uploadResult);

    void onFail(int errorType, int errorCode, String errorMsg);

    void onCancel();
}
