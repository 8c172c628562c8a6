package com.zentezo.component.basetool.common

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException
import java.util.LinkedList

//wrap android.util.Log interface
interface Logger {
    /**
     * Send a log message at [logLevel].
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    fun log(logLevel: Int, tag: String, message: String?)

    /**
     * Send a log message at [logLevel].
     * @param tag Used to identify the source of a log message.  It usually identifies
     * the class or activity where the log call occurs.
     * @param message The message you would like logged.
     * @param tr An exception to log
     */
    fun log(logLevel: Int, tag: String, message: String?, tr: Throwable?) {
        // A null message is logged as an empty string, followed by the trace text.
        log(logLevel, tag, "${message ?: ""} \n ${Log.getStackTraceString(tr)}")
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     * @param tr An exception to log
     */
    private fun getStackTraceString(tr: Throwable?): String {
        if (tr == null) {
            return ""
        }

        // This is to reduce the amount of log spew that apps do in the non-error
        // condition of the network being unavailable.
        var t = tr
        // Walks the whole cause chain; an UnknownHostException anywhere replaces the full trace
        // with "UnknownHost".
        while (t != null) {
            if (t is UnknownHostException) {
                return "UnknownHost"
            }
            t = t.cause
        }
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        tr.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    companion object {
        /**
         * Same values as the android.util.Log priorities, since levels go straight to Log.println.
         */
        const val VERBOSE = 2
        const val DEBUG = 3
        const val INFO = 4
        const val WARN = 5
        const val ERROR = 6
        const val ASSERT = 7

        private val logList by lazy {
            LinkedList<Triple<Int, String, String?>>()
        }

        /**
         * Interface implementation that wrap out logger
         */
        private val backLogger = object : Logger {
            override fun log(logLevel: Int, tag: String, message: String?) {
                // Uses the same lock as the out setter, so a message logged during a switch waits
                // until the replay ends.
                synchronized(logList) {
                    Log.println(logLevel, tag, message.toString())
                    logList.add(Triple(logLevel, tag, message))
                }
            }

            override fun log(logLevel: Int, tag: String, message: String?, tr: Throwable?) {
                super.log(logLevel, tag, message, tr)
            }
        }

        /**
         * 执行[out]的log操作。
         * 在执行切换的时候，log会等待切换完成，不会丢失。
         * 注意: 如果在外部设置时进行耗时操作，log会进行阻塞
         */
        fun d(tag: String, message: String?) = out.log(DEBUG, tag, message)

        fun i(tag: String, message: String?) = out.log(INFO, tag, message)

        fun w(tag: String, message: String?) = out.log(WARN, tag, message)

        fun e(tag: String, message: String?, tr: Throwable?) = out.log(ERROR, tag, message, tr)

        var out: Logger = backLogger
            set(value) {
                // Assigned before the replay. The buffer is never cleared, so each new out
                // receives every message buffered so far.
                field = value
                synchronized(logList) {
                    logList.forEach {
                        value.log(it.first, it.second, it.third)
                    }
                }
            }
    }
}
