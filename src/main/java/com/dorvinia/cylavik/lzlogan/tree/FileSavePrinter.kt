/*
 * Saves each log call to a file through Logan, off the calling thread. printLog only queues a task
 * on a shared executor. That task builds a SimpleLogout from the tag, system and app versions,
 * user and biz ids, level name, pid and message, and serializes it to JSON as the content of a
 * LogzLmmapProto. Thread and time data go into typed proto fields, and Logan.w writes the result.
 * The companion values are computed once, on first use, and shared by every instance.
 */
package com.dorvinia.cylavik.lzlogan.tree

import android.text.TextUtils
import com.dianping.logan.Logan
import com.dianping.logan.protocol.LogzLmmapProto
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.combine.SimpleLogout
import com.dorvinia.cylavik.lzlogan.utils.ConverLevelUtils
import com.dorvinia.cylavik.lzlogan.utils.GsonUtils
import com.dorvinia.cylavik.lzlogan.utils.SystemInfoUtils
import java.util.concurrent.ExecutorService

/**
 * Log SavePrinter
 */

class FileSavePrinter : Printer{
    /**
     * write log proto to file
     */
    private fun writeLog(priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String, tag: String, msg: String) = writeLogProto2File(createLogEnvInfo(priority, timeStamp, inMainThread, threadId, threadName, tag, msg))

    /**
     * 调用Logan的log输出到文件
     * write logProto to File
     */
    private fun writeLogProto2File(logProto: LogzLmmapProto) {
        // TextUtils.isEmpty also treats null as empty, so only records with content reach Logan.
        if (!TextUtils.isEmpty(logProto.content)) {
            try {
                Logan.w(logProto)
            } catch (ex: Exception) {
                Logz.e(ex.toString())
            }
        }
    }

    /**
     * Builds the record in two layers: the readable fields become JSON inside content, while
     * thread id, thread name, time and main-thread flag stay as separate proto fields.
     */
    internal fun createLogEnvInfo(priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String, tag: String, msg: String): LogzLmmapProto {
        val logout = SimpleLogout()
        logout.tag = tag
        logout.sver = systemVersion
        logout.aver = applicationVersion
        // The string template turns userId into text whatever its type.
        logout.uid = "${Logz.userId}"
        logout.lv = ConverLevelUtils.IntLevel2String(priority)
        logout.pid = pid
        logout.bid = Logz.bizld
        logout.msg = msg

        val proto = LogzLmmapProto()
        // toInt keeps only the low 32 bits, so a thread id beyond Int range wraps.
        proto.threadId = threadId.toInt()
        proto.content = GsonUtils.toJson(logout)
        proto.threadName = threadName
        proto.time = timeStamp
        proto.flag = 0x01
        proto.main = inMainThread
        return proto
    }

    /**
     * Returns at once; the caller's timestamp and thread details arrive as parameters, so they
     * describe the original call, not the executor thread.
     */
    override fun printLog(priority: Int, timeStamp: Long, inMainThread: Boolean, threadId: Long, threadName: String, tag: String, msg: String) {
        executors.execute {
            writeLog(priority, timeStamp,inMainThread, threadId, threadName, tag, msg)
        }
    }

    companion object {
        private val systemVersion: String by lazy {
            SystemInfoUtils.getSystemVersion()
        }
        private val applicationVersion: String by lazy {
            // Logz.context is read on first use, and that result is reused for every later record.
            SystemInfoUtils.getAppVersion(Logz.context)
        }
        private val pid: String by lazy {
            getPidValue()
        }
        /**
         * The executor is created by the first printLog call.
         */
        private val executors: ExecutorService by lazy {
            createExecutors()
        }
    }
}
