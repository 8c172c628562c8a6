/*
 * Staggers work by its index, 300 ms apart.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlin.collections.IndexedValue
import kotlinx.coroutines.delay

/**
 * 按序号错开开始时间，每个相差 300ms
 */
private suspend fun queryTcpRouterDelay(value: IndexedValue<InAddress>) {
    // Index 0 starts at once, and index 2 waits 600 ms.
    delay(value.index * 300L)
}
