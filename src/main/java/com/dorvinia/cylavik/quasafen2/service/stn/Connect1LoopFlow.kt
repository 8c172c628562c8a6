/*
 * Builds a cold flow that, on collection, calls getConnection with the loop number and the indexed
 * address's value and emits that one connection.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlin.collections.IndexedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ITConnector.connect1LoopFlow(loop: Int, value: IndexedValue<InAddress>): Flow<Connection> {
    return flow {
        val connection = getConnection(loop, value.value)
        emit(connection)
    }
}
