/*
 * Wraps a join-group request that carries only the group id as a no-argument function returning a
 * deferred, nullable response builder that the caller awaits.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

class ApplyJoinGroupRequest(private val groupId: Long) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup.Builder?> {
        return IMSceneWrapperKT.applyJoinGroup(groupId)
    }
}
