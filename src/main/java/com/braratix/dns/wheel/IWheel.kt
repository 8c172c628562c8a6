package com.braratix.dns.wheel

import com.braratix.dns.wheel.impl.WheelTask

/** A timing wheel of domain refreshes; delays in seconds. */
interface IWheel {
    fun addTask(task: WheelTask, delay: Int)

    fun removeTask(domain: String)

    fun start()
}
