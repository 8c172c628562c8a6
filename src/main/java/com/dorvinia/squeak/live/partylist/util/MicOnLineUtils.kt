/*
 * Process-wide set of user ids; duplicate ids collapse, and entries stay until clear is called.
 */
package com.dorvinia.squeak.live.partylist.util

object MicOnLineUtils {

    val list = mutableSetOf<Long>()

    fun addData(userId: Long) {
        list.add(userId)
    }

    fun clear() {
        list.clear()
    }

    fun contains(userId: Long): Boolean = list.contains(userId)

}
