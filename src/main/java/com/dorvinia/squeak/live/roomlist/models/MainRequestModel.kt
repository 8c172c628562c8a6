/*
 * Polls a party's main data, sending back the performanceId and timeStamp from the last response
 * with each request. reset clears both before a new party is polled.
 */
package com.dorvinia.squeak.live.roomlist.models

import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * 主数据轮询
 * @property timeStamp 时间戳
 * @property performanceId 唯一id
 */
class MainRequestModel {
    var timeStamp: Long = 0
    var performanceId: String = ""

    /**
     * 请求主数据信息
     */
    suspend fun requestMainInfo(partyId: Long): ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling? {
        val poling = commonRequestSync {
            PartySceneWrapperKT.sendITRequestPartyMainDataPolling(partyId, performanceId, timeStamp)
        }?.build()

        // The fields change only when a response arrives. A null result leaves them as they were,
        // so the next poll resends the previous values.
        poling?.let {
            this.performanceId = it.performanceId
            this.timeStamp = it.timestamp
        }

        return poling
    }

    /**
     * 重置数据
     */
    fun reset() {
        performanceId = ""
        timeStamp = 0L
    }
}
