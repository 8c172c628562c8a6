/*
 * Wraps a source flow so its collectors receive only members absent from list, checking list
 * afresh for each element through a NotInCacheCollector.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotInCacheFlow(private val flow: Flow<LocalGroupMember>, val list: List<LocalGroupMember>) :
    Flow<LocalGroupMember> {
    override suspend fun collect(collector: FlowCollector<LocalGroupMember>) {
        flow.collect(NotInCacheCollector(collector, this))
    }
}
