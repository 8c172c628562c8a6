/*
 * Persists the last accepted sync in a private SharedPreferences file named ntp, so RealNtpImpl
 * can restore it after a restart. cache writes all fields in one editor and commits them with the
 * asynchronous apply. The getters return -1 for any missing key, and hasCache tests only the
 * derived boot-time key.
 */
package com.zentezo.component.basetool.ntp

import android.content.Context

/**
 * 手动缓存 NTP 时间
 */
class TimeCache(context: Context) {
    private val sharedPreferences = context.getSharedPreferences("ntp", Context.MODE_PRIVATE)

    /**
     * 缓存 NTP 时间，用于下次启动时直接加载上次同步的 NTP 结果
     */
    fun cache(sntpTime: Long, uptime: Long, rtDelay: Long, timeOffset: Long) {
        sharedPreferences.edit().run {
            putLong(KEY_CACHED_DEVICE_UPTIME, uptime)
            putLong(KEY_CACHED_SNTP_TIME, sntpTime)
            putLong(KEY_CACHED_ROUND_TRIP_DELAY, rtDelay)
            putLong(KEY_CACHED_TIME_OFFSET, timeOffset)
            // Stores the wall-clock instant of boot as sntpTime minus uptime. Example: an sntpTime
            // of 1,700,000,060,000 and an uptime of 60,000 give 1,700,000,000,000.
            putLong(KEY_CACHED_BOOT_TIME, sntpTime - uptime)
            apply()
        }
    }

    /**
     * 清空缓存
     */
    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * 获取上次同步得到的 rt_delay
     */
    fun getSavedRTT(): Long {
        return sharedPreferences.getLong(KEY_CACHED_ROUND_TRIP_DELAY, -1L)
    }

    /**
     * 获取上次同步得到的 ntp 时间
     */
    fun getSavedSntpTime(): Long {
        return sharedPreferences.getLong(KEY_CACHED_SNTP_TIME, -1L)
    }

    /**
     * 获取上次同步的 offset
     */
    fun getSavedTimeOffset(): Long {
        return sharedPreferences.getLong(KEY_CACHED_TIME_OFFSET, -1L)
    }

    /**
     * 获取上次同步的 uptime
     */
    fun getSavedUpTime(): Long {
        return sharedPreferences.getLong(KEY_CACHED_DEVICE_UPTIME, -1L)
    }

    /**
     * 是否已经有缓存
     */
    fun hasCache(): Boolean {
        // The cache counts as present only when that derived boot time is positive; after clear,
        // this returns false.
        return sharedPreferences.getLong(KEY_CACHED_BOOT_TIME, -1L) > 0
    }

    companion object {
        const val KEY_CACHED_BOOT_TIME = "lz.cached_boot_time" // 启动时间
        const val KEY_CACHED_SNTP_TIME = "lz.cached_sntp_time" // NTP 授时服务得到的时间
        const val KEY_CACHED_DEVICE_UPTIME = "lz.cached_device_uptime" // 手机 uptime
        const val KEY_CACHED_ROUND_TRIP_DELAY = "lz.cached_round_trip_delay" // 往返耗时
        const val KEY_CACHED_TIME_OFFSET = "lz.cached_time_offset" // 时间偏移
    }
}
