/*
 * Holds a group id and, when invoked, starts fetching that group's notice, returning a deferred
 * response builder that may be null.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

class GroupNoticeRequest(private val groupId: Long) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.Builder?> {
        return IMSceneWrapperKT.getGroupNotice(groupId)
    }
}
