/*
 * Fetches the members of a group for the given type and returns a deferred, nullable response
 * builder.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

class GroupNumberListRequest(private val groupId: Long, private val type: Int) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder?> {
        // The second argument is always an empty string, so only the group id and type vary
        // between calls.
        return IMSceneWrapperKT.getGroupMembers(groupId, "", type)
    }

}
