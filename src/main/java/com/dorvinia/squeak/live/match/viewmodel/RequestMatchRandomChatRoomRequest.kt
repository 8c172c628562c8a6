/*
 * Zero-argument function that holds a KeyWord and an entry type. Each invoke sends a random
 * chat-room match request with them and returns the Deferred builder, which may be null.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.KeyWord
import kotlinx.coroutines.Deferred

internal class RequestMatchRandomChatRoomRequest(private val keyword: KeyWord, private val entryType: Int) :
  Function0<Deferred<ResponseMatchRandomChatRoom.Builder?>> {

  override fun invoke(): Deferred<ResponseMatchRandomChatRoom.Builder?> {
    return PartySceneWrapperKT.sendRequestMatchRandomChatRoomAsync(keyword, entryType)
  }

}
