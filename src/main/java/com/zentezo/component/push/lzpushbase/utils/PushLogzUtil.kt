/*
 * Forwards debug, info, warning and error log calls to Logz, prefixing each tag with "LzPush:".
 * Overloads that take a tag append it to the prefix, so tag "Parse" logs under "LzPush:Parse".
 * Overloads without a tag log under the bare prefix. Each level accepts a formatted message with
 * arguments, a plain object, a throwable, or a throwable with a formatted message.
 */
package com.zentezo.component.push.lzpushbase.utils

import com.dorvinia.cylavik.lzlogan.Logz
import kotlin.jvm.JvmStatic

object PushLogzUtil {

    private const val TAG = "LzPush:"

    @JvmStatic
    fun logD(tag: String, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).d(message, *args)
    }

    @JvmStatic
    fun logW(tag: String, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).w(message, *args)
    }

    @JvmStatic
    fun logI(tag: String, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).i(message, *args)
    }

    @JvmStatic
    fun logE(tag: String, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).e(message, *args)
    }

    @JvmStatic
    fun logD(tag: String, message: Any?) {
        Logz.tag(TAG + tag).d(message)
    }

    @JvmStatic
    fun logW(tag: String, message: Any?) {
        Logz.tag(TAG + tag).w(message)
    }

    @JvmStatic
    fun logI(tag: String, message: Any?) {
        Logz.tag(TAG + tag).i(message)
    }

    @JvmStatic
    fun logE(tag: String, message: Any?) {
        Logz.tag(TAG + tag).e(message)
    }

    fun logD(tag: String, t: Throwable?) {
        Logz.tag(TAG + tag).d(t)
    }

    @JvmStatic
    fun logW(tag: String, t: Throwable?) {
        Logz.tag(TAG + tag).w(t)
    }

    fun logI(tag: String, t: Throwable?) {
        Logz.tag(TAG + tag).i(t)
    }

    @JvmStatic
    fun logE(tag: String, t: Throwable?) {
        Logz.tag(TAG + tag).e(t)
    }

    @JvmStatic
    fun logE(tag: String, t: Throwable?, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).e(t, message, *args)
    }

    @JvmStatic
    fun logW(tag: String, t: Throwable?, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).w(t, message, *args)
    }

    fun logD(tag: String, t: Throwable?, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).d(t, message, *args)
    }

    fun logI(tag: String, t: Throwable?, message: String?, vararg args: Any?) {
        Logz.tag(TAG + tag).i(t, message, *args)
    }

    /**
     * Without a tag, errors take a String or a Throwable, warnings take an object or a Throwable,
     * and debug and info take only an object. A Throwable passed to the tagless logD or logI
     * therefore resolves to the Any? overload.
     */
    @JvmStatic
    fun logE(message: String?) {
        Logz.tag(TAG).e(message)
    }

    @JvmStatic
    fun logW(message: Any?) {
        Logz.tag(TAG).w(message)
    }

    @JvmStatic
    fun logW(t: Throwable?) {
        Logz.tag(TAG).w(t)
    }

    @JvmStatic
    fun logD(message: Any?) {
        Logz.tag(TAG).d(message)
    }

    @JvmStatic
    fun logE(t: Throwable?) {
        Logz.tag(TAG).e(t)
    }

    @JvmStatic
    fun logI(message: Any?) {
        Logz.tag(TAG).i(message)
    }
}
