// Stand-in for the multi-thread downloader library (MultiThreadDownload, the app's variant) that the app
// packs under common.base.download, which no registry serves in this package: the members the app calls.
package com.dorvinia.squeak.common.base.download;

/**
 * Progress of one download, delivered on the main thread in this order: started, connecting,
 * connected, progress..., then completed, paused, canceled or failed.
 */
public interface CallBack {

    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);

    /** A queue of downloads that starts its next one when told. */
    interface DownLoadListener {
        void onStartNext();
    }
}
