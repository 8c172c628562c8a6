/*
 * Zero-argument function that requests the online voice-match background for a keyword string on
 * each invoke. It returns the Deferred builder, which may be null.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceMatchBgByKeyWord
import kotlinx.coroutines.Deferred

internal class RequestOnlineMatchBgRequest(private val keyword: String) :
  Function0<Deferred<ResponseGetOnlineVoiceMatchBgByKeyWord.Builder?>> {

  override fun invoke(): Deferred<ResponseGetOnlineVoiceMatchBgByKeyWord.Builder?> {
    return PartySceneWrapperKT.sendRequestGetOnlineVoiceMatchBgByKeyWordAsync(keyword)
  }

}
