/*
 * Turns the download library's bare callbacks into overridable hooks that carry this instance's
 * tag and packageId, and logs each event. Subclasses override the onStarted, onProgress, onFailed
 * and onCompleted overloads that take these extra arguments. A map that is cleared on every start
 * lets completion reach subclasses once per run.
 */
package com.dorvinia.squeak.common.base.manager.download

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.download.CallBack
import com.dorvinia.squeak.common.base.download.DownloadException
import com.dorvinia.squeak.common.base.event.DownloadStateEvent

/**
 * 需要保留部分状态
 */
open class MyDownloadCallback(
    val tag: String,
    val packageId: Long
) : CallBack, CallBack.DownLoadListener {

    /**
     * Records packageIds whose completion has already been delivered. Only this instance's
     * packageId is ever stored, and only its presence is checked.
     */
    private var callbackMap = mutableMapOf<Long, String>()
    override fun onConnected(downLoadId: Long, isNeedSleep: Boolean) {
        Logz.d("downloadGameZip->onConnected")
    }

    override fun onConnecting() {
        Logz.d("downloadGameZip->onConnecting")
    }

    override fun onDownloadCanceled() {
        Logz.d("downloadGameZip->onDownloadCanceled")
    }

    override fun onDownloadPaused() {
        Logz.d("downloadGameZip->onDownloadPaused")
    }

    open fun onFailed(e: DownloadException?, tag: String, packageId: Long) {
        Logz.d("downloadGameZip->onFailed %s %s %s", e, tag, packageId)
    }

    override fun onProgress(p0: Long, p1: Long, p2: Int) {
        Logz.d("downloadGameZip->onProgress tag %s p0 %s p1 %s p2 %s", tag, p0, p1, p2)
        // The five-argument overload does nothing by default, so progress reaches callers only
        // when a subclass overrides it.
        onProgress(p0, p1, p2, tag, packageId)
    }

    override fun onStartNext() {
        Logz.d("downloadGameZip->onStartNext %s", tag)
    }

    override fun onStarted() {
        // This resets the once-only completion guard. Without it, completion after a restart would
        // be swallowed.
        callbackMap.clear()
        onStarted(tag, packageId)
    }

    override fun onFailed(e: DownloadException?) {
        Logz.d("downloadGameZip->onFailed %s", tag)
        onFailed(e, tag, packageId)
    }

    open fun onStarted(tag: String, packageId: Long) {
        Logz.d("downloadGameZip->onStarted %s", tag)
    }

    override fun onCompleted() {
        // 每次下载只回调一次完成
        if (callbackMap.get(packageId) == null) {
            // The id is stored before forwarding. So for onStarted, onCompleted, onCompleted the
            // hook runs once, and after another onStarted it can run once more.
            callbackMap.put(packageId, DownloadStateEvent.OnComplete::class.java.simpleName)
            onCompleted(tag, packageId)
        }
    }

    open fun onCompleted(tag: String, packageId: Long) {
        Logz.d("downloadGameZip->onCompleted %s %s", tag, packageId)
    }

    open fun onProgress(
        downloadLength: Long,
        fileLength: Long,
        percent: Int,
        tag: String,
        packageId: Long
    ) {
    }
}
