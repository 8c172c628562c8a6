/*
 * Immutable holder pairing an integer id with optional untyped extra data, plus two integer reason
 * constants.
 */
package com.dorvinia.squeak.usermodule.friendpage.event

data class RequireRefreshFakeEvent(val id: Int, val attachInfo: Any? = null) {

    companion object {
        val REFRESH_REASON_WISH = 1
        val REFRESH_REASON_MOOD = 2
    }
}
