/*
 * Retries failed uploads only when this run comes at least a minute after recentStamp. It stores
 * the current time as the new sync stamp, asks LoganUFileDao for the uploads that need a retry,
 * and hands any it finds to BaseRetryWrapper.retryUploads.
 */
package com.dorvinia.cylavik.lzlogan.upload.task

import android.content.Context
import com.dorvinia.cylavik.lzlogan.database.daos.LoganUFileDao
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.upload.task.base.BaseRetryWrapper
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask
import com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils

/**
 * Retries the uploads that failed, at most once a minute after [recentStamp], the time of the
 * last retry.
 */
class SyncRetryUTask private constructor(private val recentStamp: Long) : BaseRetryWrapper(), IUTask {

    override fun runTask(context: Context?, runnable: RealSendRunnable) {
        IUTask.execute {
            if (context == null) {
                return@execute
            }
            val now = System.currentTimeMillis()
            // For example, recentStamp 10_000 and now 50_000 gives 40_000, which is below 60_000,
            // so nothing runs; the builder's default of 0 always passes.
            if (now - recentStamp < 60 * 1000L) {
                return@execute
            }
            // The stamp is saved before the query, so a run that finds nothing still starts a new
            // minute.
            FileDisposeUtils.saveSyncTimeStamp(context, now)
            val needRetry = LoganUFileDao.getInstance(context).queryNeedRetry()
            if (needRetry.isNotEmpty()) {
                retryUploads(context, needRetry, runnable)
            }
        }
    }

    class Builder {
        private var recentStamp = 0L

        fun setRecentStamp(stamp: Long) = apply { recentStamp = stamp }

        fun build(): IUTask = SyncRetryUTask(recentStamp)
    }
}
