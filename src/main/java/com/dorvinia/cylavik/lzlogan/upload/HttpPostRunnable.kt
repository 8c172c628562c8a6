/*
 * Sends the log server's POST requests over HttpURLConnection: JSON bodies from a model, or raw
 * file bytes, both through one private post. post opens the connection, writes the body and
 * returns the response bytes only for HTTP 200. Every other outcome, from an empty url to a thrown
 * exception, yields null after a warning is logged, so callers treat null as failure.
 */
package com.dorvinia.cylavik.lzlogan.upload

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.bean.HttpPostJsonModel
import java.net.HttpURLConnection
import java.net.URL

/**
 * The log server's POST requests.
 */
internal object HttpPostRunnable {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private const val TIMEOUT = 15 * 1000

    /**
     * The answer's body, or null when the request failed.
     */
    fun doPostJsonRequest(model: HttpPostJsonModel): ByteArray? =
        post(model.url, "application/json; charset=utf-8", model.paramJson.toByteArray())

    fun doPostFileRequest(url: String, body: ByteArray): ByteArray? =
        post(url, "application/octet-stream", body)

    private fun post(url: String, contentType: String, body: ByteArray): ByteArray? {
        if (url.isEmpty()) {
            return null
        }
        var connection: HttpURLConnection? = null
        return try {
            connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = TIMEOUT
                readTimeout = TIMEOUT
                doOutput = true
                setRequestProperty("Content-Type", contentType)
            }
            connection.outputStream.use { it.write(body) }
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.use { it.readBytes() }
            } else {
                Logz.tag("LoganTask").w("upload answered ${connection.responseCode}")
                null
            }
        } catch (e: Exception) {
            Logz.tag("LoganTask").w("upload failed: $e")
            null
        } finally {
            // Runs on success, failure and exception alike, so each call ends its connection.
            connection?.disconnect()
        }
    }
}
