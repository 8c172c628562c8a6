package com.braratix.dns.util.http

/** HTTP status 4xx (see ShortLinkExceptionFactoty). */
class ShortLinkRequestException(code: Int, message: String) : ShortLinkBaseException(code, message)

/** HTTP status 5xx (and the other failed statuses that ShortLinkExceptionFactoty sorts here). */
class ShortLinkResponseException(code: Int, message: String) : ShortLinkBaseException(code, message)

/** Any other status. */
class ShortLinkOtherException(code: Int, message: String) : ShortLinkBaseException(code, message)

/** What the helpers throw to their callers: a time-out, an I/O failure or a failed status, code -1. */
class ShortLinkTimeoutException(code: Int, message: String) : ShortLinkBaseException(code, message)
