package com.dorvinia.squeak.usermodule.friendpage.views.widget

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

/**
 * Callbacks from friends page widgets to the page that hosts them.
 */
interface FriendsPageInterface {
    /**
     * 点击添加好友
     * @return Boolean 是否消费点击事件
     */
    fun clickAddFriends(): Boolean

    /**
     * 点击我自己的头像
     */
    fun clickMySelf()

    /**
     * 点击我自己的通知按钮
     */
    fun clickNotice()

    /**
     * 点击好友申请
     * @return Boolean 是否消费点击事件
     */
    fun clickFriendRequest(): Boolean

    /**
     * 点击好友
     * @param index Int
     * @param user UserStatus
     */
    fun clickFriend(index: Int, user: ZYComuserModelPtlbuf.UserStatus)

    fun updateListStatus(status: Int)
}
