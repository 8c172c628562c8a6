/*
 * Builds and sends the request for a common share URL as a protobuf coroutine task. The caller
 * gets a Deferred that resolves to the response builder.
 */
package com.dorvinia.squeak.share.tiya.network

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf
import kotlinx.coroutines.Deferred

object ShareSceneWrapperKt {
    fun requestGetCommonShareUrl(
        @ShareUrlReqType type: Int,
        fromId: Long,
        timestamp: Long,
        gameId: Long?,
        appType: Int
    ): Deferred<ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation.Builder> {
        var task = PBCoTask(
            ZYUserGrowingBusinessPtlbuf.RequestOutsideInvitation.newBuilder(),
            ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation.newBuilder()
        )
        task.setOP(22548)
        task.lazySetParam {
            // Each request carries the common header from PbHeadHelper.
            it.setHead(PbHeadHelper.getPbHead())
            it.type = type
            it.fromId = fromId
            it.timestamp = timestamp
            // A null gameId is sent as 0L instead of being left unset.
            it.gameId = gameId ?: 0L
            it.appType = appType
        }
        return task.sendAsync()
    }
}
