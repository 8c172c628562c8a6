package com.dorvinia.squeak.usermodule.friendpage.models.bean

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.UserStatus

/**
 * The type passed here wins over the TYPE_EMPTY default, because the init block below runs after
 * the property initializer. Keep that order.
 */
class FriendsItem(type: Int): MultiItemEntity {
    companion object {
        /**
         * The item types are consecutive values from 1000 to 1004, so they stay apart from the
         * FriendsLine row types 100 and 101.
         */
        const val TYPE_EMPTY = 1000
        const val TYPE_PLACE = TYPE_EMPTY + 1
        const val TYPE_FRIENDS = TYPE_PLACE + 1
        const val TYPE_MY_SELF = TYPE_FRIENDS + 1
        const val TYPE_ADD_FRIENDS = TYPE_MY_SELF + 1
    }

    /**
     * 全局position，从列0开始
     */
    var index = -1
    var user: UserStatus? = null
    var type = TYPE_EMPTY
    var isCache = false

    constructor(index: Int, user: UserStatus?): this(TYPE_FRIENDS) {
        this.index = index
        this.user = user
    }

    init {
        this.type = type
    }

    /**
     * 比较内容是否相同，不比较心情id
     */
    fun equalsAnimationExpectMoodIdContent(friendsItem: FriendsItem?): Boolean {
        // Name, portrait and moodId are not compared, so a mood change alone counts as the same
        // content. Two items with null users count as equal.
        friendsItem ?: return false
        if (friendsItem.type != type) return false
        if (user?.online != friendsItem.user?.online) return false
        if (user?.simpleUser?.userId != friendsItem.user?.simpleUser?.userId) return false
        if (user?.roomId != friendsItem.user?.roomId) return false
        if (user?.subPartyType != friendsItem.user?.subPartyType) return false
        if (user?.wishId != friendsItem.user?.wishId) return false
        return true
    }

    fun equalsContent(friendsItem: FriendsItem?): Boolean {
        friendsItem ?: return false
        if (friendsItem.type != type) return false
        // The types already match here, so online status is skipped only when both items are the
        // user's own entry.
        if (user?.online != friendsItem.user?.online && friendsItem.type != TYPE_MY_SELF) return false
        if (user?.simpleUser?.userId != friendsItem.user?.simpleUser?.userId) return false
        if (user?.simpleUser?.name != friendsItem.user?.simpleUser?.name) return false
        if (user?.simpleUser?.portrait?.url != friendsItem.user?.simpleUser?.portrait?.url) return false
        if (user?.roomId != friendsItem.user?.roomId) return false
        if (user?.subPartyType != friendsItem.user?.subPartyType) return false

        if (user?.moodId != friendsItem.user?.moodId) return false
        if (user?.wishId != friendsItem.user?.wishId) return false
        return true
    }

    override fun getItemType(): Int {
        return type
    }

    fun hasMood(): Boolean {
        // A null user gives moodId 0, so this is false. It also needs a mood path that is not
        // empty.
        return (user?.moodId ?: 0) > 0 && user?.moodPath.notEmpty()
    }
}
