package com.braratix.dns.wheel.impl

import com.braratix.dns.wheel.IWheel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * wheelCycle / interval slots, one tick every interval seconds. A delay is rounded up to whole
 * ticks (at least one); delays beyond one turn wait for further rounds. A domain holds one
 * task at a time: adding it again replaces the earlier one.
 */
class WheelTimer(wheelCycle: Int, private val interval: Int) : IWheel {

    private class Entry(val task: WheelTask, var rounds: Int)

    private val slots = Array(maxOf(1, wheelCycle / maxOf(1, interval))) { mutableListOf<Entry>() }

    private var cursor = 0

    private var executor: ScheduledExecutorService? = null

    @Synchronized
    override fun addTask(task: WheelTask, delay: Int) {
        removeTask(task.domain)
        val ticks = maxOf(1, (delay + interval - 1) / maxOf(1, interval))
        slots[(cursor + ticks) % slots.size].add(Entry(task, (ticks - 1) / slots.size))
    }

    @Synchronized
    override fun removeTask(domain: String) {
        slots.forEach { slot -> slot.removeAll { it.task.domain == domain } }
    }

    @Synchronized
    override fun start() {
        if (executor != null) return
        executor = Executors.newSingleThreadScheduledExecutor().also {
            it.scheduleAtFixedRate({ tick() }, interval.toLong(), interval.toLong(), TimeUnit.SECONDS)
        }
    }

    private fun tick() {
        val due = synchronized(this) {
            cursor = (cursor + 1) % slots.size
            val slot = slots[cursor]
            val ready = slot.filter { it.rounds == 0 }
            slot.removeAll(ready)
            slot.forEach { it.rounds-- }
            ready
        }
        due.forEach { it.task.run() }
    }
}
