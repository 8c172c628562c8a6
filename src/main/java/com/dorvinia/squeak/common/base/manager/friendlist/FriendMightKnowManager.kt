/*
 * Fetches pages of suggested users from the user service, keeps the accumulated results and a user
 * selection in singleton state, and shares chosen users through a weakly held share service.
 * requestFriendListAtFirst resets the paging cursor and the list before it asks for a page, while
 * requestFriendListAtMore reuses the cursor that the previous response stored in performanceId.
 * shareSelectedFriend runs each selected user through an async check, queues the approved ones,
 * drops the whole selection from the list and posts a refresh event. It then starts a drain that
 * shares up to five queued users every 200 ms; a non-null mQueryDisposable marks a drain as
 * running.
 */
package com.dorvinia.squeak.common.base.manager.friendlist

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.event.RefreshFriendList
import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareFriendListService
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.ShareFriendModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf.user
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object FriendMightKnowManager : IFriendsManager {
    private const val REQUEST_QUEUE_MAX_SIZE = 5
    /**
     * Paging cursor sent with each request and replaced by every successful response; clearCache
     * resets it to empty before a first-page request.
     */
    var performanceId = ""
    /**
     * Set to 1 by clearCache and to 2 by requestFriendListAtMore.
     */
    var freshType = 1
    private var mQueryDisposable: Disposable? = null
    private val mFriendList = ArrayList<user>()
    private val mSelectedFriendList = ArrayList<ZYComuserModelPtlbuf.user>()
    /**
     * Queue of users approved for sharing; filter callbacks append to it while the drain reads and
     * removes index 0 on an io-scheduler thread.
     */
    private val mShareFriendList = CopyOnWriteArrayList<FriendMightKnowManager.ShareData>()
    /**
     * Held weakly, so get() can return null once the service is gone, and then every share call
     * here is skipped without error.
     */
    private var mShareService: WeakReference<ShareFriendListService>? = null
    var mIsLastPage = false

    /**
     * Leaves the selection, the share queue and mIsLastPage untouched.
     */
    private fun clearCache() {
        performanceId = ""
        freshType = 1
        mFriendList.clear()
    }

    private fun delayConsumeQueue() {
        // Each tick waits 200 ms; doOnSubscribe stores the disposable, so requestShareQueue sees a
        // drain as running even before its first tick fires.
        Observable.just(1)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .doOnSubscribe {
                mQueryDisposable = it
            }
            .subscribe {
                // Share at most REQUEST_QUEUE_MAX_SIZE queued users per tick, then reschedule for the rest
                var perCount = 0
                // Reads index 0 before any size check, so it relies on the queue being non-empty
                // when the tick fires. With 12 queued users, the first tick shares 5, the second
                // shares 5 and the third shares 2 and then ends the drain.
                loop@ while (true) {
                    perCount++
                    val sendData = mShareFriendList[0]
                    mShareService?.get()?.toShare(sendData.user)
                    mShareFriendList.removeAt(0)
                    if (mShareFriendList.size == 0) {
                        break@loop
                    }
                    if (perCount == REQUEST_QUEUE_MAX_SIZE) {
                        break@loop
                    }
                }
                if (mShareFriendList.size == 0) {
                    // Clearing the marker lets the next requestShareQueue start a fresh drain.
                    mQueryDisposable = null
                    return@subscribe
                }
                // The new chain's doOnSubscribe replaces mQueryDisposable, so the marker stays
                // non-null between ticks.
                delayConsumeQueue()
            }
    }

    /**
     * Returns true only when there is a top activity and PermissionUtil reports READ_CONTACTS; a
     * missing activity or any exception gives false.
     */
    private fun hasContactsPermission(): Boolean {
        return try {
            if (ActivityTaskManager.getInstance().getTopActivity() != null) {
                PermissionUtil.checkPermissionInActivity(
                    ActivityTaskManager.getInstance().getTopActivity(),
                    101,
                    PermissionUtil.PermissionEnum.READ_CONTACTS,
                    false
                )
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun requestMyFriendList(listener: IFriendsManager.IGetFriendListListener?, hasPermission: Boolean) {
        // Failure codes: 2 for a failed or timed-out request, 1 for a non-zero rcode; a null
        // result or resp calls neither listener method.
        ModuleServiceUtil.UserService.scene.sendITRequestGetMightKnowUser(performanceId, hasPermission)
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetMightKnowUser>>() {

                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    listener?.onGetFriendListFailed(2)
                }

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseGetMightKnowUser>?) {
                    result?.resp?.run {
                        if (rcode == 0) {
                            // Saves the cursor returned with this page, so the next load-more
                            // continues after it.
                            FriendMightKnowManager.performanceId = this.performanceId
                            val currentList = ArrayList<user>()
                            if (!(this.mightKnowUserList.isNullOrEmpty())) {
                                for (i in 0 until this.mightKnowUserList.size) {
                                    val element = mightKnowUserList[i]
                                    element?.run {
                                        // Entries without relationCommon or its user are skipped.
                                        // Kept users go both into the accumulated mFriendList and
                                        // into this page's list.
                                        if (element.relationCommon != null && element.relationCommon.user != null) {
                                            mFriendList.add(element.relationCommon.user)
                                            currentList.add(element.relationCommon.user)
                                        }
                                    }
                                }
                            }
                            mIsLastPage = this.isLastPage
                            // The listener receives only this page, not the accumulated list.
                            listener?.onGetFriendListSuccess(currentList, mIsLastPage)
                        } else {
                            listener?.onGetFriendListFailed(1)
                        }
                    }
                }
            })
    }

    override fun requestFriendListAtFirst(listener: IFriendsManager.IGetFriendListListener?) {
        clearCache()
        val hasContactsPermission = hasContactsPermission()
        requestMyFriendList(listener, hasContactsPermission)
    }

    override fun requestFriendListAtMore(listener: IFriendsManager.IGetFriendListListener?) {
        freshType = 2
        val hasContactsPermission = hasContactsPermission()
        requestMyFriendList(listener, hasContactsPermission)
    }

    override fun getFriendList(listener: IFriendsManager.IGetFriendListListener?) {
        // Passes the live accumulated list itself, so later removals show up in what the listener
        // was given.
        listener?.onGetFriendListSuccess(mFriendList, mIsLastPage)
    }

    override fun remove(user: user) {
        try {
            mFriendList.remove(user)
        } catch (e: Exception) {
        }
    }

    override fun friendCount(): Int {
        return mFriendList.size
    }

    override fun selectCount(): Int {
        return mSelectedFriendList.size
    }

    override fun isSelect(user: user): Boolean {
        return mSelectedFriendList.contains(user)
    }

    /**
     * Adds without a duplicate check; selecting the same user twice counts twice in selectCount,
     * and unSelect removes only one occurrence.
     */
    override fun select(user: user) {
        try {
            mSelectedFriendList.add(user)
        } catch (e: Exception) {
        }
    }

    override fun unSelect(user: user) {
        try {
            mSelectedFriendList.remove(user)
        } catch (e: Exception) {
        }
    }

    override fun setShareService(shareFriendList: ShareFriendListService?) {
        mShareService = WeakReference(shareFriendList)
    }

    /**
     * Shares one user immediately once the async check allows it, bypassing the queue.
     */
    override fun toShare(user: user) {
        ShareFriendModel().checkShouldSendMsg(object : ShareFriendModel.OnGetShareResult {
            override fun onResult(enable: Boolean) {
                if (enable) {
                    mShareService?.get()?.toShare(user)
                }
            }
        }, user.userId)
    }

    override fun requestShareQueue() {
        // Starts a drain only if none is running, so repeated calls never run two drains at once.
        if (mQueryDisposable == null) {
            delayConsumeQueue()
        }
    }

    override fun shareSelectedFriend() {
        // Receives the live selection list, which the filter callback clears later.
        mShareService?.get()?.toShareListClick(selectCount(), mSelectedFriendList)
        // With an empty selection filterShareFriends never calls back, so the selection is not
        // cleared and no refresh event is posted.
        filterShareFriends(mSelectedFriendList, object : OnFilterResult {
            override fun onResult(users: ArrayList<user>, result: Boolean) {
                for (user in users) {
                    mShareFriendList.add(ShareData(user))
                }
                // Removes every selected user from the list, including those the check rejected.
                for (user in mSelectedFriendList) {
                    remove(user)
                }
                mSelectedFriendList.clear()
                EventBus.getDefault().post(RefreshFriendList())
                if (mShareFriendList.isNotEmpty()) {
                    requestShareQueue()
                }
            }
        })
    }

    override fun clearSelectedFriend() {
        mSelectedFriendList.clear()
    }

    /**
     * Counts down once per answer and calls onFilterResult when the count reaches zero. For 3
     * users with one rejected, the callback gets 2 users and result false.
     */
    fun filterShareFriends(users: ArrayList<user>, onFilterResult: OnFilterResult) {
        var count = users.size
        var allEnable = true
        val list = ArrayList<user>()
        for (user in users) {
            ShareFriendModel().checkShouldSendMsg(object : ShareFriendModel.OnGetShareResult {
                override fun onResult(enable: Boolean) {
                    if (enable) {
                        list.add(user)
                    } else {
                        allEnable = false
                    }
                    count--
                    if (count <= 0) {
                        onFilterResult.onResult(list, allEnable)
                    }
                }
            }, user.getUserId())
        }
    }


    interface OnFilterResult {
        fun onResult(users: ArrayList<user>, result: Boolean)
    }

    /**
     * Wraps a single queued user.
     */
    data class ShareData(val user: user)
}
