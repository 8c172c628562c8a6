/*
 * Wraps one group entry for a list with several item types and reports type as its item type. The
 * second constructor fixes that type to 3 and attaches the group data.
 */
package com.dorvinia.squeak.common.base.bean.im

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

/**
 * 创建约会房间列表数据
 */
class CreateMeetRoomBean(
    var type: Int,
    var isSelect: Boolean = false
) : MultiItemEntity {

    var data: ZYGroupModelPtlbuf.Group? = null

    override fun getItemType(): Int {
        return type
    }

    // 我的约会房间列表或者新建组队房间展示
    constructor(data: ZYGroupModelPtlbuf.Group?, isSelect: Boolean = false) : this(3, isSelect) {
        this.data = data
    }
}
