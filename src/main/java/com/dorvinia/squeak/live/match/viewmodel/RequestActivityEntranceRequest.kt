/*
 * Zero-argument function that captures a type, a keyword and a JSON string. Each invoke sends the
 * match-module activity entrance request with them and returns its Deferred result.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseActivityIconEntrance
import kotlinx.coroutines.Deferred

internal class RequestActivityEntranceRequest(
  private val type: Int,
  private val keyword: String,
  private val afJson: String
) :
  Function0<Deferred<ResponseActivityIconEntrance.Builder?>> {

  override fun invoke(): Deferred<ResponseActivityIconEntrance.Builder?> {
    return PartySceneWrapperKT.sendRequestMatchModuleActivityEntranceAsync(type, keyword, afJson)
  }

}
