/*
 * Turns an indexed address into a flow. The connector emits connections, and each one is mapped
 * through collectDnsResult with the address value. Any failure emits InAddress.EMPTY_ADDR instead.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlin.collections.IndexedValue

class QueryTcpRouterLambda(
    private val connector: ITConnector
) {
    suspend operator fun IndexedValue<InAddress>.invoke(): Flow<Array<InAddress>> = flow<Connection> {
        connector.emitTcpRouters(this@QueryTcpRouterLambda, this@invoke)
    }.map {
        connector.collectDnsResult(it, value)
    }.catch {
        emit(InAddress.EMPTY_ADDR)
    }

}
