// Stand-in for the app's fork of the SVGA animation player (com.dorvinia.squeak.base.com.opensource.svgaplayer), whose
// sources the tree does not hold: the members the app calls; frames are timed but not rendered.
package com.dorvinia.squeak.base.com.opensource.svgaplayer.utils.log

import android.util.Log

/** Logging of the player, to android.util.Log while isLogEnabled. */
object SVGALogger {

    interface ILogger {
        fun verbose(tag: String, msg: String)
        fun info(tag: String, msg: String)
        fun debug(tag: String, msg: String)
        fun warn(tag: String, msg: String)
        fun error(tag: String, msg: String)
        fun error(tag: String, error: Throwable)
        fun error(tag: String, msg: String, error: Throwable)
    }

    @JvmStatic
    var isLogEnabled = false

    private val logger = object : ILogger {
        override fun verbose(tag: String, msg: String) { Log.v(tag, msg) }
        override fun info(tag: String, msg: String) { Log.i(tag, msg) }
        override fun debug(tag: String, msg: String) { Log.d(tag, msg) }
        override fun warn(tag: String, msg: String) { Log.w(tag, msg) }
        override fun error(tag: String, msg: String) { Log.e(tag, msg) }
        override fun error(tag: String, error: Throwable) { Log.e(tag, error.message, error) }
        override fun error(tag: String, msg: String, error: Throwable) { Log.e(tag, msg, error) }
    }

    fun getSVGALogger(): ILogger? = logger
}
