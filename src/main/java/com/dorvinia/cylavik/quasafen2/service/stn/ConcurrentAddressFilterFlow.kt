/*
 * Wraps an upstream address flow so each collection filters through a
 * ConcurrentAddressFilterCollector bound to this instance, which is why its connector and
 * ConcurrentSkipListSet are public.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import java.util.concurrent.ConcurrentSkipListSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConcurrentAddressFilterFlow(
    private val flow: Flow<InAddress>,
    val connector: ITConnector,
    val set: ConcurrentSkipListSet<InAddress>
) : Flow<InAddress> {
    override suspend fun collect(collector: FlowCollector<InAddress>) {
        flow.collect(ConcurrentAddressFilterCollector(collector, this))
    }
}
