package com.dorvinia.cylavik.lzlogan.tree

import android.os.Process
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One output of the log records (logcat, file).
 */
interface Printer {
    fun printLog(priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String, tag: String, msg: String)
}

/**
 * A single background thread, so the work handed to it runs in order.
 */
internal fun createExecutors(): ExecutorService = Executors.newSingleThreadExecutor { runnable ->
    Thread(runnable, "logz-worker").apply { isDaemon = true }
}

internal fun getPidValue(): String = Process.myPid().toString()
