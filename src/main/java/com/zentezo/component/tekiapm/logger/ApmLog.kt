/*
 * Sends debug, info, warning and error messages to a replaceable log channel under one fixed tag,
 * with the caller's section tag put before each message.
 */
package com.zentezo.component.tekiapm.logger

import android.util.Log

object ApmLog {

    var logChannel: LogChannel = LogzChannel()

    fun d(secTag: String, msg: String) {
        logChannel.log(Log.DEBUG, "TekiAPM", "$secTag - $msg")
    }

    fun e(secTag: String, msg: String) {
        logChannel.log(Log.ERROR, "TekiAPM", "$secTag - $msg")
    }

    /**
     * If msg is left out, the text reads "secTag - null", because the string template prints null
     * as is.
     */
    fun e(secTag: String, msg: String? = null, error: Throwable) {
        logChannel.log(Log.ERROR, "TekiAPM", "$secTag - $msg", error)
    }

    fun w(secTag: String, msg: String) {
        logChannel.log(Log.WARN, "TekiAPM", "$secTag - $msg")
    }

    fun i(secTag: String, msg: String) {
        logChannel.log(Log.INFO, "TekiAPM", "$secTag - $msg")
    }
}
