/*
 * Sends every report through one shared OkHttp client. Each call checks its host, adds a scheme
 * where needed and builds a form POST or a query GET, then enqueues it asynchronously. A missing
 * host or a build error is only logged: nothing is sent and the callback is never called. Without
 * a caller callback, a default one logs the outcome and closes the response. Failed attempts are
 * retried by RetryInterceptor before OkHttp reports a failure.
 */
package com.zentezo.component.push.lzpushsdk.network

import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The push SDK's reports to the push server: token upload, FCM delivery receipt and notification
 * click. Hosts come from the push config; one without a scheme gets one.
 */
class OkHttpUtil private constructor() {

    /**
     * Every attempt gets the 25 s connect, read and write timeouts. With MAX_RETRY 2 a report
     * makes at most three attempts.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(TIME_OUT, TimeUnit.SECONDS)
        .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
        .addInterceptor(RetryInterceptor(MAX_RETRY))
        .build()

    /** POSTs the token form to <host>/uploadToken. */
    fun postToken(host: String?, params: Map<String, String?>, callback: Callback?) {
        // A null or empty host drops the report here, and the callback is not invoked.
        if (host.isNullOrEmpty()) {
            PushLogzUtil.logE(TAG, "postToken error (没有设置token服务地址，token上报失败)")
            return
        }
        post(String.format(URL_TOKEN, withScheme(host, "http://")), params, callback)
    }

    /** GETs <host>/push/callback/fcm with appId, groupId ("none" when empty) and token. */
    fun postFcmCallBack(host: String?, appId: String?, groupId: String?, token: String?, callback: Callback?) {
        if (host.isNullOrEmpty()) {
            PushLogzUtil.logE(TAG, "google get error (没有设置google服务地址，google回执上报失败)")
            return
        }
        try {
            // The receipt defaults to https rather than http. HttpUrl.get throws on a malformed
            // URL; the catch below turns that into a log line and no request.
            val url = HttpUrl.get(String.format(URL_CALLBACK, withScheme(host, "https://"))).newBuilder()
                .addQueryParameter("appId", appId)
                .addQueryParameter("groupId", if (groupId.isNullOrEmpty()) "none" else groupId)
                .addQueryParameter("token", token)
                .build()
            enqueue(Request.Builder().url(url).get().build(), callback)
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    /** POSTs a notification click to the configured click URL. */
    fun postMsgClick(
        service: String?,
        channelName: String?,
        appId: String?,
        groupId: String?,
        token: String?,
        deviceId: String?,
        callback: Callback?
    ) {
        if (service.isNullOrEmpty()) {
            PushLogzUtil.logE(TAG, "postMsgClick error: no click service")
            return
        }
        // The linked map keeps the form fields in this order. Null entries are left out by post
        // rather than sent empty.
        val params = linkedMapOf<String, String?>(
            "channel" to channelName,
            "appId" to appId,
            "groupId" to groupId,
            "token" to token,
            "deviceId" to deviceId
        )
        // The click URL is used as configured, with no path added.
        post(withScheme(service, "http://"), params, callback)
    }

    private fun post(url: String, params: Map<String, String?>, callback: Callback?) {
        try {
            val form = FormBody.Builder(Charsets.UTF_8)
            for ((key, value) in params) {
                // Only non-null values become form fields.
                if (value != null) {
                    form.add(key, value)
                }
            }
            enqueue(Request.Builder().url(url).post(form.build()).build(), callback)
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
    }

    private fun enqueue(request: Request, callback: Callback?) {
        // The default callback logs failures and closes the response body so the connection can be
        // reused.
        okHttpClient.newCall(request).enqueue(callback ?: object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                PushLogzUtil.logE(TAG, "${e.message} call=${call.request()}")
            }

            override fun onResponse(call: Call, response: Response) {
                PushLogzUtil.logD(TAG, response.toString())
                response.close()
            }
        })
    }

    /**
     * Any string starting with "http" counts as having a scheme, which covers https.
     */
    private fun withScheme(host: String, scheme: String): String {
        return if (host.startsWith("http")) host else scheme + host
    }

    /** Tries a request again, up to maxRetry more times, when it fails with an IOException. */
    class RetryInterceptor(private val maxRetry: Int) : Interceptor {
        /**
         * Only IOExceptions are retried; an HTTP error status comes back as a normal response.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            var attempt = 0
            while (true) {
                try {
                    return chain.proceed(chain.request())
                } catch (e: IOException) {
                    // Trace with maxRetry 2: the first failure has attempt 0 and retries, the
                    // second has attempt 1 and retries, the third has attempt 2 and rethrows.
                    if (attempt >= maxRetry) {
                        throw e
                    }
                    attempt++
                    PushLogzUtil.logE(TAG, "url=${chain.request().url()} retryNum=$attempt")
                }
            }
        }
    }

    companion object {
        private const val TAG = "OkHttpUtil"
        private const val URL_CALLBACK = "%s/push/callback/fcm"
        private const val URL_TOKEN = "%s/uploadToken"
        private const val TIME_OUT = 25L
        private const val MAX_RETRY = 2

        /**
         * Built once, lazily, under a lock. The initializer always yields an instance even though
         * the type is nullable.
         */
        @JvmStatic
        val instance: OkHttpUtil? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OkHttpUtil() }
    }
}
