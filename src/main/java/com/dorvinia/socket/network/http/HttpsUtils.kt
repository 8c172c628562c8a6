/*
 * Sends blocking HTTP GET and POST calls through the shared client held by OkHttpManager and
 * reports every handled failure as a ShortLinkTimeoutException. Each request method copies the
 * given headers onto the request. When a Host header is present, it also rewrites the URL host to
 * that value before executing. Only a 200 status returns a body; any other status goes through
 * ShortLinkExceptionFactoty, and the same method then catches that exception and rethrows it as a
 * ShortLinkTimeoutException with code -1. configBuilder separately installs a TLS socket factory
 * built from a trust manager read from a stream.
 */
package com.dorvinia.socket.network.http

import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils
import java.io.IOException
import java.io.InputStream
import java.security.SecureRandom
import java.util.Objects
import javax.net.ssl.SSLContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object HttpsUtils {

    private val TAG: String = TAGUtils.TAG_SNI + ".HttpsUtils"
    /**
     * Holds 4000 (1000 times 4); being a public var, any caller can change it at run time.
     */
    var PARALLEL_DELAY_GAP = 1000L * 4

    /**
     * 确认是跟服务器匹配的ca
     *
     */

    @JvmStatic
    fun configBuilder(builder: OkHttpClient.Builder, input: InputStream?) {
        try {
            // The TLS context uses only the trust manager made from the stream and no key
            // managers, so no client certificate is offered.
            val sslContext = SSLContext.getInstance("TLS")
            val trustManager = HTTPSVerifUtils.getTrustMgr(input)
            sslContext.init(null, arrayOf(trustManager), SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            // If the context yields no factory the method returns without touching the builder;
            // any exception in these steps is caught and ignored, so the builder keeps its earlier
            // socket settings.
            builder.sslSocketFactory(sslSocketFactory ?: return, trustManager)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    @Throws(ShortLinkTimeoutException::class)
    fun getForString(url: String?, headers: Map<String, String>?): String {
        @Suppress("NAME_SHADOWING")
        val builder = Request.Builder()
        // A null url throws a NullPointerException here, before the try block, so it is not turned
        // into a ShortLinkTimeoutException.
        builder.url(url!!)
        try {
            if (null != headers) {
                for (key in headers.keys) {
                    // requireNonNull throws if a key maps to null; because this runs inside the
                    // try, that exception reaches the generic catch and is rethrown as is.
                    builder.addHeader(key, Objects.requireNonNull(headers[key]))
                }
            }
            var request = builder.get().build()
            if (headers != null && headers["Host"] != null) {
                request =
                    request.newBuilder().url(request.url().newBuilder().host(headers["Host"])
                        .build()).build()
            }
            val response: Response = OkHttpManager.okHttpClient.newCall(request).execute()
            if (response.code() == 200) {
                // A 200 response with no body yields an empty string.
                return response.body()?.string() ?: ""
            } else {
                // For example a 404 becomes a ShortLinkRequestException here, which the
                // ShortLinkBaseException catch below replaces with a ShortLinkTimeoutException of
                // code -1 and the same message.
                throw ShortLinkExceptionFactoty.getException(response.code(), response.message())
            }
        } catch (e: IOException) {
            NetUtil.info(NetUtil.logger, "quasafen-okhttp-IOException")
            // Network failures, including timeouts from the client's 15-second limits, arrive as
            // IOException and are reported with code -1.
            throw ShortLinkTimeoutException(-1, e.message ?: "")
        } catch (e: ShortLinkBaseException) {
            NetUtil.info(NetUtil.logger, NetUtil.EVENTNET_TAG + " http result " + " exception is " + e.message)
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: Exception) {
            NetUtil.info(NetUtil.logger, NetUtil.EVENTNET_TAG + " http result " + " exception is " + e.message)
            throw e
        }
    }

    //post请求
    @JvmStatic
    @Throws(ShortLinkTimeoutException::class)
    fun postForByteArray(
        url: String?,
        byteArray: ByteArray?,
        headers: Map<String, String>?
    ): ByteArray? {
        // The body is sent as application/octet-stream; the header copy and Host rewrite then
        // follow the same steps as getForString.
        val body: RequestBody = RequestBody.create(MediaType.get("application/octet-stream"), byteArray)

        @Suppress("NAME_SHADOWING")
        val builder = Request.Builder()
        builder.url(url!!).post(body)

        try {
            if (null != headers) {
                for (key in headers.keys) {
                    builder.addHeader(key, Objects.requireNonNull(headers[key]))
                }
            }
            var request = builder.build()
            if (headers != null && headers["Host"] != null) {
                request =
                    request.newBuilder().url(request.url().newBuilder().host(headers["Host"])
                        .build()).build()
            }
            NetUtil.logger.log(3, TAG, "url=${request.url()}")
            val result = OkHttpManager.okHttpClient.newCall(request).execute()
            if (result.code() == 200) {
                // Returns null when the 200 response has no body, unlike getForString, which
                // returns an empty string.
                return result.body()?.bytes()
            } else {
                throw ShortLinkExceptionFactoty.getException(result.code(), result.message())
            }
        } catch (e: IOException) {
            LogUtils.warn(TAG, "postForByteArray() errMsg: " + e.message)
            throw ShortLinkTimeoutException(-1, e.message ?: "")
        } catch (e: ShortLinkBaseException) {
            // This path rethrows without writing any log line, while the IOException path above
            // logs a warning.
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: Exception){
            throw e
        }

    }

    //post请求
    @JvmStatic
    @Throws(ShortLinkTimeoutException::class)
    fun postForJson(
        url: String?,
        byteArray: ByteArray?,
        headers: Map<String, String>?
    ): ByteArray? {
        // Same flow as postForByteArray but labels the body application/json; the bytes are sent
        // unchanged, so the caller must pass already encoded JSON.
        val body: RequestBody = RequestBody.create(MediaType.get("application/json"), byteArray)

        @Suppress("NAME_SHADOWING") val builder =
            Request.Builder()
        builder.url(url!!).post(body)

        try {
            var request: Request?
            if (null != headers) {
                for (key in headers.keys) {
                    builder.addHeader(key, Objects.requireNonNull(headers[key]))
                }
            }
            request = builder.build()
            if (headers != null && headers["Host"] != null) {
                request =
                    request.newBuilder().url(request.url().newBuilder().host(headers["Host"])
                        .build()).build()
            }
            NetUtil.logger.log(3, TAG, "url=${request.url()}")
            val result = OkHttpManager.okHttpClient.newCall(request).execute()
            if (result.code() == 200) {
                return result.body()?.bytes()
            } else {
                throw ShortLinkExceptionFactoty.getException(result.code(), result.message())
            }
        } catch (e: IOException) {
            throw ShortLinkTimeoutException(-1, e.message ?: "")
        } catch (e: ShortLinkBaseException) {
            throw ShortLinkTimeoutException(-1, e.message)
        } catch (e: Exception){
            // Errors other than IOException and ShortLinkBaseException are logged with the full
            // exception here and then rethrown unchanged.
            LogUtils.error(TAG, e)
            throw e
        }
    }

}
