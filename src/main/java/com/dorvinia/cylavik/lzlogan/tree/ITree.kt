/*
 * Offers level helpers from verbose to error that drop null input and forward to three abstract
 * log methods. One takes any object, one a message with format args, and one a throwable with an
 * optional message. Implementers supply those three and may override the tag.
 */
package com.dorvinia.cylavik.lzlogan.tree

import android.util.Log

/**
 * Common log interface
 *
 */
interface ITree {
    /**
     * A Tag for log output
     */
    val tag : String get() {
        // Used whenever an implementer does not override tag.
        return "EMPTY_TAG"
    }

    /**
     * A Log verbose level
     */
    fun v(message: String?) {
        // The empty array selects the message-with-args overload rather than the object one.
        message?.let { log(Log.VERBOSE, it, arrayOf()) }
    }

    fun v(message: String?, vararg args: Any?) {
        message?.let { log(Log.VERBOSE, it, args) }
    }

    fun v(t: Throwable?) {
        t?.let { log(Log.VERBOSE, it, null, arrayOf()) }
    }

    fun v(t: Throwable?, message: String?, vararg args: Any?) {
        // Logs when at least one of throwable or message is present, passing the other through
        // even if null.
        if (t != null || message != null) {
            log(Log.VERBOSE, t, message, args)
        }
    }

    fun v(o: Any?) {
        o?.let { log(Log.VERBOSE, it) }
    }

    /**
     * A Log debug level
     */
    fun d(o: Any?) {
        o?.let { log(Log.DEBUG, o) }
    }

    fun d(message: String?) {
        // With only two arguments, the string goes to the log(level, Any?) overload. Plain-string
        // d, w and e behave this way, while v and i use the message path.
        message?.let { log(Log.DEBUG, it) }
    }

    fun d(message: String?, vararg args: Any?) {
        message?.let { log(Log.DEBUG, it, args) }
    }

    fun d(t: Throwable?) {
        t?.let { log(Log.DEBUG, it, null, arrayOf()) }
    }

    fun d(t: Throwable?, message: String?, vararg args: Any?) {
        if (t != null || message != null) {
            log(Log.DEBUG, t, message, args)
        }
    }

    /**
     * A Log info level
     */
    fun i(o: Any?) {
        o?.let { log(Log.INFO, it) }
    }

    fun i(message: String?) {
        // Like v(message), this uses an empty args array, so the string takes the message path.
        message?.let { log(Log.INFO, it, arrayOf()) }
    }

    fun i(message: String?, vararg args: Any?) {
        message?.let { log(Log.INFO, it, args) }
    }

    fun i(t: Throwable?) {
        t?.let { log(Log.INFO, it, null, arrayOf()) }
    }

    fun i(t: Throwable?, message: String?, vararg args: Any?) {
        if (t != null || message != null) {
            log(Log.INFO, t, message, args)
        }
    }

    /**
     * A Log warning level
     */
    fun w(o: Any?) {
        o?.let { log(Log.WARN, it) }
    }

    fun w(message: String?) {
        message?.let { log(Log.WARN, it) }
    }

    fun w(message: String?, vararg args: Any?) {
        message?.let { log(Log.WARN, it, args) }
    }

    fun w(t: Throwable?) {
        t?.let { log(Log.WARN, it, null, arrayOf()) }
    }

    fun w(t: Throwable?, message: String?, vararg args: Any?) {
        if (t != null || message != null) {
            log(Log.WARN, t, message, args)
        }
    }

    /**
     * A Log error level
     */
    fun e(o: Any?) {
        o?.let { log(Log.ERROR, it) }
    }

    fun e(message: String?) {
        message?.let { log(Log.ERROR, it) }
    }

    fun e(message: String?, vararg args: Any?) {
        message?.let { log(Log.ERROR, it, args) }
    }

    fun e(t: Throwable?) {
        t?.let { log(Log.ERROR, it, null, arrayOf()) }
    }

    fun e(t: Throwable?, message: String?, vararg args: Any?) {
        if (t != null || message != null) {
            log(Log.ERROR, t, message, args)
        }
    }

    /**
     * Receives every object helper's value, plus plain strings from d, w and e.
     */
    fun log(level: Int,  any: Any?)

    /**
     * Also receives v(message) and i(message) with an empty args array.
     */
    fun log(level: Int,  message: String?, args: Array<out Any?>)

    /**
     * Called from the helpers with at least one of throwable or message non-null.
     */
    fun log(level: Int,  throwable: Throwable?, message: String?, args: Array<out Any?>)
}
