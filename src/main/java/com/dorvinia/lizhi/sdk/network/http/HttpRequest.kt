package com.dorvinia.lizhi.sdk.network.http

import com.dorvinia.lizhi.sdk.network.http.okhttp.OkHttpDelegate
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseListener
import com.dorvinia.lizhi.sdk.network.http.rx.RxResponseObserver
import com.dorvinia.lizhi.sdk.network.http.rx.RxThreadComposeUtil

import io.reactivex.disposables.Disposable

import java.io.File
import java.io.InputStream

/**
 * One HTTP request of the short-link HTTP helper: URL, method, headers and a body of one kind
 * (bodyType 1 bytes, 2 string, 3 form, 4 file; the app sends string bodies), built with Builder
 * and sent with newCall.
 */
class HttpRequest private constructor(builder: Builder) {
    val url: String = builder.url
    val method: String = builder.method
    val headers: Map<String, String> = builder.headers
    val contentType: String = builder.contentType
    val bodyType: Int = builder.bodyType
    val body: ByteArray? = builder.body
    val strBody: String? = builder.strBody
    val formBody: Map<String, String> = builder.formBody
    val fileBody: File? = builder.fileBody
    /** A certificate to trust for this request only. */
    val inputStream: InputStream? = builder.inputStream

    /**
     * Sends the request on an I/O thread and hands the body, read as tClass, to the listener on
     * the main thread.
     */
    fun <T> newCall(tClass: Class<T>, listener: RxResponseListener<T>): Disposable {
        return OkHttpDelegate<T>().request(this, tClass)
            .compose(RxThreadComposeUtil.applySchedulers())
            .subscribeWith(RxResponseObserver(listener))
    }

    class Builder {
        internal var url = ""
        internal var method = "GET"
        internal val headers = LinkedHashMap<String, String>()
        internal var contentType = "application/octet-stream"
        internal var bodyType = 0
        internal var body: ByteArray? = null
        internal var strBody: String? = null
        internal val formBody = LinkedHashMap<String, String>()
        internal var fileBody: File? = null
        internal var inputStream: InputStream? = null

        fun url(url: String) = apply { this.url = url }

        fun method(method: String) = apply { this.method = method }

        fun addHeader(name: String, value: String) = apply { headers[name] = value }

        fun contentType(contentType: String) = apply { this.contentType = contentType }

        fun stringBody(body: String) = apply {
            this.strBody = body
            bodyType = 2
        }

        fun build() = HttpRequest(this)
    }
}
