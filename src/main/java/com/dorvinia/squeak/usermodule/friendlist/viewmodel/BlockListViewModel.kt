/*
 * Loads the blocked-user list page by page and removes users from it, posting each reply as a
 * small wrapper object to one of two LiveData fields. Both requests go through commonRequest with
 * start, request, error and success callbacks. A reply that carries a prompt hands it to
 * PromptUtil whatever its rcode. Only requestBlockList guards against overlap, through
 * mIsLoadingList; it sends mPerformanceId, which freshType 1 clears first.
 */
package com.dorvinia.squeak.usermodule.friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf

class BlockListViewModel : ViewModel() {


    /**
     * postValue is used from the callbacks, so if a second result is posted before the first is
     * observed, the first can be replaced.
     */
    var mBlockListLiveData = MutableLiveData<BlockListResponseWrapper>()
    var mRemoveBlockLiveData = MutableLiveData<RemoveBlockResponseWrapper>()

    private var mPerformanceId: String = ""
    /**
     * Set in the start callback and cleared on error or success; while it is set, requestBlockList
     * returns at once, so a second call is dropped rather than queued.
     */
    private var mIsLoadingList = false

    /**
     * Only the value 1 changes behaviour here. freshType is echoed back in every wrapper so the
     * observer can tell which kind of call produced the result.
     */
    fun requestBlockList(freshType: Int) {
        if (mIsLoadingList) return
        commonRequest(
            onStartRequestBlock = {
                mIsLoadingList = true
                if (freshType == 1) {// 初始化需要清空id
                    mPerformanceId = ""
                }
            },
            onRequest = {
                CommonSceneWrapperKT.sendRequestRequestGetBlacklist(mPerformanceId)
            },
            onError = {
                mIsLoadingList = false
                mBlockListLiveData.postValue(
                    BlockListResponseWrapper(
                        freshType,
                        true,
                        null,
                        false
                    )
                )
            },
            onSuccess = {
                it ?: return@commonRequest
                mIsLoadingList = false
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    // Copies the users into a fresh ArrayList so the wrapper holds a MutableList
                    // of its own rather than the response's list.
                    val blackList = ArrayList<ZYIMModelPtlbuf.blacklistUser>()
                    blackList.addAll(it.usersList)
                    mBlockListLiveData.postValue(
                        BlockListResponseWrapper(
                            freshType,
                            it.isLastPage,
                            blackList,
                            true
                        )
                    )
                } else {
                    // A nonzero rcode is reported exactly like onError: isLastPage true, a null
                    // list and isSuccess false.
                    mBlockListLiveData.postValue(
                        BlockListResponseWrapper(
                            freshType,
                            true,
                            null,
                            false
                        )
                    )
                }
            }
        )
    }


    /**
     * There is no in-flight guard here, so overlapping removals each post their own result, tagged
     * with the userId they concern.
     */
    fun requestRemoveBlock(userId: Long) {
        commonRequest(
            scope = viewModelScope,
            onStartRequestBlock = {},
            onRequest = {
                CommonSceneWrapperKT.sendRequestRequestRemoveBlacklist(userId)
            },
            onError = {
                mRemoveBlockLiveData.postValue(
                    RemoveBlockResponseWrapper(
                        false,
                        userId
                    )
                )
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    mRemoveBlockLiveData.postValue(
                        RemoveBlockResponseWrapper(
                            true,
                            userId
                        )
                    )
                } else {
                    mRemoveBlockLiveData.postValue(
                        RemoveBlockResponseWrapper(
                            false,
                            userId
                        )
                    )
                }
            }
        )
    }


    class RemoveBlockResponseWrapper(
        val isSuccess: Boolean,
        val userId: Long
    )

    /**
     * blockList is null whenever isSuccess is false, so read it only after checking isSuccess.
     */
    class BlockListResponseWrapper(
        val freshType: Int,
        val isLastPage: Boolean,
        val blockList: MutableList<ZYIMModelPtlbuf.blacklistUser>?,
        val isSuccess: Boolean
    )

}
