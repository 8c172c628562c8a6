/*
 * Group creation result event; the companion constants are its known source values.
 */
package com.dorvinia.squeak.common.base.event

class CreateGroupResultEvent(val result: String, val rcode: Int, val source: String, val groupId: Long) {
    companion object {
        const val OneVN = "1vN"
        const val CHATLIST = "chatlist"
    }

}
