/*
 * Forwards a member to the wrapped collector only when the owning InCacheFlow's list contains it,
 * so only already-cached members pass.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.FlowCollector

class InCacheCollector(private val collector: FlowCollector<LocalGroupMember>, private val owner: InCacheFlow) :
    FlowCollector<LocalGroupMember> {

    override suspend fun emit(value: LocalGroupMember) {
        if (owner.list.contains(value)) {
            collector.emit(value)
        }
    }
}
