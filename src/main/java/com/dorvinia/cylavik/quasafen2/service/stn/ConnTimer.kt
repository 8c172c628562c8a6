package com.dorvinia.cylavik.quasafen2.service.stn

/**
 * Times of the long link's current connection: when its connect started (-1 once disconnected),
 * its last activity, and the address it runs on. A connection is known by its start time.
 */
class ConnTimer {
    var startTime = 0L
    var lastActiveTime = 0L
        private set
    var host: String = ""
    var port: Int = 0

    val connId: Long
        get() = startTime

    fun setLastActiveTime(time: Long) {
        lastActiveTime = time
    }
}
