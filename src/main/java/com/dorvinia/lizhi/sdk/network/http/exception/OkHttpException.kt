/*
 * Wraps an OkHttp response as an unchecked exception whose message reads "HTTP <code> <message>",
 * keeping the status code and reason phrase readable.
 */
package com.dorvinia.lizhi.sdk.network.http.exception

import java.util.Objects

import okhttp3.Response

/**
 * description  http的异常封装
 */
class OkHttpException
/**
 *  @param response the HTTP response, must not be null.
 */
(@field:Transient private val response: Response) : RuntimeException(getMessage(response)) {

    private val code: Int
    private var exceptionMessage: String

    // Copied here because the response field is transient, so only these values survive
    // serialization.
    init {
        code = response.code()
        exceptionMessage = response.message()
    }

    public fun code(): Int {
        return code
    }

    public fun message(): String {
        return exceptionMessage
    }

    companion object {

        private fun getMessage(response: Response): String {
            Objects.requireNonNull(response, "response == null")
            // For example, status 404 with reason "Not Found" gives "HTTP 404 Not Found".
            return "HTTP " + response.code() + " " + response.message()
        }
    }
}
