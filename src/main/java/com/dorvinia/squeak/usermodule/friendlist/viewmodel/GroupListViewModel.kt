/*
 * Fetches groups through MyRoomGroupManager and posts each page to listRefreshSuccess as ListData,
 * with isLoadMore false for the first page and true for later ones. The two getListAtMore
 * overloads differ only in whether a userId is forwarded. Because both post to the same LiveData,
 * observers cannot tell which overload produced a page. Load-more failures from either overload
 * post true to listRefreshFailed.
 */
package com.dorvinia.squeak.usermodule.friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.squeak.common.base.manager.friendlist.MyRoomGroupManager
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupListViewModel : ViewModel() {

    var listRefreshSuccess = MutableLiveData<ListData>()
    var listRefreshFailed = MutableLiveData<Boolean>()

    fun getListAtFirst() {
        MyRoomGroupManager.getGroupList(object :
            MyRoomGroupManager.IGetListListener {
            override fun onGetListSuccess(
                userList: MutableList<ZYGroupModelPtlbuf.Group>,
                isLastTag: Boolean
            ) {
                listRefreshSuccess.postValue(ListData(userList, false, isLastTag))
            }

            // The failure is swallowed, so listRefreshFailed only ever reports load-more failures.
            override fun onGetListFailed(failType: Int) {
            }
        })
    }

    fun getListAtMore() {
        MyRoomGroupManager.requestGroupListAtMore(object :
            MyRoomGroupManager.IGetListListener {
            override fun onGetListFailed(failType: Int) {
                listRefreshFailed.postValue(true)
            }

            override fun onGetListSuccess(
                userList: MutableList<ZYGroupModelPtlbuf.Group>,
                isLastTag: Boolean
            ) {
                listRefreshSuccess.postValue(ListData(userList, true, isLastTag))
            }
        })
    }

    /**
     * userId is forwarded as the second argument of requestGroupListAtMore; everything else
     * matches the overload without it.
     */
    fun getListAtMore(userId: Long) {
        MyRoomGroupManager.requestGroupListAtMore(object :
            MyRoomGroupManager.IGetListListener {
            override fun onGetListFailed(failType: Int) {
                listRefreshFailed.postValue(true)
            }

            override fun onGetListSuccess(
                userList: MutableList<ZYGroupModelPtlbuf.Group>,
                isLastTag: Boolean
            ) {
                listRefreshSuccess.postValue(ListData(userList, true, isLastTag))
            }
        }, userId)
    }


    /**
     * groups is the list the manager handed to the callback, stored without a copy here.
     */
    class ListData(
        var groups: MutableList<ZYGroupModelPtlbuf.Group>,
        var isLoadMore: Boolean,
        var isLastPag: Boolean
    )
}
