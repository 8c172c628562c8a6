/*
 * Offers a suspending GET that returns the response body as text, using the shared OkHttpManager
 * client. The request runs with a blocking execute inside the suspendCancellableCoroutine block.
 * Coroutine cancellation is forwarded to the OkHttp call, which makes the pending execute fail
 * with an IOException.
 */
package com.braratix.dns.util.http

import android.util.Log

import com.dorvinia.socket.network.util.NetUtil

import java.io.IOException

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

import kotlin.coroutines.resume

class HttpsCancelableUtils {
    companion object{
        const val TAG = "QUASAFEN_DNS.HttpsCancelableUtils"

    suspend fun getForString(url: String?, headers: Map<String, String>?) = suspendCancellableCoroutine<String> { cont ->
        val builder = Request.Builder()
        builder.url(url!!)
        try {
            headers?.keys?.let {
                for (key in it) {
                    builder.addHeader(key, headers[key]!!)
                }
            }
            var request = builder.get().build()
            val ithostKey = "Host"
            headers?.let { heraders ->
                if (heraders[ithostKey] != null) {
                    var urlBuidler: HttpUrl.Builder = request.url().newBuilder()
                    urlBuidler = urlBuidler.host(heraders[ithostKey]!!)
                    val urlBuild = urlBuidler.build()
                    var requestBuilder: Request.Builder = request.newBuilder()
                    requestBuilder = requestBuilder.url(urlBuild)
                    request = requestBuilder.build()
                }
            }
            val call: Call = OkHttpManager.okHttpClient.newCall(request)
            // This is registered before execute so that a cancellation arriving during the
            // blocking call still reaches it.
            cont.invokeOnCancellation{
                // 如果已经被取消，那么这里会立刻执行
                NetUtil.logger.log(Log.WARN, TAG, "invokeOnCancellation() cancel the request.")
                call.cancel()
            }
            val response: Response? = call.execute()
            response?.let { likeresponse ->


                val shortLinkData: String = likeresponse.body()!!.string();
                // The body is returned whatever the status code; unlike HttpsUtils.getForString, a
                // non-200 reply is not turned into an exception.
                cont.resume(shortLinkData)
            }
        } catch (e: IOException) {
            NetUtil.logger.log(Log.ERROR, TAG, "getForString() quasafen-okhttp-IOException")

            // I/O failures, cancellation included, surface as ShortLinkTimeoutException with code
            // -1.
            throw ShortLinkTimeoutException(-1, e.message!!)
        } catch (e: ShortLinkBaseException) {
            NetUtil.logger.log(Log.ERROR, TAG, "getForString() http result  exception is " + e.message)
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: java.lang.Exception) {
            NetUtil.logger.log(Log.ERROR, TAG, "getForString() http result  exception is ${e.message}")
            throw e
        }
        NetUtil.logger.log(Log.DEBUG, TAG, "getForString() end !!!!!!")
    }

    }
}
