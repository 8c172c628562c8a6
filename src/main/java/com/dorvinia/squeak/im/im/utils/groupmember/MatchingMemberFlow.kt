/*
 * Wraps a flow of indexed members so that collecting it runs each one through
 * MatchingMemberCollector against the held list, yielding the cached match or null.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * 当遍历内存缓存 找到匹配的成员的时候 通知收集
 */
class MatchingMemberFlow constructor(
        private val flow: Flow<IndexedValue<LocalGroupMember>>,
        val list: List<LocalGroupMember>
) : Flow<IndexedValue<LocalGroupMember>?> {
    override suspend fun collect(collector: FlowCollector<IndexedValue<LocalGroupMember>?>) {
        flow.collect(MatchingMemberCollector(collector, this))
    }
}
