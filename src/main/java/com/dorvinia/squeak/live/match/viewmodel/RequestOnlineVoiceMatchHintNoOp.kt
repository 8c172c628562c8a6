package com.dorvinia.squeak.live.match.viewmodel

/**
 * Zero-argument callback that does nothing when invoked, filling a Function0<Unit> slot.
 */
internal object RequestOnlineVoiceMatchHintNoOp : Function0<Unit> {

  override fun invoke() {
    // DO NOTHING
  }

}
