/*
 * String codes sent as occasion_type in the LeaveGame event.
 */
package com.dorvinia.squeak.live.model

class LogState {
    companion object {
        const val POSITIVE = "2"
        const val NEGATIVE = "1"
        const val OTHER = "4"
        const val NET_ERROR = "3"
        const val NORMALLY = "5"
    }
}
