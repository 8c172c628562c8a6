/*
 * Process-wide facade over a RealTime delegate: each call forwards to the implementation given to
 * init. Until init runs, the queries return null, startSync does nothing and nowForce falls back
 * to the system clock.
 */
package com.zentezo.component.basetool.ntp

object NtpTime : RealTime {
    @Volatile
    private var isInitialized = false
    private lateinit var ntpDelegate: RealTime

    fun init(ntpImpl: RealTime) {
        // The delegate is assigned before the volatile flag is set, so a thread that sees the flag
        // as true also sees the delegate.
        ntpDelegate = ntpImpl
        isInitialized = true
    }

    override suspend fun startSync(hostList: List<String>) {
        if (isInitialized) ntpDelegate.startSync(hostList)
    }

    override fun now(): Long? {
        return if (isInitialized) ntpDelegate.now() else null
    }

    override fun nowForce(): Long {
        return if (isInitialized) ntpDelegate.nowForce() else System.currentTimeMillis()
    }

    override fun getRoundTripDelay(): Long? {
        return if (isInitialized) ntpDelegate.getRoundTripDelay() else null
    }

    override fun getTimeOffset(): Long? {
        return if (isInitialized) ntpDelegate.getTimeOffset() else null
    }
}
