/*
 * Keeps one process-wide atomic counter of connections still to be validated: setting connPoolSize
 * resets it to that size, connected = true decrements it, and false increments it.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import com.dorvinia.socket.network.util.NetUtil
import kotlinx.atomicfu.atomic

/**
 * 全局连接池状态
 */
object ValidStatus {
    private val count = atomic(1)//计数小于等于0时视为已连接
    var connected
        get() = count.value <= 0
        set(value) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  set connected is " + connected + ",the count is " + count)
            if (value) {
                count.getAndDecrement()
            } else {
                count.getAndIncrement()
            }
        }
    /**
     * For example, size 3 sets count to 3, and three connected = true calls bring it to 0, so
     * connected and isPoolFull become true.
     */
    var connPoolSize: Int = 1
        set(value) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  set connPoolSize is $value")
            count.getAndSet(value)
            field = value
        }

    fun isPoolEmpty(): Boolean = count.value == connPoolSize
    fun isPoolFull(): Boolean = count.value <= 0
}
