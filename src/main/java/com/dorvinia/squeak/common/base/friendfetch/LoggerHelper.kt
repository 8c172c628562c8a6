/*
 * Sends debug logs through Logz under one fixed tag, passing args unchanged.
 */
package com.dorvinia.squeak.common.base.friendfetch

import com.dorvinia.cylavik.lzlogan.Logz

object LoggerHelper {
    val tag = "TiyaFriendListFetch"

    fun logDebug(msg: String, vararg args: Any) {
        Logz.tag(tag).d(msg, *args)
    }
}
