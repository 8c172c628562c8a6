package com.zentezo.component.tekiapm.tracer.startup

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * A point in time (or a span) on both clocks: uptime (SystemClock.uptimeMillis) and wall-clock.
 */
class LaunchTime(val uptimeMillis: Long, val systemTimeMillis: Long) {

    fun uptime(unit: TimeUnit): Long = unit.convert(uptimeMillis, TimeUnit.MILLISECONDS)

    operator fun minus(other: LaunchTime): LaunchTime =
        LaunchTime(uptimeMillis - other.uptimeMillis, systemTimeMillis - other.systemTimeMillis)

    override fun toString(): String = "LaunchTime(uptimeMillis=$uptimeMillis)"

    companion object {
        fun now(): LaunchTime = LaunchTime(SystemClock.uptimeMillis(), System.currentTimeMillis())

        /**
         * The time at the given uptime, with the wall-clock moved back by as much.
         */
        fun atUptime(uptimeMillis: Long): LaunchTime {
            val now = now()
            return LaunchTime(uptimeMillis, now.systemTimeMillis - (now.uptimeMillis - uptimeMillis))
        }
    }
}

/**
 * One launch, from its start (the process start for a cold launch, the first activity callback
 * otherwise) until the launched activity's window first had focus.
 */
class AppLaunch(
    val preLaunchState: PreLaunchState,
    val start: LaunchTime,
    val end: LaunchTime
) {

    val duration: LaunchTime
        get() = end - start

    val isColdLaunch: Boolean
        get() = preLaunchState.isColdLaunch

    override fun toString(): String =
        "AppLaunch(preLaunchState=$preLaunchState, start=$start, end=$end)"

    companion object {
        /**
         * Called on the main thread for each launch that the startup tracker sees end.
         */
        @JvmStatic
        val onAppLaunchListeners: MutableList<(AppLaunch) -> Unit> = mutableListOf()
    }
}
