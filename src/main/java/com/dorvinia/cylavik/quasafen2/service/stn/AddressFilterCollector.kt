/*
 * Forwards each address downstream only when ITConnector.addIfTypeMatches returns true for it,
 * passing the owning flow's connector and set along with 1.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.FlowCollector

class AddressFilterCollector(
    private val collector: FlowCollector<InAddress>,
    private val flow: AddressFilterFlow
) : FlowCollector<InAddress> {
    override suspend fun emit(value: InAddress) {
        if (ITConnector.addIfTypeMatches(flow.connector, value, 1, flow.set)) {
            collector.emit(value)
        }
    }
}
