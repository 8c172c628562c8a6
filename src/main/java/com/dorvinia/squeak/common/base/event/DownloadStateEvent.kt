/*
 * Wraps one download state object and exposes its tag, its package id and an Int code for its
 * kind. Each state is a DownloadContent class with a tag and a package id; a failure adds a
 * message, and progress adds current and total counts and a percent. downloadState maps the class
 * to an UploadState constant, so an OnProgress gives 3, and any other DownloadContent
 * implementation falls to ONFAILED.
 */
package com.dorvinia.squeak.common.base.event

/**
 * 下载状态事件
 */
class DownloadStateEvent(val downloadStateContent: DownloadContent) {

    val packageId
        get() = downloadStateContent.packageId
    val tag
        get() = downloadStateContent.tag
    val downloadState: Int
        get() = when (downloadStateContent) {
            is OnStart -> UploadState.ONSTART
            is OnSuccess -> UploadState.ONSUCCESS
            is OnFailed -> UploadState.ONFAILED
            is OnProgress -> UploadState.ONPROGRESS
            is OnComplete -> UploadState.ONCOMPLETE
            else -> UploadState.ONFAILED
        }

    /**
     * Compares only the package id, so two events with the same package id but different tags both
     * match.
     */
    fun isSameUpload(packageId: Long) = this.packageId == packageId

    override fun toString(): String {
        return "DownloadStateEvent(downloadStateContent=$downloadStateContent)"
    }


    interface DownloadContent {
        val tag: String
        val packageId: Long
    }

    class OnSuccess(override val tag: String, override val packageId: Long) : DownloadContent {
        override fun toString(): String {
            return "OnSuccess(tag='$tag', packageId=$packageId)"
        }
    }

    class OnStart(override val tag: String, override val packageId: Long) : DownloadContent {
        override fun toString(): String {
            return "OnStart(tag='$tag', packageId=$packageId')"
        }
    }

    class OnFailed(override val tag: String, override val packageId: Long, val errMsg: String) : DownloadContent {
        override fun toString(): String {
            return "OnFailed(tag='$tag', packageId=$packageId, errMsg='$errMsg')"
        }
    }

    class OnProgress(override val tag: String, override val packageId: Long, val current: Long, val total: Long, val percent: Int) : DownloadContent {
        override fun toString(): String {
            return "OnProgress(tag='$tag', packageId=$packageId, current=$current, total=$total, percent=$percent)"
        }
    }

    class OnComplete(override val tag: String, override val packageId: Long) : DownloadContent {
        override fun toString(): String {
            return "OnComplete(tag='$tag', packageId=$packageId)"
        }
    }

    /**
     * The codes run from 0 to 4 and are the values that downloadState returns.
     */
    class UploadState {
        companion object {
            const val ONSTART = 0
            const val ONSUCCESS = 1
            const val ONFAILED = 2
            const val ONPROGRESS = 3
            const val ONCOMPLETE = 4
        }
    }
}
