package com.dorvinia.cylavik.uploadlibrary.model;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

/**
 * What LzUploadManager asks of an upload engine (own platform, Qiniu, or both).
 */
public interface IUploadEngine {

    /**
     * The uploads waiting to run, one queue for every engine: stopping a platform's engine clears
     * the queue that LzUploadManager reads.
     */
    LinkedList<BaseUpload> mUploadWaitingQueue = new LinkedList<>();

    void upload(BaseUpload upload);

    void pause(BaseUpload upload);

    void cancel(BaseUpload upload, boolean delete);

    void stop(BaseUpload upload);

    void removeUpload(BaseUpload upload);
}
