package com.dorvinia.cylavik.lzlogan.base

import android.util.Log
import androidx.annotation.IntDef

/** A log level: an android.util.Log priority. */
@IntDef(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT)
@Retention(AnnotationRetention.SOURCE)
annotation class Level

/** Where records go: 0 logcat, 1 file, 2 both. */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class PrintMode

/** How format arguments are applied: 10 appended with spaces, otherwise as String.format arguments. */
@Retention(AnnotationRetention.SOURCE)
annotation class ConvertArgByMode

/** How logged objects are turned into text: 0 one-line JSON, 1 toString or JSON, 2 indented JSON. */
@IntDef(0, 1, 2)
@Retention(AnnotationRetention.SOURCE)
annotation class Parser
