/*
 * Reports two WebView events: each method builds a key-value map, logs it under the cache tag,
 * then hands the same map and event name to the shared Statistic instance. No state is kept
 * between calls.
 */
package com.dorvinia.cylavik.sdk.webview.rds

import com.zentezo.component.basetool.common.Statistic
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import com.dorvinia.cylavik.sdk.webview.utils.WebViewCacheTag

object WebViewEventReporter {

    private const val EVENT_SUPPORT_WEBVIEW_SCRIPT_MESSAGE_ERROR = "EVENT_SUPPORT_WEBVIEW_SCRIPT_MESSAGE_ERROR"

    const val ERROR_TYPE_RESOLVE_ERROR = 1
    const val ERROR_TYPE_NO_PERMISSION = 2

    private fun getStatistic(): Statistic = Statistic.out

    fun reportScriptMessageError(
        pageUrl: String?,
        isSimplyScript: Boolean,
        messageUrl: String?,
        messageName: String?,
        messageBody: String?,
        errorType: Int,
        errorMsg: String?
    ) {
        // Only pageUrl defaults to an empty string; the message fields and errorMsg may stay null
        // in the map.
        val data: Map<String, Any?> = mapOf(
            "pageUrl" to (pageUrl ?: ""),
            "isSimplyScript" to isSimplyScript,
            "messageUrl" to messageUrl,
            "messageName" to messageName,
            "messageBody" to messageBody,
            "errorType" to errorType,
            "errorMsg" to errorMsg
        )
        LogUtils.logD(WebViewCacheTag, "$EVENT_SUPPORT_WEBVIEW_SCRIPT_MESSAGE_ERROR $data")
        getStatistic().stat(EVENT_SUPPORT_WEBVIEW_SCRIPT_MESSAGE_ERROR, data)
    }

    private const val EVENT_SUPPORT_WEBVIEW_RUSH_LOAD_NATIVE = "EVENT_SUPPORT_WEBVIEW_RUSH_LOAD_NATIVE"
    fun reportLoadNative(
        pageUrl: String?,
        resUrl: String?
    ) {
        // Both URLs default to empty here, but the log line below prints the raw values, so a null
        // resUrl logs as "null" yet is sent as an empty string.
        val data: Map<String, Any?> = mapOf(
            "pageUrl" to (pageUrl ?: ""),
            "resUrl" to (resUrl ?: "")
        )
        LogUtils.logI(WebViewCacheTag,"$EVENT_SUPPORT_WEBVIEW_RUSH_LOAD_NATIVE pageUrl = $pageUrl , resUrl=$resUrl"
        )
        getStatistic().stat(EVENT_SUPPORT_WEBVIEW_RUSH_LOAD_NATIVE, data)
    }
}
