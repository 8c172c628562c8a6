/*
 * Provides blocking HTTP helpers over OkHttpManager.okHttpClient: a GET and a JSON POST that
 * return text, and an octet-stream POST that returns bytes. It also has a helper that puts a TLS
 * setup on an OkHttpClient.Builder. Each request helper copies the given headers onto the request,
 * runs it synchronously on the calling thread and requires status 200. Any other status is built
 * by ShortLinkExceptionFactoty and then caught again in the same method, so callers get
 * ShortLinkTimeoutException with code -1 for both HTTP errors and I/O errors, while other
 * exceptions pass through unchanged.
 */
package com.braratix.dns.util.http

import com.dorvinia.socket.network.util.NetUtil.EVENTNET_TAG
import com.dorvinia.socket.network.util.NetUtil.info
import com.dorvinia.socket.network.util.NetUtil.logger

import java.io.IOException
import java.io.InputStream
import java.security.SecureRandom

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

import kotlin.jvm.JvmStatic

import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object HttpsUtils {
    /**
     * 并发时，第一请求与第二请求之间的时间间隔
     */
    var PARALLEL_DELAY_GAP: Long = 4000

    /**
     * Only the given builder is changed, and a client already built from it keeps its old socket
     * factory, so build the client after calling this. The same trust manager goes to the
     * SSLContext and to sslSocketFactory, which keeps OkHttp's chain checks in line with the
     * handshake.
     */
    @JvmStatic
    fun configBuilder(builder: OkHttpClient.Builder, input: InputStream?) {
        try {
            var ssf: SSLSocketFactory;

            val sslContext = SSLContext.getInstance("TLS")
            val trustManager = HTTPSVerifUtils.getTrustMgr(input)
            sslContext.init(null, arrayOf(trustManager), SecureRandom())
            ssf = sslContext.socketFactory
            builder.sslSocketFactory(ssf, trustManager)
        } catch (e: Exception) {

        }
    }
    @JvmStatic
    @Throws(ShortLinkBaseException::class)
    fun getForString(url: String?, headers: Map<String, String>?): String {
        val builder = Request.Builder()
        // A null url throws NullPointerException here, before the try, so it is not wrapped into a
        // ShortLink exception.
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
                if(heraders[ithostKey] != null) {
                    var urlBuidler:HttpUrl.Builder = request.url().newBuilder()
                    urlBuidler = urlBuidler.host(heraders[ithostKey]!!)
                    val urlBuild = urlBuidler.build()
                    var requestBuilder:Request.Builder = request.newBuilder()
                    requestBuilder = requestBuilder.url(urlBuild!!)
                    request = requestBuilder.build()
                }
            }
            val response: Response = OkHttpManager.okHttpClient.newCall(request).execute()
            // Only 200 counts as success; a 404, for example, becomes
            // ShortLinkRequestException(404, message), which the ShortLinkBaseException clause
            // below turns into ShortLinkTimeoutException(-1, message).
            if (response.code() != 200) {
                throw ShortLinkExceptionFactoty.getException(
                    response.code(),
                    response.message()
                )
            }
            if (response.body() != null) {
                val shortLinkData: String = response.body()!!.string();
                return shortLinkData
            }
        } catch (e: IOException) {
            info(logger,"quasafen-okhttp-IOException")

            throw ShortLinkTimeoutException(-1, e.message!!)
        } catch (e: ShortLinkBaseException) {
            info(logger,EVENTNET_TAG + " http result  exception is " + e.message)
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: java.lang.Exception) {
            info(logger,EVENTNET_TAG + " http result  exception is ${e.message}")
            throw e
        }
        // This is reached only when a 200 reply carries no body.
        return ""
    }

    @JvmStatic
    @Throws(ShortLinkTimeoutException::class)
    fun postForByteArray(url: String?, data: ByteArray?, headers: Map<String, String>?): ByteArray? {
        // A null data throws NullPointerException here, before the try, so it is not wrapped.
        val strRequestBody =
            RequestBody.create(MediaType.get("application/octet-stream"), data!!)
        val builder = Request.Builder()
        builder.url(url!!).post(strRequestBody)
        try {
            headers?.keys?.let {
                for (key in headers.keys) {
                    builder.addHeader(key, headers[key]!!)
                }
            }
            var request = builder.build()
            val ithostKey = "Host"
            // This uses the same header copying and Host rewriting as getForString, but the raw
            // bytes of the body are returned.
            headers?.let { heraders ->
                if(heraders[ithostKey] != null) {
                    var urlBuidler:HttpUrl.Builder = request.url().newBuilder()
                    urlBuidler = urlBuidler.host(heraders[ithostKey]!!)
                    val urlBuild = urlBuidler.build()
                    var requestBuilder:Request.Builder = request.newBuilder()
                    requestBuilder = requestBuilder.url(urlBuild!!)
                    request = requestBuilder.build()
                }
            }
            val response: Response = OkHttpManager.okHttpClient.newCall(request).execute()
            if (response.code() != 200) {
                throw ShortLinkExceptionFactoty.getException(
                    response.code(),
                    response.message()
                )
            }
            if (response.body() != null) {
                val shortLinkData: ByteArray? = response.body()!!.bytes()
                return shortLinkData
            }
        } catch (e: IOException) {

            throw ShortLinkTimeoutException(-1, e.message!!)
        } catch (e: ShortLinkBaseException) {
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: java.lang.Exception) {
            throw e
        }
        // This is returned only for a 200 reply without a body.
        return null
    }

    @JvmStatic
    @Throws(ShortLinkTimeoutException::class)
    fun postForString(
        url: String?,
        headers: Map<String, String>?,
        data: String?
    ): String {
        // The string is sent as it is with a JSON media type; unlike the other two helpers, a Host
        // header here is only sent as a header and does not change the URL.
        val strRequestBody =
            RequestBody.create(MediaType.get("application/json"), data!!)
        val builder = Request.Builder()
        builder.url(url!!)
        try {
            headers?.keys?.let {
                for (key in headers.keys) {
                    builder.addHeader(key, headers[key]!!)
                }
            }
            val request: Request = builder.post(strRequestBody).build()
            val response: Response = OkHttpManager.okHttpClient.newCall(request).execute()
            if (response.code() != 200) {
                // The status code is logged before it is wrapped, because the rethrown exception
                // carries -1 instead.
                info(logger,EVENTNET_TAG + " http result  code is " + response.code())
                throw ShortLinkExceptionFactoty.getException(
                    response.code(),
                    response.message()
                )
            }
            if (response.body() != null) {
                val shortLinkData: String = response.body()!!.string();
                return shortLinkData
            }
        } catch (e: IOException) {
            info(logger,EVENTNET_TAG + " http result  exception is " + e.message)
            throw ShortLinkTimeoutException(-1, e.message!!)
        } catch (e: ShortLinkBaseException) {
            info(logger,EVENTNET_TAG + " http result  exception is " + e.message)
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: java.lang.Exception) {
            info(logger,EVENTNET_TAG + " http result  exception is ${e.message}")
            throw e
        }
        return ""
    }
}
