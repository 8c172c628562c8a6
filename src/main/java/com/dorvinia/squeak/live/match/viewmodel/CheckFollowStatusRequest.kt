/*
 * Wraps a follow-relation lookup for one user as a zero-argument function that starts the request
 * on each invoke.
 */
package com.dorvinia.squeak.live.match.viewmodel

import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseLikeUsersRelations
import kotlinx.coroutines.Deferred

internal class CheckFollowStatusRequest(private val userId: Long) :
  Function0<Deferred<ResponseLikeUsersRelations.Builder?>> {
  override fun invoke(): Deferred<ResponseLikeUsersRelations.Builder?> {
    // The single id goes into a new one-element list, and the pending Deferred builder is
    // returned.
    return PartySceneWrapperKT.sendRequestLikeUsersRelationsAsync(mutableListOf(userId))
  }

}
