package com.dorvinia.cylavik.uploadlibrary.listener;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

/**
 * The upload notification that LzUploadManager keeps up to date (set through
 * LzUploadManager.setOnNotificationUploadListener).
 */
public interface OnNotificationUploadListener {

    void refresh();

    void refreshUploadingNotification(LinkedList<BaseUpload> waitingQueue, BaseUpload uploading, boolean show, int progress);

    void showFinishNotification(LinkedList<BaseUpload> waitingQueue);

    void removeUploading();

    void removeFailedUpload(BaseUpload upload);
}
