/*
 * Looks up each incoming indexed member in the owning flow's list by equality and forwards the
 * cached match, with the incoming index, to the downstream collector, or null when nothing
 * matches.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * 在内存缓存中查找匹配的成员，并通知下游收集者
 */
class MatchingMemberCollector constructor(private val collector: FlowCollector<IndexedValue<LocalGroupMember>?>, private val flow: MatchingMemberFlow) : FlowCollector<IndexedValue<LocalGroupMember>?> {
    override suspend fun emit(value: IndexedValue<LocalGroupMember>?) {
        // When driven by MatchingMemberFlow the value is non-null, since its source flow has a
        // non-null element type.
        val element = value!!
        // 去遍历内存缓存去找到匹配的
        val find = flow.list.find {
            it == element.value
        }
        val result = find?.let {
            Logz.d("找到了 $find ${element.index}")
            IndexedValue(element.index, it)
        }
        // 通知
        collector.emit(result)
    }
}
