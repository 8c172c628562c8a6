/*
 * Fetches the friend list through the manager from FriendManagerFactory, either as the first page
 * or as a further page, and posts each page to friendListRefreshSuccess as FriendListData.
 * isLoadMore tells observers which call produced the page: false for the first load and true for
 * more. Only load-more failures post to friendListRefreshFailed.
 */
package com.dorvinia.squeak.usermodule.friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.common.base.manager.friendlist.IFriendsManager
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

class FriendListViewModel : ViewModel() {

    var friendListRefreshSuccess = MutableLiveData<FriendListData>()
    var friendListRefreshFailed = MutableLiveData<Boolean>()

    fun getFriendListAtFirst() {
        FriendManagerFactory.getSingleFriendManager()
            .getFriendList(object : IFriendsManager.IGetFriendListListener {
                override fun onGetFriendListSuccess(
                    userList: List<ZYComuserModelPtlbuf.user>,
                    isLastTag: Boolean
                ) {
                    friendListRefreshSuccess.postValue(FriendListData(userList, false, isLastTag))
                }

                // The failType is dropped and no LiveData changes, so an observer waiting on the
                // first load receives nothing on failure.
                override fun onGetFriendListFailed(failType: Int) {
                }
            })
    }

    fun getFriendListAtMore() {
        FriendManagerFactory.getSingleFriendManager()
            .requestFriendListAtMore(object : IFriendsManager.IGetFriendListListener {
                override fun onGetFriendListFailed(failType: Int) {
                    friendListRefreshFailed.postValue(true)
                }

                override fun onGetFriendListSuccess(
                    userList: List<ZYComuserModelPtlbuf.user>,
                    isLastTag: Boolean
                ) {
                    friendListRefreshSuccess.postValue(FriendListData(userList, true, isLastTag))
                }
            })
    }

    /**
     * isLastPag carries the manager's isLastTag unchanged.
     */
    class FriendListData(var users: List<ZYComuserModelPtlbuf.user>, var isLoadMore: Boolean, var isLastPag: Boolean)
}
