/*
 * Contract for a paged user-suggestion source: first and more requests deliver pages to
 * IGetFriendListListener, select and unSelect maintain a selection, and shareSelectedFriend sends
 * it through the service given to setShareService.
 */
package com.dorvinia.squeak.common.base.manager.friendlist

import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareFriendListService
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.user

interface IFriendsManager {

    fun requestFriendListAtFirst(listener: IGetFriendListListener?)

    fun requestFriendListAtMore(listener: IGetFriendListListener?)

    fun getFriendList(listener: IGetFriendListListener?)

    fun isSelect(user: user): Boolean

    fun select(user: user)

    fun unSelect(user: user)

    fun remove(user: user)

    fun friendCount(): Int

    fun selectCount(): Int

    fun setShareService(shareFriendList: ShareFriendListService?)

    fun toShare(user: user)

    fun requestShareQueue()

    fun shareSelectedFriend()

    fun clearSelectedFriend()

    interface IGetFriendListListener {

        // isLastTag tells the caller whether more pages remain to request.
        fun onGetFriendListSuccess(userList: List<user>, isLastTag: Boolean)

        // FriendMightKnowManager passes 1 for a non-zero response code and 2 for a failed request.
        fun onGetFriendListFailed(failType: Int)
    }

    data class ShareData(val user: user)
}
