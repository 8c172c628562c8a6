/*
 * Schedules a retry of log-file uploads that the database marks as needing one. runTask passes
 * 1500 to IUTask.execute, posts to the main looper, and then runs the work inside Logan.a. The
 * work first refreshes illegal statuses, then queries retry candidates and hands any it finds to
 * retryUploads along with the caller's runnable.
 */
package com.dorvinia.cylavik.lzlogan.upload.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import com.dianping.logan.Logan
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.database.daos.LoganUFileDao
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.upload.task.base.BaseRetryWrapper
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask

/**
 * describe ：重试上传维护
 */
class StartRetryUTask : BaseRetryWrapper(), IUTask {
    private fun realStartUpReSendLoganFile(
            context: Context,
            runnable: RealSendRunnable
    ) {
        try {
            // Runs before the query, so the query sees the refreshed statuses; note it uses
            // Logz.context, not the passed context.
            LoganUFileDao.getInstance(Logz.context).refreshIllegalStatus()
            val queryNeedRetry = LoganUFileDao.getInstance(context).queryNeedRetry()
            if (queryNeedRetry != null && queryNeedRetry.isNotEmpty()) {
                retryUploads(context, queryNeedRetry, runnable)
            }
        } catch (e: Exception) {
            // Any DAO or retry exception is logged only as its string, so the stack trace is
            // dropped and the task ends quietly.
            Logz.e(e.toString())
        }
    }

    class Builder {

        /**
         * Takes no options; it exists so callers build this task the same way as the others.
         */
        fun build() = StartRetryUTask()
    }

    override fun runTask(context: Context?, runnable: RealSendRunnable) {
        IUTask.execute(1500) {
            // A null context skips the retry without any log.
            if (context != null) {
                Handler(Looper.getMainLooper()).post {
                    Logan.a {
                        realStartUpReSendLoganFile(context,runnable)
                    }
                }
            }
        }
    }
}
