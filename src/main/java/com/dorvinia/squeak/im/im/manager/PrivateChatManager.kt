/*
 * Keeps one shared PrivateChatBannedInfo current from two sources: a network query started by
 * requestUserPrivateChatStatus and server pushes handled by updatePrivateChatBannedStatus. Each
 * new query cancels any query still running, so only the latest response can be applied. A push
 * overwrites both fields and posts an update event, while a successful query changes them without
 * posting one. clearPrivateChatStatus cancels the query and resets only the status, leaving
 * endTime unchanged.
 */
package com.dorvinia.squeak.im.im.manager

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.im.im.event.PrivateChatBannedStatusUpdateEvent
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Job

object PrivateChatManager {

    private const val TAG = "PrivateChatManager"

    /**
     * Only its fields are changed in this object; the reference itself is never reassigned here,
     * so a caller holding it sees later updates.
     */
    var bannedInfo: PrivateChatBannedInfo = PrivateChatBannedInfo()
        private set

    private var privateChatStatusJob: Job? = null

    /*
    * 清空当前禁用信息
    * */
    fun clearPrivateChatStatus() {
        if (privateChatStatusJob?.isActive == true) {
            privateChatStatusJob?.cancel()
        }
        bannedInfo.privateChatStatus = PrivateChatStatus.NORMAL
    }

    /*
    * 查询用户私聊状态
    * */
    fun requestUserPrivateChatStatus() {
        if (privateChatStatusJob?.isActive == true) {
            privateChatStatusJob?.cancel()
        }
        Logz.tag(TAG).d("0x5347请求开始")
        // The returned Job is kept so that the next query or a clear can cancel it.
        privateChatStatusJob = commonRequest(
            onRequest = { IMSceneWrapperKT.requestUserPrivateChatStatus() },
            onSuccess = { it: ZYUserBusinessPtlbuf.ResponseGetUserOtherStatus.Builder? -> it!!;
                val response = it.build()
                val status = response.status
                val endTime = response.endTime
                Logz.tag(TAG).d("0x5347请求结束.rcode:${it.rcode},status:$status,endTime:$endTime")
                if (it.rcode == 0) {
                    // A non-zero rcode leaves the previous status and endTime in place, and this
                    // path posts no event either way.
                    bannedInfo.privateChatStatus = status
                    bannedInfo.endTime = endTime
                }
            },
        )
    }

    /*
    * 处理通用封禁推送
    * */
    fun updatePrivateChatBannedStatus(msg: ZYUserBusinessPtlbuf.PushGeneralBannedMsg) {
        bannedInfo.privateChatStatus = msg.status
        bannedInfo.endTime = msg.endTime
        // The event is posted after both fields are written, so listeners read the pushed values.
        PrivateChatBannedStatusUpdateEvent().post()
    }

}
