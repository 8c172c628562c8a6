/*
 * Passes the TCP router addresses attached to the given host to the ob1 callback.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddrHost
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress

/**
 * 发出 host 附带的 tcp 路由地址
 */
private suspend fun queryTcpRouterCatch(ob1: (Array<InAddress>) -> Unit, host: InAddrHost){
        // The array is passed exactly as it is returned, with no filtering.
        ob1(host.extraTcpRouter())
}
