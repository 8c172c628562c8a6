package com.dorvinia.cylavik.lzlogan.common

import android.util.Log
import com.google.gson.GsonBuilder

/**
 * Turns what is logged into the text of a record.
 */
object LogzConvert {
    private val gson by lazy { GsonBuilder().serializeNulls().create() }
    private val prettyGson by lazy { GsonBuilder().serializeNulls().setPrettyPrinting().create() }

    /**
     * The formatted message followed by the throwable's stack trace; the arguments are appended
     * when they do not fit the message's format.
     */
    @JvmStatic
    fun getCombineLogMsg(t: Throwable?, msg: String?, vararg args: Any?): String? {
        val text = when {
            msg == null -> null
            args.isEmpty() -> msg
            else -> try {
                String.format(msg, *args)
            } catch (e: Exception) {
                args.fold(msg) { acc, arg -> "$acc $arg" }
            }
        }
        val trace = t?.let { Log.getStackTraceString(it) }
        return when {
            text == null -> trace
            trace == null -> text
            else -> "$text\n$trace"
        }
    }

    /**
     * The text of a logged object: strings and primitives as they are, throwables as their stack
     * trace, anything else as JSON — on one line at parser level 0, indented at level 2, and at
     * level 1 (the default) as its toString when the class has its own, else as JSON.
     */
    @JvmStatic
    fun objectToString(any: Any?, parserLevel: Int): String? {
        return when (any) {
            null -> null
            is String -> any
            is Number, is Boolean, is Char -> any.toString()
            is Throwable -> Log.getStackTraceString(any)
            else -> try {
                when (parserLevel) {
                    0 -> gson.toJson(any)
                    2 -> prettyGson.toJson(any)
                    else -> if (hasOwnToString(any)) any.toString() else gson.toJson(any)
                }
            } catch (e: Exception) {
                any.toString()
            }
        }
    }

    private fun hasOwnToString(any: Any): Boolean = try {
        any.javaClass.getMethod("toString").declaringClass != Any::class.java
    } catch (e: Exception) {
        false
    }
}
