package com.dorvinia.cylavik.sdk.webview

import java.io.InputStream

/**
 * A resource answer: the data with its type and, when known, the HTTP status and headers (status
 * 0 means none was given).
 */
class LWebResourceResponse(
    var mimeType: String?,
    var encoding: String?,
    var statusCode: Int,
    var reasonPhrase: String?,
    var responseHeaders: Map<String, String>?,
    var data: InputStream?
) {
    constructor(mimeType: String?, encoding: String?, data: InputStream?) :
            this(mimeType, encoding, 0, null, null, data)

    override fun toString(): String {
        return "WebResourceResponse mimeType:$mimeType, encoding:$encoding, statusCode:$statusCode, reasonPhrase:$reasonPhrase"
    }
}
