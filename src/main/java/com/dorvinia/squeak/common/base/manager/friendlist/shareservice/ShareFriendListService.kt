/*
 * Defines two callbacks: sharing to one user, and a click carrying a count and a list of users.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.shareservice

import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import java.util.ArrayList

interface ShareFriendListService {
    fun toShare(user: ZYComuserModelPtlbuf.user)
    fun toShareListClick(shareCount: Int, shareUsers: ArrayList<ZYComuserModelPtlbuf.user>)
}
