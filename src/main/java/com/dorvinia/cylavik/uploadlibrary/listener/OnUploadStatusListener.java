/*
 * Callbacks through the life of one upload, each given the upload concerned. onProgress carries
 * progress and speed as floats, onRetry the retry count and whether the platform changes, onFailed
 * whether the error came from the network, and one onSuccess overload adds protobuf extra bytes.
 */
package com.dorvinia.cylavik.uploadlibrary.listener;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.google.protobuf.ByteString;

/**
 * The state of each upload as LzUploadManager and its engines report it (set through
 * LzUploadManager.init).
 */
public interface OnUploadStatusListener {

    void onPending(BaseUpload upload);

    void onStart(BaseUpload upload);

    void onProgress(BaseUpload upload, float progress, float speed);

    void onPause(BaseUpload upload);

    void onCancel(BaseUpload upload, boolean delete);

    void onCheck(BaseUpload upload);

    void onRetry(BaseUpload upload, int retryTimes, boolean changePlatform);

    void onFailed(BaseUpload upload, boolean isNetError, String errMsg);

    void onSuccess(BaseUpload upload);

    void onSuccess(BaseUpload upload, ByteString extra);

    void onComplete(BaseUpload upload);
}
