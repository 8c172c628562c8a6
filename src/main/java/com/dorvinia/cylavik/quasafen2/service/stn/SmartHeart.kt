package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen2.utils.NetUtil

/**
 * The heartbeat of one long link connection: a noop goes out when a whole gap has passed without
 * one; an answered heartbeat counts as a success, a gap without an answer as a failure. Each
 * result is reported to the service through INetHook.reportSmartHeart.
 */
class SmartHeart(private val netHook: INetHook) {
    private val info = HeartInfo(DEFAULT_GAP)
    private var running = false

    val heartBeatGap: Long
        get() = info.heartBeatGap

    fun start() {
        running = true
        info.lastBeatTime = NetUtil.now()
    }

    fun stop() {
        running = false
    }

    /** A heartbeat went out: the next one is due a whole gap later. */
    fun reset() {
        info.lastBeatTime = NetUtil.now()
    }

    fun isTimeToBeat(now: Long): Boolean = running && now - info.lastBeatTime >= info.heartBeatGap

    /** recvHeart: a heartbeat was answered; timeout: a gap passed without an answer. */
    fun update(recvHeart: Boolean, timeout: Boolean) {
        if (recvHeart) {
            info.successCount++
        }
        if (timeout) {
            info.failCount++
            info.lastBeatTime = NetUtil.now()
        }
        netHook.reportSmartHeart(if (recvHeart) 1 else 2, info, recvHeart)
    }

    companion object {
        const val DEFAULT_GAP = 60_000L
    }
}
