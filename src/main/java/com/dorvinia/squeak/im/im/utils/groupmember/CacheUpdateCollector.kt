/*
 * Writes matched members back into the shared in-memory list at the index carried with each
 * emitted value, ignoring null emissions.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * 当 返回的结果 更新缓存
 */
class CacheUpdateCollector constructor(private val list: MutableList<LocalGroupMember>) : FlowCollector<IndexedValue<LocalGroupMember>?> {
    override suspend fun emit(value: IndexedValue<LocalGroupMember>?) {
        value?.let {
            Logz.d("更新内存缓存 UPDATE ${value.index }, ${value.value}")
            // The index must be within the list's bounds, or the set throws.
            list[value.index] = value.value
        }
    }
}
