/*
 * Returns the friend-list manager when curType equals TYPE_FRIEND_LIST, and FriendMightKnowManager
 * for any other value.
 */
package com.dorvinia.squeak.common.base.manager.friendlist

object FriendManagerFactory {
    fun getSingleFriendManager(): IFriendsManager {
        return if (curType == TYPE_FRIEND_LIST)
            FriendListManager
        else
            FriendMightKnowManager
    }

    var TYPE_FRIEND_LIST = 0

    var TYPE_FRIEND_MIGHT_KNOW = 1

    var curType = TYPE_FRIEND_LIST
}
