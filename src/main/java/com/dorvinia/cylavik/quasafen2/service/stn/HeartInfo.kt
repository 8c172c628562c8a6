package com.dorvinia.cylavik.quasafen2.service.stn

/**
 * What the smart heartbeat reports to the service (INetHook.reportSmartHeart): the current gap and
 * the heartbeats answered and missed at that gap.
 */
class HeartInfo(var heartBeatGap: Long) {
    var successCount = 0
    var failCount = 0
    var lastBeatTime = 0L

    override fun toString() = "HeartInfo(gap=$heartBeatGap, success=$successCount, fail=$failCount)"
}
