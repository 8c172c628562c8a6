package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchHeads
import kotlinx.coroutines.Deferred

/**
 * Singleton zero-argument function that sends the argument-free online voice-match heads request
 * and returns its Deferred builder, which may be null.
 */
internal object RequestOnlineVoiceMatchHeadsRequest :
  Function0<Deferred<ResponseOnlineVoiceMatchHeads.Builder?>> {

  override fun invoke(): Deferred<ResponseOnlineVoiceMatchHeads.Builder?> {
    return PartySceneWrapperKT.sendRequestOnlineVoiceMatchHeads()
  }

}
