/*
 * Loads pages of users who liked a trend and publishes each outcome as one wrapper through
 * LiveData. A loading flag drops calls made while a request is in flight. A paging cursor from the
 * server, mPerformanceId, is kept between calls, and freshType 1 clears it to start from the
 * beginning. The current user is removed from each page before it is posted.
 */
package com.dorvinia.squeak.usermodule.trendDetail.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.usermodule.base.network.sendRequestGetEnjoyTrendList
import com.dorvinia.squeak.usermodule.trendDetail.bean.TrendLikeUserBean

class TrendLikeListViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * freshType is echoed back so observers can tell a refresh from a load-more. enjoyCount -1
     * with a null list marks a result without data.
     */
    class TrendLikeListResponseWrapper(
        val freshType: Int,
        val enjoyCount: Long,
        val likeUserList: List<TrendLikeUserBean>?,
        val isLastPage: Boolean,
        val isSuccess: Boolean
    )

    var myViewModelScope = viewModelScope

    private var mIsLoadingList = false

    private var mPerformanceId: String = ""

    var mTrendLikeListLiveData = MutableLiveData<TrendLikeListResponseWrapper>()

    fun requestGetEnjoyTrendList(freshType: Int, trendId: Long) {
        // Ignores overlapping calls and a trend id of 0.
        if (mIsLoadingList) return
        if (trendId == 0L) return
        commonRequest(myViewModelScope, {
            // The flag is set in this first lambda and cleared in onError and onSuccess.
            mIsLoadingList = true
            if (freshType == 1){
                mPerformanceId = ""
            }
        }, onRequest = {
            sendRequestGetEnjoyTrendList(freshType, mPerformanceId, trendId)
        }, onError = {
            mIsLoadingList = false
            mTrendLikeListLiveData.postValue(TrendLikeListResponseWrapper(freshType, -1, null, true,false))
        }, onSuccess = {
            it ?: return@commonRequest
            mIsLoadingList = false
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0){
                // The cursor changes only when the response carries one; otherwise the previous
                // value is sent again.
                if (it.hasPerformanceId()) {
                    mPerformanceId = it.performanceId
                }
                val likeUserList = ArrayList<TrendLikeUserBean>()
                // With no logged-in user, ids are compared against -1.
                val mineUserId = UserManager.getMineUserInfo()?.id ?: -1L
                it.usersList?.forEach { comuserModelPtlbuf ->
                    if (comuserModelPtlbuf.userId != mineUserId) {
                        likeUserList.add(TrendLikeUserBean().apply {
                            user = User(comuserModelPtlbuf)
                        })
                    }
                }
                // The posted list can be shorter than the server's page because the current user
                // was filtered out.
                mTrendLikeListLiveData.postValue(
                    TrendLikeListResponseWrapper(
                        freshType,
                        it.enjoyCount,
                        likeUserList,
                        it.isLastPage,
                        true
                    )
                )
            }else {
                // A nonzero rcode still posts isSuccess true, but with -1 and a null list. onError
                // differs by posting isSuccess false and isLastPage true.
                mTrendLikeListLiveData.postValue(TrendLikeListResponseWrapper(freshType, -1, null, it.isLastPage,true))
            }
        })
    }

}
