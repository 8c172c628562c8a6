/*
 * Forwards a connection downstream only when ITConnector.onConn1Finish returns true for it, given
 * the owning flow's connector and ConcurrentSkipListSet.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import kotlinx.coroutines.flow.FlowCollector

class ConnectionFilterCollector(
    private val collector: FlowCollector<Connection>,
    private val flow: ConnectionFilterFlow,
) : FlowCollector<Connection> {
    override suspend fun emit(value: Connection) {
        if (ITConnector.onConn1Finish(flow.connector, value, flow.set)) {
            collector.emit(value)
        }
    }
}
