/*
 * Crash handler that records the crash time, drains Logan's pending writes, and then writes and
 * flushes an error record. After that it hands the crash to the previous handler. Only
 * InterruptedException is caught around the logging.
 */
package com.dorvinia.cylavik.lzlogan.utils

import android.content.Context
import android.os.Looper
import android.util.Log
import com.dianping.logan.Logan
import com.dianping.logan.protocol.LoganProtocol
import com.dorvinia.cylavik.lzlogan.tree.FileSavePrinter

class CrashLogHandler(
    private val context: Context,
    //其他crash处理类
    private val exceptionHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        FileDisposeUtils.saveCrashTime(context, System.currentTimeMillis())

        try {
            // Waiting first keeps queued log lines from being lost or mixed up with the crash
            // record.
            Logan.waitUntilEmpty()

            val printer = FileSavePrinter()

            // The main-thread flag compares thread ids. A null exception message is written as an
            // empty string.
            val logEnvInfoProto = printer.createLogEnvInfo(
                Log.ERROR,
                System.currentTimeMillis(),
                t.id == Looper.getMainLooper().thread.id,
                t.id, t.name, "uncaughtException", e.message?: ""
            )
            LoganProtocol.newInstance().logan_write(GsonUtils.toJson(logEnvInfoProto))
            LoganProtocol.newInstance().logan_flush()
        } catch (interruptedException: InterruptedException) {
            interruptedException.printStackTrace()
        }

        // Passing the crash on keeps the previous handler's normal crash handling.
        exceptionHandler?.uncaughtException(t, e)

    }
}
