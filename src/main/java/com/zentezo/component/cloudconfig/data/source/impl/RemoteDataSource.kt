/*
 * Fetches configuration from the server with one asynchronous OkHttp POST. It sends client
 * identity as headers and the per-module versions it already has as a JSON body. The answer
 * arrives on OkHttp's callback thread. It goes to onError for a transport failure, a non-success
 * status or a body that fails to parse, and to onSuccess with the parsed ConfigResult otherwise.
 * Each outcome reports one HTTP statistic with the elapsed time, and a success also reports one
 * statistic per module.
 */
package com.zentezo.component.cloudconfig.data.source.impl

import com.zentezo.component.cloudconfig.CloudConfig
import com.zentezo.component.cloudconfig.data.ConfigRequestBody
import com.zentezo.component.cloudconfig.data.ConfigResult
import com.zentezo.component.cloudconfig.data.Configuration
import com.zentezo.component.cloudconfig.data.source.ConfigurationDataSource
import com.zentezo.component.cloudconfig.util.fromJson
import com.zentezo.component.cloudconfig.util.logD
import com.zentezo.component.cloudconfig.util.logI
import com.zentezo.component.cloudconfig.util.statHttpResult
import com.zentezo.component.cloudconfig.util.statModuleResult
import com.zentezo.component.cloudconfig.util.toJson
import java.io.IOException
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal class RemoteDataSource : ConfigurationDataSource {

    /**
     * Built on first use and reused for every request.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().build()
    }

    /**
     * Negative codes keep local failures apart from real HTTP status codes in statHttpResult.
     */
    private val STATUS_CONNECT_FAIL = -1
    private val STATUS_ILLEGAL_CONTENT = -2

    // Reports per module: requested version, returned version and result code
    private fun statModuleDetail(configVersionMap: HashMap<String, Int>?, data: HashMap<String, Configuration>?) {
        // Example: requested {a:3, b:5} and returned {a: version 4 code 1, c: version 1 code 0}
        // give a=(3,4,1), b=(5,5,2) and c=(null,1,0).
        val temp = hashMapOf<String, Triple<Int?, Int?, Int?>>()

        configVersionMap?.entries?.forEach { map ->
            temp[map.key] = Triple(map.value, map.value, 2)
        }

        data?.entries?.forEach { map ->
            val key = map.key
            val value = map.value
            val item = temp[key]
            // A null item means the server returned a module that was not requested, so the
            // requested version is null.
            temp[key] = if (item == null) {
                Triple(null, value?.version, value?.code)
            } else {
                Triple(item.first, value?.version, value?.code)
            }
        }

        temp.entries.forEach {
            // The argument order differs from the Triple: code first, then the requested version,
            // then the returned version.
            statModuleResult(it.key, it.value.third, it.value.first, it.value.second)
        }
    }

    override fun requestConfiguration(
        appId: String,
        subAppId: String,
        deviceId: String,
        channel: String,
        appVer: String,
        build: String,
        configVersionMap: HashMap<String, Int>?,
        callback: ConfigurationDataSource.Callback
    ) {
        val headers = Headers.Builder()
            .add("appId", appId)
            .add("subAppId", subAppId)
            .add("deviceId", deviceId)
            .add("channel", channel)
            .add("appVer", appVer)
            .add("platform", "android")
            .add("build", build)
            .build()

        val mediaType = MediaType.parse("application/json")

        val configRequestBody = ConfigRequestBody().apply {
            // With a null map, configKeys keeps the default from ConfigRequestBody.
            configVersionMap?.let {
                configKeys = it
            }
        }

        val body = RequestBody.create(mediaType, configRequestBody.toJson())

        // The host is read from CloudConfig when each request is built.
        val request: Request = Request.Builder()
            .url("${CloudConfig.requestConfigHost}/api/v2/grayscale/config")
            .headers(headers)
            .post(body)
            .build()

        logD("remote host:${CloudConfig.requestConfigHost}")

        // Taken before enqueue, so the elapsed time includes time spent waiting in OkHttp's queue.
        val startTime = System.currentTimeMillis()

        okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                statHttpResult(STATUS_CONNECT_FAIL, null, e.message, System.currentTimeMillis() - startTime)
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // The error body is read as the message text, and reading it consumes it.
                    statHttpResult(response.code(), null, response.body()?.string(), System.currentTimeMillis() - startTime)
                    callback.onError(RuntimeException("response not successful, status code = ${response.code()}"))
                } else {
                    // Anything thrown in this block ends in the catch, including exceptions from
                    // callback.onSuccess or statModuleDetail.
                    try {
                        val bodyString = response.body()?.string()
                        logI("response: $bodyString")
                        val responseResult = bodyString.fromJson()
                        statHttpResult(response.code(), responseResult?.rcode, responseResult?.msg, System.currentTimeMillis() - startTime)
                        callback.onSuccess(responseResult)
                        // Runs after onSuccess, so the per-module statistics follow the caller's
                        // handling of the result.
                        statModuleDetail(configVersionMap, responseResult?.data)
                    } catch (e: Exception) {
                        statHttpResult(STATUS_ILLEGAL_CONTENT, null, e.message, System.currentTimeMillis() - startTime)
                        callback.onError(e)
                    }
                }
            }
        })
    }

    override fun cacheConfiguration(conf: ConfigResult) {
    }

    override fun clearCache(moduleName: String) {
    }

    override fun clearCaches() {
    }

    override fun getConfiguration(moduleName: String?): String? {
        return null
    }
}
