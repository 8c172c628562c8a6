/*
 * Picks an exception type from an HTTP status: 400–499 gives a request exception, 500–599 and
 * 201–399 give a response exception, and every other code, 200 included, gives
 * ShortLinkOtherException.
 */
package com.braratix.dns.util.http

import java.net.HttpURLConnection

object ShortLinkExceptionFactoty {
    fun getException(
        code: Int,
        message: String
    ): ShortLinkBaseException {
        return if (HttpURLConnection.HTTP_BAD_REQUEST <= code && 499 >= code) {
            ShortLinkRequestException(code, message)
        } else if (HttpURLConnection.HTTP_INTERNAL_ERROR <= code && 599 >= code) {
            ShortLinkResponseException(code, message)
        } else if (HttpURLConnection.HTTP_CREATED <= code && HttpURLConnection.HTTP_OK * 2 - 1 >= code) {
            ShortLinkResponseException(code, message)
        } else {
            ShortLinkOtherException(code, message)
        }
    }
}
