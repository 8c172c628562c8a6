/*
 * Flow collector that logs and removes each received member from the given list, matching by
 * equality.
 */
package com.dorvinia.squeak.im.im.utils.groupmember

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import kotlinx.coroutines.flow.FlowCollector

class CacheRemoveCollector(private val list: MutableList<LocalGroupMember>) : FlowCollector<LocalGroupMember> {
    override suspend fun emit(value: LocalGroupMember) {
        Logz.d("更新内存缓存 删除数据 %s", value)
        list.remove(value)
    }
}
