package com.dorvinia.squeak.usermodule.friendpage.models.bean

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity

class FriendsLine: MultiItemEntity {
    companion object {
        const val TYPE_FRIENDS =100
        const val TYPE_ONLY_ME = TYPE_FRIENDS + 1
    }

    var type = TYPE_FRIENDS
    var itemLeft: FriendsItem? = null
    var itemCenter: FriendsItem? = null
    var itemRight: FriendsItem? = null

    var isLoading = false

    private var itemId = -1L
    fun getRvItemId(): Long {
        // Any id of 0 or below is computed again on each call. A string hash can be negative, and
        // then it is never cached.
        if (itemId <= 0) {
            if (type == TYPE_ONLY_ME) { //仅仅自己一行
                // The "only me" row always uses this fixed id.
                itemId = 48626
            } else { //仅前面3个
                val leftId = itemLeft?.user?.simpleUser?.userId ?: 0L
                val centerId = itemCenter?.user?.simpleUser?.userId ?: 0L
                val rightId = itemRight?.user?.simpleUser?.userId ?: 0L
                // 三个都为0时保持未生成状态
                if (leftId != 0L || centerId != 0L || rightId != 0L) {
                    // For example, ids 5, 0 and 7 hash the string "100507".
                    itemId = ("${TYPE_FRIENDS}${leftId}${centerId}${rightId}").hashCode().toLong()
                }
            }
        }
        return itemId
    }

    constructor()

    constructor(type: Int) : this() {
        this.type = type
    }

    override fun getItemType(): Int {
        return type
    }
}
