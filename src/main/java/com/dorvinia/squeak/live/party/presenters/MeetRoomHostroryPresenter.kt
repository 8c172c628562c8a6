/*
 * Drives a meet room history screen: it loads pages of matched random-chat users and sends
 * add-friend requests, reporting each outcome to the attached view. Paging requests run one at a
 * time behind a loading flag, and the server-returned performanceId is kept as the cursor for the
 * next page. Successful pages are turned into beans flagged as followed or not before reaching the
 * view. After onDestroy, the view is cleared, so late responses no longer reach it.
 */
package com.dorvinia.squeak.live.party.presenters

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.components.IMeerRoomHistoryComponent
import com.dorvinia.squeak.live.party.item.MeetRoomHistroyBean
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class MeetRoomHostroryPresenter(view: IMeerRoomHistoryComponent.IView?) :
        IMeerRoomHistoryComponent.IPresenter {

    var view: IMeerRoomHistoryComponent.IView? = view
    /**
     * Set before a page request and cleared in both callbacks, so calls made while one is in
     * flight are dropped.
     */
    private var isRequestListMatchRandomChatUserLoading = false
    /**
     * Paging cursor sent with each request; it is replaced only when a successful response carries
     * one.
     */
    private var performanceId: String? = ""

    /**
     * Captures followUserId so a success can tell the view which user was liked.
     */
    private fun createAddFriendObs(followUserId: Long): SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>> {
        return object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException) {
                super.onFailed(e)
                view?.hideLoading()
                view?.showToast(ResUtil.getString(R.string.network_fail))
            }

            override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseAddFriend>) {
                view?.hideLoading()
                // A missing response becomes 10000, which falls into the non-success branch.
                val rcode = result.resp?.rcode ?: 10000
                if (rcode == 0) {
                    view?.likeSucceed(followUserId)
                } else if(!result.resp.prompt.msg.isNullOrEmpty()){
                    view?.showToast(result.resp.prompt.msg)
                }
            }
        }
    }

    override fun sendLikeScene(userId: Long) {
        view?.showLoading()
        // The second argument is always 0 here.
        ModuleServiceUtil.UserService.scene.sendITAddFriendScene(userId, 0)
                .asObservable()
                .subscribe(createAddFriendObs(userId))
    }

    /**
     * Every view call goes through a safe call, so responses arriving after this are ignored.
     */
    override fun onDestroy() {
        view = null
    }

    /**
     * Wraps each user in a bean and sets isFollow when its uid is in the follow list. For example,
     * users with uids 1, 2 and 3 and a follow list of [2] yield only the second bean followed.
     */
    fun handleResponseListMatchRandomChatUser(isLastPage: Boolean, resp: ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser, @FreshType freshType: Int) {
        val userList = resp.userListList
        val followUserIdList = resp.followUserIdListList
        userList?.let {
            var selectList = mutableListOf<MeetRoomHistroyBean>()
            userList.forEach {
                var bean = MeetRoomHistroyBean(it, false)
                selectList.add(bean)
                // Nested scan, so the cost grows as users times follow ids.
                if (followUserIdList != null) {
                    for (followUserId in followUserIdList) {
                        if (followUserId == it.uid) {
                            bean.isFollow = true
                            break
                        }
                    }
                }
            }
            view?.onResponseListMatchRandomChatUser(selectList, freshType, isLastPage)
        }
    }

    override fun sendRequestListMatchRandomChatUser(@FreshType freshType: Int) {
        if (isRequestListMatchRandomChatUserLoading) {
            return
        }
        // a fresh load starts again from the first page
        if (freshType == 1) {
            performanceId = ""
        }
        isRequestListMatchRandomChatUserLoading = true
        // The timeout ends the wait with an error after 30 seconds without a response, and both
        // subscription and callbacks run on the main thread.
        PartySceneWrapper.getInstance().sendITRequestPartyCommentBanList(performanceId).asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {

                }
                .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser>>() {
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        // Clearing the flag on failure lets a retry go through.
                        isRequestListMatchRandomChatUserLoading = false
                        view?.onResponseListMatchRandomChatUserFailed(freshType)
                    }

                    override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseListMatchRandomChatUser>) {
                        isRequestListMatchRandomChatUserLoading = false
                        val resp = result.resp
                        // A missing response maps to -10000 and is reported as a failure.
                        val rcode = resp?.rcode ?: -10000
                        if (rcode == 0) {
                            // Without a new id, the old cursor stays, so the next request reuses
                            // it.
                            if (resp.hasPerformanceId()) {
                                performanceId = resp.performanceId
                            }
                            handleResponseListMatchRandomChatUser(resp.lastPage, resp, freshType)
                        } else {
                            view?.onResponseListMatchRandomChatUserFailed(freshType)
                        }
                    }
                })
    }
}
