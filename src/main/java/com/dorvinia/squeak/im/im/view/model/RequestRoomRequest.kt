/*
 * Asks the server to match a random chat room for a keyword message, a type and a party id.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.coroutines.Deferred

class RequestRoomRequest(
    private val keyWord: ZYPartyModelPtlbuf.KeyWord,
    private val type: Int,
    private val partyId: Long
) : () -> Deferred<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.Builder?> {
    override fun invoke(): Deferred<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.Builder?> {
        // All three values are fixed at construction, so every invoke starts a new match request
        // with identical arguments and returns its own deferred result.
        return IMSceneWrapperKT.sendRequestMatchRandomChatRoomAsync(keyWord, type, partyId)
    }
}
