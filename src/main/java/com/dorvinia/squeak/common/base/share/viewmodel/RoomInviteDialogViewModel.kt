/*
 * Runs two party requests for the room invite dialog: joining a room and looking up which room a
 * user is in. Both reduce the reply the same way. No response gives false and null. Any prompt is
 * shown through PromptUtil. The result is then true only when rcode is 0. The built response is
 * returned for both success and failure.
 */
package com.dorvinia.squeak.common.base.share.viewmodel

import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class RoomInviteDialogViewModel : BaseViewModel() {

    /**
     * 从房间邀请弹窗加入房间
     */
    suspend fun joinRoom(partyId: Long): Pair<Boolean, ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom?> {
        val res = commonRequestSync {
            CommonSceneWrapperKT.sendRequestMatchRandomChatRoomAsync(null, 3, partyId)
        }
        if (res == null) {
            return false to null
        }
        if (res.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(res.prompt)
        }
        // A nonzero rcode still returns the built response, so the caller can read why the join
        // failed.
        if (res.rcode != 0) {
            return false to res.build()
        }
        return true to res.build()
    }

    /**
     * 请求查询用户所在房间信息
     */
    suspend fun requestUserCurrentRoomInfo(userId: Long, includeSecret: Boolean) : Pair<Boolean, ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser?>{
        // userId and includeSecret are forwarded unchanged to the user service request.
        val res = commonRequestSync {
            (ModuleServiceUtil.UserService.scene).sendRequestGetUserCurrentRoom(userId,includeSecret)
        }
        if (res == null) {
            return false to null
        }
        if (res.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(res.prompt)
        }
        // Same rule as joinRoom: only rcode 0 yields true, but the response is returned either
        // way.
        if (res.rcode != 0) {
            return false to res.build()
        }
        return true to res.build()
    }
}
