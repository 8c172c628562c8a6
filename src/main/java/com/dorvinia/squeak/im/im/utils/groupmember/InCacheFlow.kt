/*
 * Wraps a source flow so its collectors receive only members also found in list, which is checked
 * again at each emission.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InCacheFlow(private val flow: Flow<LocalGroupMember>, val list: List<LocalGroupMember>) : Flow<LocalGroupMember> {
    override suspend fun collect(collector: FlowCollector<LocalGroupMember>) {
        flow.collect(InCacheCollector(collector, this))
    }
}
