/*
 * Wraps an upstream address flow so each collection goes through an AddressFilterCollector that
 * reads this instance's connector and set, so repeated collections share one set.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AddressFilterFlow(
    private val flow: Flow<InAddress>,
    val connector: ITConnector,
    val set: MutableSet<InAddress>
) : Flow<InAddress> {
    override suspend fun collect(collector: FlowCollector<InAddress>) {
        flow.collect(AddressFilterCollector(collector, this))
    }
}
