/*
 * Finds the first web-address-like span in chat text with Patterns.WEB_URL and turns it into a
 * java.net.URL, adding an http scheme when the span has none.
 */
package com.dorvinia.squeak.im.im.utils

import android.util.Patterns
import java.net.URL

/**
 * 从聊天文本里找链接：第一个像网址的片段，以及把它解析成 URL（没有协议时按 http）
 */
object ChatMessageUrlUtil {

    /**
     * 文本中第一个链接的原文，没有时为 null
     */
    @JvmStatic
    fun getUrlTextFromStringText(text: String?): String? {
        if (text.isNullOrEmpty()) {
            return null
        }
        val matcher = Patterns.WEB_URL.matcher(text)
        return if (matcher.find()) matcher.group() else null
    }

    /**
     * 文本中第一个链接解析成的 URL；没有链接或解析失败时为 null
     */
    @JvmStatic
    fun getUrlFromString(text: String?): URL? {
        val urlText = getUrlTextFromStringText(text) ?: return null
        return try {
            if (urlText.contains("://")) URL(urlText) else URL("http://$urlText")
        } catch (e: Exception) {
            null
        }
    }
}
