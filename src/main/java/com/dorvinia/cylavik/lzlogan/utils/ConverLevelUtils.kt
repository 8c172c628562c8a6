package com.dorvinia.cylavik.lzlogan.utils

import android.util.Log

object ConverLevelUtils {
    /**
     * The name of a log level (android.util.Log priorities), as written into the log files.
     */
    @JvmStatic
    fun IntLevel2String(level: Int): String = when (level) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> level.toString()
    }
}
