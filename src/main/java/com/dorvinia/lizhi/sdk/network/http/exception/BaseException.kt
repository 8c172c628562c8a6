package com.dorvinia.lizhi.sdk.network.http.exception

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * An HTTP failure as code and message: the HTTP status of an OkHttpException, or one of the
 * codes below for a failure without a status.
 */
class BaseException(val code: Int, override val message: String?) : Exception(message) {

    companion object {
        const val UNKNOWN = -1
        const val TIMEOUT = -2
        const val UNKNOWN_HOST = -3
        const val NETWORK = -4
        const val PARSE = -5

        @JvmStatic
        fun handleException(e: Throwable): BaseException = when (e) {
            is BaseException -> e
            is OkHttpException -> BaseException(e.code(), e.message())
            is SocketTimeoutException -> BaseException(TIMEOUT, e.message)
            is UnknownHostException -> BaseException(UNKNOWN_HOST, e.message)
            is IOException -> BaseException(NETWORK, e.message)
            is com.google.gson.JsonParseException -> BaseException(PARSE, e.message)
            else -> BaseException(UNKNOWN, e.message)
        }
    }
}
