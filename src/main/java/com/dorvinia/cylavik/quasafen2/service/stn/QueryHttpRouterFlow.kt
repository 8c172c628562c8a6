/*
 * Builds a cold flow that, on collection, resolves one host string into an InAddress array through
 * InAddress.parse2AppDns, logs the array and its size, then emits it once.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.IndexedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ITConnector.queryHttpRouterFlow(
    okHost: AtomicInteger,
    bak: Boolean,
    value: IndexedValue<String>,
): Flow<Array<InAddress>> {
    return flow {
        // The counter is incremented at collection start, before resolution, so it counts lookups
        // started, not ones that finished.
        okHost.incrementAndGet()
        val addr = InAddress.parse2AppDns(value.value, getReport(), bak, false)
        NetUtil.logger.info(
            "EVENT_NET  the http hc address is {},the size is ${addr.size},the host is ${value.value}",
            addr
        )
        emit(addr)
    }
}
