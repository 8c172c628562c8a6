package com.zentezo.component.basetool.ntp

/**
 * A clock set from NTP servers.
 */
interface RealTime {
    /**
     * Starts synchronising with [hostList] (the default servers when empty).
     */
    suspend fun startSync(hostList: List<String>)

    /**
     * The NTP time in milliseconds, or null before the first sync.
     */
    fun now(): Long?

    /**
     * The NTP time, or the system time before the first sync.
     */
    fun nowForce(): Long

    fun getRoundTripDelay(): Long?

    fun getTimeOffset(): Long?
}
