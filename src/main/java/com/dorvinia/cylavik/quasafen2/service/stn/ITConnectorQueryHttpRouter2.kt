/*
 * Builds a cold flow that asks one HTTP host for router addresses and records that host's index
 * once it answers.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.IndexedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 为第 index 个 http host 生成查询路由的 flow
 */
private fun ITConnector.queryHttpRouterFlow(
    okHost: AtomicInteger,
    bak: Boolean,
    value: IndexedValue<String>
): Flow<Array<InAddress>> = flow {
    val addresses = requestHttpRouter(value.value, bak)
    // This is reached only if the request returns without throwing, so okHost only ever receives
    // the index of a host that answered.
    okHost.set(value.index)
    emit(addresses)
}
