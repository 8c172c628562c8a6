/*
 * Keeps a first-in, first-out waiting queue of uploads plus one static current upload, and gives
 * subclasses the queue operations they share. fetchNextUpload moves the head of the queue into the
 * current slot, so getCurrUpload and getNeedUpload only see that upload after this call. Lookups
 * match on uploadId rather than object identity. The removal paths pause each affected upload and
 * report onPause through the manager's listener before dropping it from the queue.
 */
package com.dorvinia.cylavik.uploadlibrary.model;

import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.listener.OnUploadStatusListener;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.LinkedList;

public abstract class AbsUploadEngine implements IUploadEngine {

    /**
     * 当前上传
     */
    public static BaseUpload mBaseUpload;

    public void addUpload(BaseUpload upload) {
        mUploadWaitingQueue.add(upload);
    }

    public BaseUpload fetchNextUpload() {
        // poll returns null on an empty queue, which also clears the current upload.
        mBaseUpload = mUploadWaitingQueue.poll();
        return mBaseUpload;
    }

    public BaseUpload getCurrUpload() {
        return mBaseUpload;
    }

    /**
     * Checks the current upload first, then the queue in order, and returns null when neither
     * holds a matching uploadId.
     */
    public BaseUpload getNeedUpload(BaseUpload upload) {
        if (mBaseUpload != null && mBaseUpload.uploadId == upload.uploadId) {
            return mBaseUpload;
        }
        for (BaseUpload baseUpload : mUploadWaitingQueue) {
            if (baseUpload.uploadId == upload.uploadId) {
                return baseUpload;
            }
        }
        return null;
    }

    public LinkedList<BaseUpload> getUploadWaitingQueue() {
        return mUploadWaitingQueue;
    }

    public synchronized void removeAll() {
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/model/AbsUploadEngine");
        LogzUtils.d("LzUploadManager removeAll");
        for (BaseUpload upload : mUploadWaitingQueue) {
            upload.pauseUpload();
            if (LzUploadManager.uploadStatusListener != null) {
                LzUploadManager.uploadStatusListener.onPause(upload);
            }
        }
        // Cleared only after the loop, because removing inside the for-each would throw
        // ConcurrentModificationException.
        mUploadWaitingQueue.clear();
    }

    @Override
    public void removeUpload(BaseUpload upload) {
        pause(upload); //先暂停
        for (BaseUpload baseUpload : mUploadWaitingQueue) {
            if (baseUpload.uploadId == upload.uploadId) {
                upload.pauseUpload();
                OnUploadStatusListener uploadStatusListener = LzUploadManager.uploadStatusListener;
                if (uploadStatusListener != null) {
                    uploadStatusListener.onPause(upload);
                }
                LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/model/AbsUploadEngine");
                LogzUtils.e("LzUploadManager remove for uploadId=%s", baseUpload.uploadId);
                mUploadWaitingQueue.remove(baseUpload);
                // The break right after the removal stops the for-each before its iterator
                // advances past the changed list.
                break;
            }
        }
    }
}
