package com.dorvinia.lizhi.sdk.network.http.exception

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * A request failure as the listener sees it: a code and a message.
 */
class BaseException(val code: Int, override val message: String?) : Exception(message) {

    companion object {
        const val ERROR_UNKNOWN = -1
        const val ERROR_TIMEOUT = -2
        const val ERROR_NETWORK = -3
        const val ERROR_PARSE = -4

        /**
         * HTTP failures keep their status code; timeouts, unreachable hosts, other I/O and parse
         * failures get their own negative codes.
         */
        @JvmStatic
        fun handleException(e: Throwable): BaseException {
            return when (e) {
                is BaseException -> e
                is OkHttpException -> BaseException(e.code(), e.message())
                is SocketTimeoutException -> BaseException(ERROR_TIMEOUT, e.message)
                is UnknownHostException -> BaseException(ERROR_NETWORK, e.message)
                is IOException -> BaseException(ERROR_NETWORK, e.message)
                is JsonParseException -> BaseException(ERROR_PARSE, e.message)
                else -> BaseException(ERROR_UNKNOWN, e.message)
            }
        }
    }
}
