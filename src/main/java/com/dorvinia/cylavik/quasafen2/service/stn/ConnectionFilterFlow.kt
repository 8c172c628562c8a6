/*
 * Wraps an upstream connection flow so each collection passes every connection through a
 * ConnectionFilterCollector bound to this instance, which reads its public connector and set.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import java.util.concurrent.ConcurrentSkipListSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionFilterFlow(
    private val flow: Flow<Connection>,
    val connector: ITConnector,
    val set: ConcurrentSkipListSet<Connection>
) : Flow<Connection> {
    override suspend fun collect(collector: FlowCollector<Connection>) {
        flow.collect(ConnectionFilterCollector(collector, this))
    }
}
