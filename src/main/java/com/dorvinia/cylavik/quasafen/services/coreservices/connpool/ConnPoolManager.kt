package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import com.dorvinia.socket.network.util.NetUtil

/**
 * The long link's connection pool as its connector and link see it: how many connections it
 * takes, whether it is empty, and its state; the counts are ValidStatus's.
 */
object ConnPoolManager {
    @Volatile
    var state = 0
        private set

    fun maxConnCount(): Int = ValidStatus.connPoolSize

    fun poolSize(): Int = ValidStatus.connPoolSize

    fun isPoolEmpty(): Boolean = ValidStatus.isPoolEmpty()

    fun setValid(valid: Boolean) {
        ValidStatus.connected = valid
    }

    fun updateState(state: Int) {
        NetUtil.info(NetUtil.logger, "EVENT_NET  connpool state ${this.state} -> $state")
        this.state = state
    }
}
