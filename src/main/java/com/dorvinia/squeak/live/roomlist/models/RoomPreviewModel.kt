/*
 * Enters or leaves a party preview through requestPreview, which sends the request and turns the
 * response into a success flag. requestStartPreview and requestStopPreview only fix type to 1 or
 * 0.
 */
package com.dorvinia.squeak.live.roomlist.models

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * RoomPreview逻辑层
 */

class RoomPreviewModel {
    companion object {
        const val TAG = "RoomPreviewModel"
    }

    /**
     * 请求预览直播间
     * @param partyId 语音房id
     * @param type    进入/离开 预览  1 进入预览  0 离开预览
     */
    suspend fun requestPreview(partyId: Long, type: Int): Boolean {
        val response: ZYPartyBusinessPtlbuf.ResponsePreviewParty.Builder? = commonRequestSync {
            PartySceneWrapperKT.sendITRequestPreviewRoom(partyId, type)
        }
        // When no response arrived, rcode and supportPreview print as null.
        Logz.tag(TAG).d("预览0x5795 成功 : ${response != null} | rcode : ${response?.rcode} ,canPreview : ${response?.supportPreview}")

        // Leaving needs only rcode 0, while any other type also needs supportPreview. For example,
        // rcode 0 with supportPreview false gives true for type 0 but false for type 1.
        return if (type == 0) {
            response?.build()?.rcode == 0
        } else {
            response != null && response.build()?.rcode == 0 && response.supportPreview
        }
    }

    /**
     * 请求开启预览直播间
     * @param partyId 语音房id
     */
    suspend fun requestStartPreview(partyId: Long): Boolean {
        return requestPreview(partyId, 1)
    }

    /**
     * 请求停止预览直播间
     * @param partyId 语音房id
     */
    suspend fun requestStopPreview(partyId: Long): Boolean {
        return requestPreview(partyId, 0)
    }
}
