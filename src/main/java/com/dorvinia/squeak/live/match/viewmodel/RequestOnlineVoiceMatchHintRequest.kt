package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchHint
import kotlinx.coroutines.Deferred

/**
 * Singleton zero-argument function that sends the argument-free online voice-match hint request
 * and returns its Deferred builder, which may be null.
 */
internal object RequestOnlineVoiceMatchHintRequest :
  Function0<Deferred<ResponseOnlineVoiceMatchHint.Builder?>> {

  override fun invoke(): Deferred<ResponseOnlineVoiceMatchHint.Builder?> {
    return PartySceneWrapperKT.sendRequestOnlineVoiceMatchHint()
  }

}
