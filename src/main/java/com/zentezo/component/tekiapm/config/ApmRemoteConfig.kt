/*
 * Fetches the sampling configuration from the host set on TekiApm. It POSTs a JSON body of device
 * and app identifiers and parses the reply into ApmConfig. get drives a fixed order: configure the
 * connection, write the body, connect, then read the response. Any throwable along the way is
 * logged and returned inside ConfigResult instead of being thrown.
 */
package com.zentezo.component.tekiapm.config

import com.zentezo.component.tekiapm.TekiApm
import com.zentezo.component.tekiapm.logger.ApmLog
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

object ApmRemoteConfig {

    private const val TAG = "ApmRemoteConfig"

    /**
     * Must run before setConnectionData, because timeouts and request properties cannot be changed
     * once the output stream has been opened.
     */
    private fun configConnection(connection: HttpURLConnection) {
        connection.run {
            doOutput = true // 设置此属性为true才会允许写入（自动置为POST请求）
            connectTimeout = 10000 // 10s
            readTimeout = 10000 // 10s
            requestMethod = "POST" // 可以不设置
            setRequestProperty("Content-Type", "application/json") // 指定传入服务端的格式
            setRequestProperty("Accept", "application/json") // 指定接收返回的格式
        }
    }

    /**
     * A non-200 HTTP status is thrown here and caught by get. A reply whose code field is not 0,
     * or that lacks a data object, returns null, which get reports as success with no config. A
     * missing code reads as 0 and counts as success.
     */
    private fun readResponse(connection: HttpURLConnection): ApmConfig? {
        if (connection.responseCode != 200) {
            throw RuntimeException("request apm config get not 200 code: ${connection.responseCode}")
        }
        connection.inputStream.use {
            val reader = BufferedReader(InputStreamReader(it, "utf-8"))
            val sb = StringBuilder()
            // Reads one character at a time until the end of the stream, so the whole body is
            // built before parsing.
            do {
                val ch = reader.read()
                if (ch == -1) {
                    break
                }
                sb.append(ch.toChar())
            } while (true)
            val response: String = sb.toString()
            ApmLog.i(TAG, "apm config response: $response")
            // Malformed JSON throws here, and get turns that into a failed ConfigResult.
            val json = JSONObject(response)
            val responseCode = json.optInt("code")
            val result = if (responseCode == 0) {
                json.optJSONObject("data")
            } else {
                null
            }
            return result?.toApmConfig()
        }
    }

    private fun setConnectionData(
        deviceId: String,
        vercode: String,
        appId: String,
        apmVercode: String,
        connection: HttpURLConnection,
        url: String
    ) {
        val jsonParam = JSONObject()
        jsonParam.put("deviceId", deviceId)
        jsonParam.put("appKey", "YOUR_TEKI_APM_APP_KEY")
        jsonParam.put("vercode", vercode)
        jsonParam.put("appId", appId)
        jsonParam.put("apmVercode", apmVercode)
        // The body is encoded as UTF-8 bytes, so the length below counts bytes, not characters.
        val data = jsonParam.toString().toByteArray()
        // The body is sent with this exact byte length declared, so writing a different number of
        // bytes makes the request fail.
        connection.setFixedLengthStreamingMode(data.size)
        val out = BufferedOutputStream(connection.outputStream)
        out.write(data)
        out.flush()
        out.close()
        ApmLog.i(TAG, "apm config request: $url，$jsonParam")
    }

    fun get(
        appId: String,
        deviceId: String,
        vercode: String,
        apmVercode: String,
    ): ConfigResult {
        try {
            val url = "${TekiApm.host}/apm/get_sample_config"
            val connection = (URL(url).openConnection() as HttpURLConnection)
            configConnection(connection)
            setConnectionData(deviceId, vercode, appId, apmVercode, connection, url)
            connection.connect()
            val config = readResponse(connection)
            return ConfigResult(config = config)
        } catch (throwable: Throwable) {
            ApmLog.e(TAG, "apm config request error: ${throwable.message}", throwable)
            return ConfigResult(throwable)
        }
    }

    /**
     * Holds a config, possibly null, on success or a throwable on failure. onSuccess and onError
     * both return this so they can be chained, and exactly one of them runs its action.
     */
    class ConfigResult constructor(
        private val config: ApmConfig?
    ) {

        private var exception: Throwable? = null

        /**
         * Failure constructor: config stays null and isSuccess becomes false.
         */
        constructor(throwable: Throwable) : this(config = null) {
            exception = throwable
        }

        val isSuccess: Boolean
            get() = exception == null

        fun get(): ApmConfig? = config

        fun onError(action: (exception: Throwable) -> Unit): ConfigResult {
            val error = exception
            if (error != null) {
                action(error)
            }
            return this
        }

        fun onSuccess(action: (config: ApmConfig?) -> Unit): ConfigResult {
            if (isSuccess) {
                action(config)
            }
            return this
        }
    }
}
