/*
 * Sends a protobuf request that triggers chat list session messages and hands back the response
 * asynchronously.
 */
package com.dorvinia.squeak.common.base.network.serverpackets

import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.functions.Consumer

import kotlinx.coroutines.Deferred

object CommonSceneWrapperKT {

    /**
     * 触发聊天列表的session消息
     */
    fun requestTriggerChatListSessionMsg(sessionType: Int): Deferred<ZYUserBusinessPtlbuf.ResponseTriggerChatListSessionMsg.Builder?> {
        val req = ZYUserBusinessPtlbuf.RequestTriggerChatListSessionMsg.newBuilder()
        val resp = ZYUserBusinessPtlbuf.ResponseTriggerChatListSessionMsg.newBuilder()
        // Pairs request and response builders under operation 21297; the Consumer sets the common
        // header and the caller's sessionType.
        val task = PBCoTask(req, resp).apply {
            setOP(21297)
            lazySetParam(Consumer {
                it.head = PbHeadHelper.getPbHead()
                it.sessionType = sessionType
            })
        }
        // The Deferred's type allows a null builder, so callers must handle it.
        return task.sendAsync()
    }
}
