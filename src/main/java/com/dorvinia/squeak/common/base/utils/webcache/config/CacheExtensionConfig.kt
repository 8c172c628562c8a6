package com.dorvinia.squeak.common.base.utils.webcache.config

/**
 * Which file extensions of a page's resources the web cache keeps: static resources (pages,
 * scripts, styles, images, fonts) are cached, media streams are not.
 */
class CacheExtensionConfig {

    private val statics = hashSetOf(
        "html", "htm", "js", "ico", "css", "png", "jpg", "jpeg", "gif", "bmp", "ttf", "woff", "woff2",
        "otf", "eot", "svg", "xml", "swf", "txt", "text", "conf", "webp", "json"
    )
    private val noCache = hashSetOf("mp4", "mp3", "ogg", "avi", "wmv", "flv", "rmvb", "3gp", "m3u8", "ts")

    fun isMedia(extension: String?): Boolean = extension != null && noCache.contains(extension.lowercase())

    fun canCache(extension: String?): Boolean = extension != null && statics.contains(extension.lowercase())

    fun isHtml(extension: String?): Boolean {
        val ext = extension?.lowercase() ?: return false
        return ext == "html" || ext == "htm"
    }
}
