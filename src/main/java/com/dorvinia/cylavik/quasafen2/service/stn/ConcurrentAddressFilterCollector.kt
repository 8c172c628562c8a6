/*
 * Filters like the plain address collector but passes 2 instead of 1 to
 * ITConnector.addIfTypeMatches, using the flow's ConcurrentSkipListSet.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.FlowCollector

class ConcurrentAddressFilterCollector(
    private val collector: FlowCollector<InAddress>,
    private val flow: ConcurrentAddressFilterFlow
) : FlowCollector<InAddress> {
    override suspend fun emit(value: InAddress) {
        // Emission happens only after this check returns true, so a rejected address is dropped.
        if (ITConnector.addIfTypeMatches(
                flow.connector,
                value,
                2,
                flow.set
            )
        ) {
            collector.emit(value)
        }
    }
}
