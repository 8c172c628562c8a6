/*
 * Starts a group-rooms fetch for one group and returns a deferred, nullable response builder.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

class GroupRoomsRequest(private val groupId: Long, private val model: GroupInfoViewModel) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupRooms.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseGetGroupRooms.Builder?> {
        // performanceId is read from the model on each invoke, so a value set after construction
        // is used on the next call; the third argument is always 1.
        return IMSceneWrapperKT.getGroupRooms(groupId, model.performanceId, 1)
    }
}
