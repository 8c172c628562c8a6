/*
 * Opens a connection to one indexed address and emits the result into the enclosing flow.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlin.collections.IndexedValue
import kotlinx.coroutines.flow.FlowCollector

/**
 * 对该地址建立连接，并发出得到的结果
 */
private suspend fun FlowCollector<STNConnection?>.queryTcpRouterItem(
    connector: ITConnector,
    it: IndexedValue<InAddress>
) {
    // The nullable result is emitted without a check, so collectors must handle null.
    emit(connector.getConnection(1, it.value))
}
