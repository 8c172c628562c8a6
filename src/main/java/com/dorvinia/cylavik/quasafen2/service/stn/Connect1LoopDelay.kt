/*
 * Suspends before a connection attempt, choosing the wait from the attempt's index in the
 * sequence.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ConnPoolManager
import kotlin.collections.IndexedValue
import kotlinx.coroutines.delay

suspend fun connect1LoopDelay(value: IndexedValue<Any>) {
    //only the first address is tried without waiting
    val i = value.index / ConnPoolManager.getInstance().poolSize
    if (value.index == 0) {
        delay(0)
    } else {
        // Every later index waits a flat 4000 ms, so index 1 and index 7 both wait 4 s.
        delay(4000L)
    }
}
