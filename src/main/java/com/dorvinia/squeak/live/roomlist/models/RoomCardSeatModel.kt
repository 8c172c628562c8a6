/*
 * Polls a party's seat info, keeping the last response's performanceId and timeStamp privately and
 * sending them with the next request. reset returns them to empty and zero.
 */
package com.dorvinia.squeak.live.roomlist.models

import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * 轮询房间麦位信息，校正麦位信息的数据
 */

class RoomCardSeatModel {
    private var timeStamp: Long = 0
    private var performanceId: String = ""
    /**
     * 请求主房间麦位信息
     * @param isForceRefresh 是否强制刷新
     */
    suspend fun requestSeats(partyId: Long, isForceRefresh: Boolean = true): ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling? {
        val poling = commonRequestSync {
            // isForceRefresh defaults to true, so a caller that omits it always asks for a forced
            // refresh.
            PartySceneWrapperKT.sendITRequestSeatInfoPolling(partyId, performanceId, timeStamp, isForceRefresh)
        }?.build()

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
