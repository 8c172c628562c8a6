/*
 * Moves the upload library's callbacks onto EventBus. init installs one listener in
 * LzUploadManager, and each callback becomes an UploadStateEvent with the upload, the matching
 * UploadState and a detail object. Subscribers match events to their own uploads with
 * UploadStateEvent.isSameUpload and read the detail by state: OnProgress, OnCancel, OnRetry,
 * OnFailed, a ByteString extra from one success callback, or null.
 */
package com.dorvinia.squeak.common.base.manager;

import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.google.protobuf.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands the upload library a status listener that posts every state change of every upload on
 * EventBus as an UploadStateEvent. Called before an upload is added; later calls change nothing.
 */
public class UploadInitManager {
    /**
     * Read and written only inside the synchronized init, so two threads calling init at once
     * still install a single listener.
     */
    private static volatile boolean sInit;

    public static synchronized void init() {
        if (sInit) {
            return;
        }
        // The flag is set before the library call, so if LzUploadManager.init throws, later calls
        // still return without trying again.
        sInit = true;
        LzUploadManager.init(new OnUploadStatusListener() {
            @Override
            public void onPending(BaseUpload upload) {
                post(upload, UploadState.ONPENDING, null);
            }

            @Override
            public void onStart(BaseUpload upload) {
                post(upload, UploadState.ONSTART, null);
            }

            @Override
            public void onProgress(BaseUpload upload, float progress, float speed) {
                post(upload, UploadState.ONPROGRESS, new UploadStateEvent.OnProgress(progress, speed));
            }

            @Override
            public void onPause(BaseUpload upload) {
                post(upload, UploadState.ONPAUSE, null);
            }

            @Override
            public void onCancel(BaseUpload upload, boolean delete) {
                post(upload, UploadState.ONCANCEL, new UploadStateEvent.OnCancel(delete));
            }

            @Override
            public void onCheck(BaseUpload upload) {
                post(upload, UploadState.ONCHECK, null);
            }

            @Override
            public void onRetry(BaseUpload upload, int retryTimes, boolean changePlatform) {
                post(upload, UploadState.ONRETRY, new UploadStateEvent.OnRetry(retryTimes, changePlatform));
            }

            @Override
            public void onFailed(BaseUpload upload, boolean isNetError, String errMsg) {
                post(upload, UploadState.ONFAILED, new UploadStateEvent.OnFailed(isNetError, errMsg));
            }

            @Override
            public void onSuccess(BaseUpload upload) {
                post(upload, UploadState.ONSUCCESS, null);
            }

            // Both success callbacks map to ONSUCCESS, but only this one carries content, so a
            // subscriber must check the content for null or ByteString.
            @Override
            public void onSuccess(BaseUpload upload, ByteString extra) {
                post(upload, UploadState.ONSUCCESS, extra);
            }

            @Override
            public void onComplete(BaseUpload upload) {
                post(upload, UploadState.ONCOMPLETE, null);
            }
        });
    }

    /**
     * Posts on the default bus from whatever thread the library calls back on; each subscriber's
     * thread mode decides where it runs.
     */
    private static void post(BaseUpload upload, UploadState state, Object content) {
        EventBus.getDefault().post(new UploadStateEvent(upload, state, content));
    }
}
