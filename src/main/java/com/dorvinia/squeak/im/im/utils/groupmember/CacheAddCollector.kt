/*
 * Collects members from a flow and appends each one to the caller's shared in-memory list.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.FlowCollector

/**
 *
 * 当新增的时候 去缓存里面添加数据
 */
class CacheAddCollector constructor(private val list: MutableList<LocalGroupMember>) : FlowCollector<LocalGroupMember> {
    override suspend fun emit(value: LocalGroupMember) {
        Logz.d("更新内存缓存 添加数据 %s", value)
        // Duplicates are not checked, so repeated emissions add repeated entries.
        list.add(value)
    }
}
