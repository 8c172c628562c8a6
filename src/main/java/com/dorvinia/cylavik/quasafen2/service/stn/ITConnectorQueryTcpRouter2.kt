/*
 * Records how long resolving took, logs the resolved addresses, and returns them as a flow.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import java.util.Arrays
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

/**
 * 记录 DNS 解析耗时并打印结果，再把地址逐个转成 flow
 */
private fun queryTcpRouterResult(
    result: Array<InAddress>,
    start: Ref.LongRef
): Flow<InAddress> {
    // The elapsed time is now minus start.element; for example, a start of 1000 and a now of 1250
    // records 250.
    ITHttpUtils.setMDNSResolveTime(NetUtil.now() - start.element)
    NetUtil.logger.info("queryTcpRouter got DNS: {}", Arrays.toString(result))
    // The flow emits the addresses in array order; an empty array gives a flow that completes
    // without emitting anything.
    return result.asFlow()
}
