/*
 * Carries the HTTP status code next to the message of a failed request.
 */
package com.braratix.dns.util.http

open class ShortLinkBaseException(
    /**
     * HTTP 响应码
     */
    var code: Int, override var message: String
) :
    Exception()
