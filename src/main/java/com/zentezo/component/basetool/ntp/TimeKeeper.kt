/*
 * Holds the chosen sync in memory and projects the current time from it with the monotonic
 * elapsedRealtime clock, so changes to the device's wall clock do not move the result. All fields
 * start at -1, which means empty, and save replaces all four under one lock.
 */
package com.zentezo.component.basetool.ntp

import android.os.SystemClock

/**
 * 内存缓存
 */
class TimeKeeper {
    private var sntpTime: Long = -1                         //与NTP服务器同步到的时间，用于当前时间推算
    private var uptime: Long = -1                           //同步时手机开机总时长
    private var rtDelay: Long = -1                          //上次同步与NTP服务器往返一次的时长
    private var timeOffset: Long = -1                       //上次同步与NTP服务器时钟偏移
    private var lock = Any()

    fun save(sntpTime: Long, uptime: Long, rtDelay: Long, timeOffset: Long) {
        synchronized(lock) {
            this.sntpTime = sntpTime
            this.uptime = uptime
            this.rtDelay = rtDelay
            this.timeOffset = timeOffset
        }
    }

    fun getSyncTime(): Long {
        synchronized(lock) {
            return sntpTime
        }
    }

    /**
     * 是否已经有时间
     */
    fun hasTheTime(): Boolean {
        return sntpTime != -1L
    }

    /**
     * 获取当前时间，会根据 uptime 递增，不会出现时间回调
     */
    fun now(): Long {
        val upTime = SystemClock.elapsedRealtime()
        // Adds the time elapsed since the sync. Example: an sntpTime of 1,700,000,000,000, an
        // uptime of 5,000 and an elapsedRealtime of 65,000 give 1,700,000,060,000.
        return sntpTime + (upTime - uptime)
    }

    fun getRoundTripDelay(): Long {
        synchronized(lock) {
            return rtDelay
        }
    }

    fun getTimeOffset(): Long {
        synchronized(lock) {
            return timeOffset
        }
    }
}
