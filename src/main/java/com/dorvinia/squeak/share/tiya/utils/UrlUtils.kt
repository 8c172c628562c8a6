/*
 * Returns the text after a URL's last dot, bare or with the dot; empty when no dot.
 */
package com.dorvinia.squeak.share.tiya.utils

object UrlUtils {
    fun getExtendName(url: String): String = url.substringAfterLast(".", "").let { if (it.isEmpty()) "" else it }

    fun getExtendNameWithDot(url: String): String = url.substringAfterLast(".", "").let { if (it.isEmpty()) "" else ".$it" }
}
