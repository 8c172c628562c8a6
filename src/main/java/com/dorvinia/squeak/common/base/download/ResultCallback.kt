/*
 * Narrows the full download CallBack to one end hook: start, connect and progress calls do
 * nothing, while completion, cancel and failure each become one DownloadFinishedType.
 */
package com.dorvinia.squeak.common.base.download

/**
 * 为协程封装的一个callback
 */
abstract class ResultCallback : CallBack {
    override fun onStarted() {}

    override fun onConnecting() {}

    override fun onConnected(total: Long, isRangeSupport: Boolean) {}

    override fun onProgress(finished: Long, total: Long, progress: Int) {}

    override fun onCompleted() {
        onFinished(DownloadFinishedType.ON_COMPLETED)
    }

    /**
     * A pause is not an end state, so it reports nothing.
     */
    override fun onDownloadPaused() {}

    override fun onDownloadCanceled() {
        onFinished(DownloadFinishedType.ON_CANCELED)
    }

    /**
     * The exception is dropped and only the ON_FAILED type is passed on.
     */
    override fun onFailed(e: DownloadException?) {
        onFinished(DownloadFinishedType.ON_FAILED)
    }

    abstract fun onFinished(type: DownloadFinishedType)

}
