/*
 * The opposite of the in-cache filter: drops any member the owning NotInCacheFlow's list contains
 * and forwards the rest, so only uncached members pass.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.FlowCollector

class NotInCacheCollector(private val collector: FlowCollector<LocalGroupMember>, private val owner: NotInCacheFlow) :
    FlowCollector<LocalGroupMember> {

    override suspend fun emit(value: LocalGroupMember) {
        if (owner.list.contains(value)) {
            return
        }
        collector.emit(value)
    }
}
