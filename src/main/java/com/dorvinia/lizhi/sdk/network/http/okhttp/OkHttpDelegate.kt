/*
 * Turns an HttpRequest into an OkHttp call and maps the response into the caller's type, all
 * inside an RxJava Observable. Each request overload runs three steps in order: buildRequest, a
 * blocking execute on the client chosen by getOkHttpClient, and a transformResponse overload. No
 * work runs until something subscribes. Nothing here picks a scheduler, so the network call runs
 * on the subscribing thread.
 */
package com.dorvinia.lizhi.sdk.network.http.okhttp

import com.google.gson.Gson
import com.dorvinia.lizhi.sdk.network.http.HttpRequest
import com.dorvinia.lizhi.sdk.network.http.rx.IRxHttpRequest
import com.dorvinia.socket.network.http.HTTPSVerifUtils
import com.dorvinia.socket.network.http.OkHttpManager
import com.dorvinia.socket.network.http.OkHttpProxy
import io.reactivex.Observable
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkHttpDelegate<T> : IRxHttpRequest<T>() {
    /**
     * Only POST gets a body, and every other method sends a null one. For POST, bodyType picks
     * which request field supplies the body, typed by request.contentType. An unknown bodyType or
     * a null source field leaves the body null.
     */
    private fun buildRequest(request: HttpRequest): Request {
        var requestBody: RequestBody? = null

        if (request.method.equals("POST", true)) {
            when (request.bodyType) {
                // byte array body
                1 -> {
                    request.body?.let {
                        requestBody =
                            RequestBody.create(MediaType.parse(request.contentType), request.body)
                    }
                }
                // string body
                2 -> {
                    request.strBody?.let {
                        requestBody =
                            RequestBody.create(MediaType.parse(request.contentType), request.strBody)
                    }
                }
                // form body
                3 -> {
                    // The form charset is the one named in contentType, or UTF-8 if it names none.
                    // If contentType cannot be parsed, null is passed to the builder.
                    val formBody = FormBody.Builder(MediaType.parse(request.contentType)?.charset(
                        Charset.forName("UTF-8")))
                    for ((k, v) in request.formBody) {
                        formBody.add(k, v)
                    }
                    requestBody = formBody.build();
                }
                // file body
                4 -> {
                    request.fileBody?.let {
                        requestBody = RequestBody.create(MediaType.parse(request.contentType), request.fileBody)
                    }
                }
            }
        }

        return Request.Builder()
            .url(request.url)
            .method(request.method, requestBody)
            .headers(Headers.of(request.headers))
            .build()
    }

    /**
     * Picks the conversion by class. ByteArray reads raw bytes and needs a body. Any and String
     * read the body as text, or yield null without a body. Every other class is parsed as JSON by
     * Gson. For example, the body {"id":1} with a class that has an int id gives an instance whose
     * id is 1. The result is cast to T without a check.
     */
    private fun <T> transformResponse(response: Response, tClass: Class<T>): T {
        return when (tClass) {
            ByteArray::class.java -> {
                response.body()!!.bytes()
            }
            Any::class.java -> {
                if (response.body() != null) response.body()!!.string() else null
            }
            String::class.java -> {
                if (response.body() != null) response.body()!!.string() else null
            }
            else -> {
                val gson = Gson()
                var string: String? = null;
                if (response.body() != null) {
                    string = response.body()!!.string()
                }
                // Gson returns null when string is null, so a missing body gives null.
                gson.fromJson(string, tClass)
            }
        } as T
    }

    /**
     * @param request : 请求体
     * @param tClass : 返回体类型
     */
    fun <T> request(request: HttpRequest, tClass: Class<T>): Observable<T> {
        // Observable.just holds the request, and the maps run only on subscription. An exception
        // from execute reaches the subscriber as onError.
        return Observable.just(request)
            .map { request1 -> buildRequest(request1) }
            .map { newRequest -> getOkHttpClient(request).newCall(newRequest).execute() }
            .map { response -> transformResponse(response, tClass) }
    }

    /**
     * A null request makes Observable.just throw at once. A null returnType fails only inside the
     * stream, as onError.
     */
    override fun request(request: HttpRequest?, returnType: Type?): Observable<T>? {
        return Observable.just<HttpRequest>(request)
            .map { request1 -> buildRequest(request1) }
            .map { getOkHttpClient(request!!).newCall(it).execute() }
            .map { transformResponse(it, returnType!!) }
    }

    private fun transformResponse(response: Response, returnType: Type): T {
        return when (returnType) {
            ByteArray::class.java -> {
                response.body()!!.bytes()
            }
            Any::class.java -> {
                if (response.body() != null) response.body()!!.string() else null
            }
            String::class.java -> {
                if (response.body() != null) response.body()!!.string() else null
            }
            else -> {
                val gson = Gson()
                var string: String? = null;
                if (response.body() != null) {
                    string = response.body()!!.string()
                }
                // Because fromJson takes a Type, generic targets such as a parameterized list keep
                // their element type.
                gson.fromJson<Any?>(string, returnType)
            }
        } as T
    }

    companion object {
        /**
         * With an inputStream, builds a new client on every call: HTTPSVerifUtils.getTrustMgr on
         * that stream is passed to OkHttpProxy. Otherwise it reuses the shared
         * OkHttpManager.okHttpClient.
         */
        internal fun getOkHttpClient(request: HttpRequest): OkHttpClient {
            val inputStream: InputStream? = request.inputStream
            val okHttpClient: OkHttpClient = if (inputStream != null) {
                OkHttpProxy(
                    arrayOf(HTTPSVerifUtils.getTrustMgr(inputStream)))
                    .build()
            } else {
                OkHttpManager.okHttpClient
            }
            return okHttpClient
        }
    }
}
