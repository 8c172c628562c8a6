/*
 * Staggers requests by index: index 0 runs at once, while index 3 waits 1500 ms.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import kotlin.collections.IndexedValue
import kotlinx.coroutines.delay

suspend fun queryHttpRouterDelay(value: IndexedValue<String>) {
    //按序号依次延迟500ms请求
    delay(value.index * 500L)
}
