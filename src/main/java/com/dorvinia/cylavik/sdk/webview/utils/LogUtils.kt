/*
 * Sends every log call to the shared Logger instance with an Android priority level, prefixing the
 * given tag with "WebView ". The format variants run String.format and, when the format does not
 * match its arguments, log the exception and still log an empty message.
 */
package com.dorvinia.cylavik.sdk.webview.utils

import android.util.Log
import com.zentezo.component.basetool.common.Logger
import java.util.IllegalFormatException
import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic

object LogUtils {
    private const val WebViewTag = "WebView "

    /**
     * A getter, so Logger.out is read on every call rather than captured once.
     */
    private val logger: Logger
        get() = Logger.out

    @JvmStatic
    @JvmOverloads
    fun logV(tag: String, log: String) {
        logger.log(Log.VERBOSE, "$WebViewTag$tag", log)
    }

    @JvmStatic
    @JvmOverloads
    fun logV(log: String) {
        // Passing WebViewTag as the tag doubles the prefix, so the final tag is "WebView WebView
        // ".
        logV(WebViewTag, log)
    }

    @JvmStatic
    @JvmOverloads
    fun logD(tag: String, log: String) {
        logger.log(Log.DEBUG, "$WebViewTag$tag", log)
    }

    @Deprecated(
        message = "改用kotlin字符串模板",
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @JvmOverloads
    fun logDf(log: String, vararg args: Any?) {
        // For example "%d" with a String argument throws an IllegalFormatException, which logE(e)
        // records before the empty message is logged.
        val message = try {
            String.format(log, *args)
        } catch (e: IllegalFormatException) {
            logE(e)
            ""
        }
        // Uses the bare WebViewTag, so here the prefix appears once.
        logger.log(Log.DEBUG, WebViewTag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun logD(log: String) {
        logD(WebViewTag, log)
    }

    @JvmStatic
    @JvmOverloads
    fun logI(tag: String, log: String) {
        logger.log(Log.INFO, "$WebViewTag$tag", log)
    }

    @Deprecated(
        message = "改用kotlin字符串模板",
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @JvmOverloads
    fun logIf(log: String, vararg args: Any?) {
        val message = try {
            String.format(log, *args)
        } catch (e: IllegalFormatException) {
            logE(e)
            ""
        }
        logger.log(Log.INFO, WebViewTag, message)
    }

    /**
     * A call without args resolves to logI(tag, log), so formatting only runs when args are
     * passed.
     */
    @JvmStatic
    @JvmOverloads
    fun logI(tag: String, log: String, vararg args: Any?) {
        val message = try {
            String.format(log, *args)
        } catch (e: IllegalFormatException) {
            logE(e)
            ""
        }
        logger.log(Log.INFO, "$WebViewTag$tag", message)
    }

    @JvmStatic
    @JvmOverloads
    fun logI(log: String) {
        logI(WebViewTag, log)
    }

    @JvmStatic
    @JvmOverloads
    fun logW(tag: String, log: String) {
        logger.log(Log.WARN, "$WebViewTag$tag", log)
    }

    @JvmStatic
    @JvmOverloads
    fun logW(log: String) {
        logW(WebViewTag, log)
    }

    @JvmStatic
    @JvmOverloads
    fun logE(tag: String, log: String) {
        logger.log(Log.ERROR, "$WebViewTag$tag", log)
    }

    @Deprecated(
        message = "改用kotlin字符串模板",
        level = DeprecationLevel.ERROR
    )
    @JvmStatic
    @JvmOverloads
    fun logEf(log: String, vararg args: Any?) {
        val message = try {
            String.format(log, *args)
        } catch (e: IllegalFormatException) {
            logE(e)
            ""
        }
        logger.log(Log.ERROR, WebViewTag, message)
    }

    @JvmStatic
    @JvmOverloads
    fun logE(tag: String, e: Throwable) {
        // Logs an empty message alongside the throwable.
        logger.log(Log.ERROR, "$WebViewTag$tag", "", e)
    }

    @JvmStatic
    @JvmOverloads
    fun logE(log: String) {
        logE(WebViewTag, log)
    }

    @JvmStatic
    @JvmOverloads
    fun logE(e: Exception) {
        // Bare WebViewTag with a null message; this is the overload the format fallbacks call.
        logger.log(Log.ERROR, WebViewTag, null, e)
    }
}
