/*
 * Exposes the groups the current user has joined as paged LiveData for a share dialog, backed by
 * one ShareGroupPagingSource created at construction; getShareGroupDatas reads the items that
 * source has accumulated across loads.
 */
package com.dorvinia.squeak.im.im.view.dialog.share.group

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.dorvinia.squeak.common.base.utils.database.dao.user.UserDao

class ShareGroupInRoomViewModel : ViewModel() {

    private val mShareGroupPagingSource: ShareGroupPagingSource

    init {
        // Falls back to user id 0 when the DAO instance or the current user's info is null.
        mShareGroupPagingSource = ShareGroupPagingSource(UserDao.getInstance()?.mineUserInfo?.id?:0L)
    }

    fun getUserJoinGroupList(): LiveData<PagingData<ShareGroupMultiItem>> {
        return Pager(PagingConfig(pageSize = 10, prefetchDistance = 1), pagingSourceFactory = {
            mShareGroupPagingSource
        }).flow
            .cachedIn(viewModelScope)
            .asLiveData()

    }

    fun getShareGroupDatas(): MutableList<ShareGroupMultiItem> {
        return mShareGroupPagingSource.getShareGroupMultiItems()
    }
}
