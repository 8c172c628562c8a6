/*
 * Zero-argument function that starts a keyword query for the given string each time it is invoked.
 * It returns the pending Deferred, whose builder may be null.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryKeyWord
import kotlinx.coroutines.Deferred

internal class ConvertTopic2KeyWordRequest(private val keyword: String) :
  Function0<Deferred<ResponseQueryKeyWord.Builder?>> {

  override fun invoke(): Deferred<ResponseQueryKeyWord.Builder?> {
    return PartySceneWrapperKT.sendRequestRequestQueryKeyWordAsync(keyword)
  }

}
