/*
 * Wraps a join-group request that names an inviter as a no-argument function, so the caller picks
 * when the call starts and then awaits a deferred, nullable response builder.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

class ApplyJoinGroupByInviterRequest(private val groupId: Long, private val inviterId: Long) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.Builder?> {
        return IMSceneWrapperKT.applyJoinGroup(groupId, inviterId)
    }
}
