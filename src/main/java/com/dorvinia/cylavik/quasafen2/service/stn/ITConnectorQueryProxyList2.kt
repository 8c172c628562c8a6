/*
 * Collects ob3 and passes each array it emits to the ob1 callback, suspending until ob3 finishes.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * 改为收集 ob3，并把其结果转发出去
 */
private suspend fun queryProxyListCatch2(
    ob1: (Array<InAddress>) -> Unit,
    ob3: Flow<Array<InAddress>>
) {
    // Any exception thrown by ob3 or by ob1 propagates to the caller.
    ob3.collect {
        ob1(it)
    }
}
