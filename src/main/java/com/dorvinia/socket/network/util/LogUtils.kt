/*
 * Static logging facade that forwards each call to the shared Logger.out with the caller's tag and
 * a fixed numeric priority.
 */
package com.dorvinia.socket.network.util

import com.zentezo.component.basetool.common.Logger
import kotlin.jvm.JvmStatic

class LogUtils {

    companion object {

        /**
         * The priorities passed below, 2 to 6, match android.util.Log's VERBOSE through ERROR
         * constants.
         */
        private val log = Logger.out

        @JvmStatic
        fun debug(tag: String, message: String?) {
            log.log(3, tag, message)
        }

        @JvmStatic
        fun error(tag: String, message: String?) {
            log.log(6, tag, message)
        }

        @JvmStatic
        fun error(tag: String, throwable: Throwable?) {
            // An empty message is sent, so only the throwable carries the detail.
            log.log(6, tag, "", throwable)
        }

        @JvmStatic
        fun info(tag: String, message: String?) {
            log.log(4, tag, message)
        }

        @JvmStatic
        fun verbose(tag: String, message: String?) {
            log.log(2, tag, message)
        }

        @JvmStatic
        fun warn(tag: String, message: String?) {
            log.log(5, tag, message)
        }
    }

}
