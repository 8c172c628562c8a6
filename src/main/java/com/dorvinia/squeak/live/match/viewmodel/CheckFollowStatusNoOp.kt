/*
 * Zero-argument callback that does nothing when invoked, filling a Function0<Unit> slot.
 */
package com.dorvinia.squeak.live.match.viewmodel

internal object CheckFollowStatusNoOp : Function0<Unit> {
  override fun invoke() {
    // DO NOTHING
  }
}
