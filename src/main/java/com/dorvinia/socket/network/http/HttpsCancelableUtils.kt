/*
 * Performs an HTTP GET through the shared OkHttpManager client inside a cancellable coroutine and
 * returns the response body as text. Cancelling the coroutine cancels the OkHttp call. IOException
 * and ShortLinkBaseException failures are logged and rethrown as ShortLinkTimeoutException with
 * code -1, and other exceptions are logged and rethrown unchanged.
 */
package com.dorvinia.socket.network.http

import com.dorvinia.socket.network.util.NetUtil
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request
import java.io.IOException
import java.util.Objects
import kotlin.coroutines.resume

class HttpsCancelableUtils {

    companion object {
        internal const val TAG = "EVENT_NET HTTPUtils"


        @Throws(ShortLinkTimeoutException::class)
        suspend fun getForString(
            url: String?,
            headers: Map<String, String>?
        ): String? {
            return suspendCancellableCoroutine { cont ->
                var call: Call? = null

                val builder = Request.Builder().url(url);

                try {
                    headers?.keys?.forEach {
                        // Every header value must be non-null; otherwise requireNonNull throws
                        // NullPointerException, which the generic catch logs and rethrows.
                        builder.addHeader(it, Objects.requireNonNull(headers[it]))
                    }
                    var request = builder.get().build()
                    // Accurate Host Assignment
                    if (headers != null && headers["Host"] != null) {
                        val httpUrl: HttpUrl = request.url().newBuilder().host(headers["Host"]!!).build()
                        request = request.newBuilder().url(httpUrl).build()
                    }
                    call = OkHttpManager.okHttpClient.newCall(request)
                    // Registered before execute, so a cancellation that arrives while the blocking
                    // call runs can abort it.
                    cont.invokeOnCancellation {
                        NetUtil.logger.log(
                            android.util.Log.WARN,
                            TAG,
                            "invokeOnCancellation() cancel the request."
                        )
                        call?.cancel()
                    }
                    //execute and return result
                    val response = call.execute()
                    if (response != null) {
                        // The whole body is read into memory as a String before resuming; a null
                        // body makes the !! throw NullPointerException, which the generic catch
                        // rethrows.
                        val result = response.body()!!.string()
                        cont.resume(result)
                    }
                } catch (e: IOException) {
                    NetUtil.logger.log(
                        android.util.Log.ERROR,
                        TAG,
                        "getForString() quasafen-okhttp-IOException"
                    )
                    // The original IOException is not attached; only its message is passed on.
                    throw ShortLinkTimeoutException(-1, e.message!!)
                } catch (e: ShortLinkBaseException) {
                    NetUtil.logger.log(
                        android.util.Log.ERROR,
                        TAG,
                        "getForString() http result " + " exception is " + e.message
                    )
                    throw ShortLinkTimeoutException(-1, e.message)
                } catch (e: Exception) {
                    NetUtil.logger.log(
                        android.util.Log.ERROR,
                        TAG,
                        "getForString() http result " + " exception is " + e.message
                    )
                    throw (e)
                }

                // Runs only after the request has finished, since execute blocks inside this
                // block.
                NetUtil.logger.log(android.util.Log.DEBUG, TAG, "getForString() end !!!!!!")
            }
        }
    }
}
