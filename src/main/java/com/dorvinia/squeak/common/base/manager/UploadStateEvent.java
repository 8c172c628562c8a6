/*
 * Carries one upload state change to EventBus subscribers. The content object's type depends on
 * the state, so readers check getUploadState before casting: OnProgress, OnCancel, OnRetry or
 * OnFailed for their states, a ByteString or null for ONSUCCESS, and null for the rest.
 * isSameUpload lets a subscriber match an event to an upload it started, even when the library
 * passes a different object.
 */
package com.dorvinia.squeak.common.base.manager;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

/**
 * One state change of an upload, posted on EventBus by UploadInitManager: the upload, its state and
 * the state's details (OnFailed, OnProgress, ...).
 */
public class UploadStateEvent {
    private final BaseUpload upload;
    private final UploadState uploadState;
    private final Object uploadStateContent;

    public UploadStateEvent(BaseUpload upload, UploadState uploadState, Object uploadStateContent) {
        this.upload = upload;
        this.uploadState = uploadState;
        this.uploadStateContent = uploadStateContent;
    }

    public BaseUpload getUpload() {
        return upload;
    }

    public UploadState getUploadState() {
        return uploadState;
    }

    public Object getUploadStateContent() {
        return uploadStateContent;
    }

    /** The same upload: the same upload id, or the same local row when no id was given yet. */
    public boolean isSameUpload(BaseUpload other) {
        // An event without an upload, or a null argument, never matches.
        if (upload == null || other == null) {
            return false;
        }
        if (upload == other) {
            return true;
        }
        // Once either side has a non-zero uploadId, the ids decide. For example, ids 0 and 42 do
        // not match even when their localId values are equal. Only when both ids are 0 does
        // localId decide.
        if (upload.uploadId != 0 || other.uploadId != 0) {
            return upload.uploadId == other.uploadId;
        }
        return upload.localId == other.localId;
    }

    /**
     * Holds the progress and speed values exactly as onProgress gave them; no range is checked
     * here.
     */
    public static class OnProgress {
        public final float progress;
        public final float speed;

        public OnProgress(float progress, float speed) {
            this.progress = progress;
            this.speed = speed;
        }

        public float getProgress() {
            return progress;
        }
    }

    public static class OnFailed {
        public final boolean isNetError;
        public final String msg;

        public OnFailed(boolean isNetError, String msg) {
            this.isNetError = isNetError;
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class OnCancel {
        public final boolean delete;

        public OnCancel(boolean delete) {
            this.delete = delete;
        }
    }

    public static class OnRetry {
        public final int retryTimes;
        public final boolean changePlatform;

        public OnRetry(int retryTimes, boolean changePlatform) {
            this.retryTimes = retryTimes;
            this.changePlatform = changePlatform;
        }
    }
}
