/*
 * Declares the callback through which listeners receive the updated friend list.
 */
package com.dorvinia.squeak.common.base.friendfetch

interface FriendListObserver {
    //接受到了好友列表更新
    fun updateFriendData(dataList: List<FriendWrapperEntity>)
}
