/*
 * Keeps one process-wide friend list loaded page by page, tracks which friends are selected, and
 * passes selected friends to a share service through a throttled queue. The paging cursor and
 * fresh type are shared state. requestFriendListAtFirst resets them and the cached list.
 * requestFriendListAtMore sends the cursor saved from the previous response. shareSelectedFriend
 * hands the selection to the service, queues each selected user, removes it from the cached list
 * and starts the queue, which an io thread drains in batches of up to five every 200 ms.
 */
package com.dorvinia.squeak.common.base.manager.friendlist

import android.annotation.SuppressLint
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.event.RefreshFriendList
import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareFriendListService
import com.dorvinia.squeak.common.base.manager.user.FriendRelationManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

object FriendListManager: IFriendsManager {
    /**
     * Batch size for each delayed tick: with 12 users queued, the ticks share 5, 5, then 2.
     */
    private const val REQUEST_QUEUE_MAX_SIZE = 5
    /**
     * Set while a drain is scheduled or running, and reset to null once the queue empties;
     * requestShareQueue checks it so only one drain chain runs at a time.
     */
    private var mQueryDisposable: Disposable? = null
    private val mFriendList = ArrayList<ZYComuserModelPtlbuf.user>()
    private val mSelectedFriendList = ArrayList<ZYComuserModelPtlbuf.user>()
    /**
     * Held weakly so this singleton does not keep the service alive; once the service is
     * collected, the ?. calls skip sharing silently.
     */
    private var mShareService: WeakReference<ShareFriendListService>? = null
    var mIsLastPage: Boolean = false
    /**
     * Paging cursor sent back to the server; it is empty for the first page.
     */
    var performanceId: String = ""
    /**
     * Sent with each request: 1 for a first load, 2 for loading more.
     */
    var freshType: Int = 1
    var contentId: String? = ""
    var actionType: Int = 0
    var modeStr: String? = ""
    var page: String = ""
    /**
     * Copy-on-write because shareSelectedFriend adds on the caller's thread while
     * delayConsumeQueue reads and removes on an io thread.
     */
    private val mShareFriendList = CopyOnWriteArrayList<ShareData>()

    override fun setShareService(shareFriendList: ShareFriendListService?) {
        mShareService = WeakReference(shareFriendList)
    }

    private fun clearCache() {
        performanceId = ""
        freshType = 1
        mFriendList.clear()
    }

    override fun requestShareQueue(){
        // Users queued while a drain is pending need no new chain, because the running chain's
        // next batch picks them up.
        if (mQueryDisposable == null) {
            delayConsumeQueue()
        }
    }

    // Shares at most REQUEST_QUEUE_MAX_SIZE queued users per tick, then reschedules while the queue is not empty
    @SuppressLint("CheckResult")
    private fun delayConsumeQueue() {
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .delay(200, TimeUnit.MILLISECONDS)
            .doOnSubscribe {
                // Stored before the delayed emission, so calls to requestShareQueue made during
                // the 200 ms wait see a drain in progress.
                mQueryDisposable = it
            }
            .subscribe {
                var requestTime = 0
                // Takes the head one item at a time and stops when the queue is empty or after
                // REQUEST_QUEUE_MAX_SIZE items.
                while (mShareFriendList.size != 0) {
                    requestTime++
                    val data = mShareFriendList[0]
                    toShare(data.user)
                    mShareFriendList.removeAt(0)
                    if (requestTime == REQUEST_QUEUE_MAX_SIZE) {
                        break
                    }
                }
                // When items remain, the guard stays non-null and the next chain's doOnSubscribe
                // replaces it.
                if (mShareFriendList.size == 0) {
                    mQueryDisposable = null
                } else {
                    delayConsumeQueue()
                }
            }
    }

    override fun requestFriendListAtFirst(listener: IFriendsManager.IGetFriendListListener?) {
        // Clears the cursor and the cached list so paging starts again from the first page.
        clearCache()
        requestMyFriendList(listener)
    }

    override fun requestFriendListAtMore(listener: IFriendsManager.IGetFriendListListener?) {
        freshType = 2
        requestMyFriendList(listener)
    }

    override fun getFriendList(listener: IFriendsManager.IGetFriendListListener?) {
        // Answers from the cache gathered across pages without sending a request.
        listener?.onGetFriendListSuccess(mFriendList, mIsLastPage)
    }

    private fun requestMyFriendList(listener: IFriendsManager.IGetFriendListListener?) {
        ModuleServiceUtil.UserService.scene.sendITRequestMyFriendList(performanceId, freshType, 1)
            .asObservable().timeout(20, TimeUnit.SECONDS)
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseMyFriendList>>() {
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseMyFriendList>?) {
                    val resp = result?.resp

                    if (resp != null) {
                        if (resp.rcode == 0) {
                            // The cursor is saved for requestFriendListAtMore, and users are
                            // appended, so mFriendList holds every page loaded since the last
                            // first-page request.
                            performanceId = resp.performanceId
                            mFriendList.addAll(resp.usersList)
                            mIsLastPage = resp.isLastPage
                            // The listener gets only this page's users, not the whole cache.
                            listener?.onGetFriendListSuccess(resp.usersList, resp.isLastPage)
                            // Registers relations off the callback thread.
                            GlobalScope.launch(Dispatchers.IO) {
                                resp.usersList.forEach {
                                    FriendRelationManager.getInstance().addFriendListUser(it.userId)
                                }
                            }

                        } else {
                            // Failure code 1 means a non-zero rcode; code 2 below means the
                            // request itself failed.
                            listener?.onGetFriendListFailed(1)
                        }
                    }
                }

                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    listener?.onGetFriendListFailed(2)
                }
            })
    }

    override fun select(user: ZYComuserModelPtlbuf.user) {
        try {
            // Duplicates are not checked, so selecting a user twice adds it twice, and unSelect
            // removes one copy.
            mSelectedFriendList.add(user)
        } catch (e: Exception) {
        }
    }

    override fun unSelect(user: ZYComuserModelPtlbuf.user) {
        try {
            mSelectedFriendList.remove(user)
        } catch (e: Exception) {
        }
    }

    override fun remove(user: ZYComuserModelPtlbuf.user) {
        try {
            mFriendList.remove(user)
        } catch (e: Exception) {
        }

    }

    override fun isSelect(user: ZYComuserModelPtlbuf.user): Boolean {
        return mSelectedFriendList.contains(user)
    }

    /**
     * Gives "audience" or "ordinary" only inside a meet room, and an empty string otherwise.
     */
    private fun getPartyType(): String {
        if (ModuleServiceUtil.LiveService.module.isMeetRoom()) {
            return if (ModuleServiceUtil.LiveService.module.isAudienceMode()) {
                "audience"
            } else {
                "ordinary"
            }
        }
        return ""
    }

    override fun shareSelectedFriend() {
        // The service sees the full selection before the loop moves users into the queue.
        mShareService?.get()?.toShareListClick(selectCount(), mSelectedFriendList)
        for (user in mSelectedFriendList) {
            mShareFriendList.add(ShareData(user))
            remove(user)

            // The analytics event is sent only when contentId is non-null, once per selected user.
            contentId?.let {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK",
                    "partyId", MyRoomGroupManager.partyId,
                    "type", "friend",
                    "contentId", it,
                    "source", actionType,
                    "position", "more",
                    "mode", if (modeStr != null) modeStr else "",
                    "toUserId", user.userId,
                    "partyType", getPartyType(),
                    "page", page
                )
            }
        }
        // These context fields are reset after the loop, so the next share flow must set them
        // again.
        modeStr = null
        contentId = null
        actionType = 0
        page = ""
        // Posted after the shared users have left the cached list, so subscribers redraw without
        // them.
        EventBus.getDefault().post(RefreshFriendList())
        requestShareQueue()
    }

    override fun selectCount(): Int {
        return mSelectedFriendList.size
    }

    override fun clearSelectedFriend() {
        mSelectedFriendList.clear()
    }

    override fun friendCount(): Int {
        return mFriendList.size
    }

    override fun toShare(user: ZYComuserModelPtlbuf.user) {
        mShareService?.get()?.toShare(user)
    }

    data class ShareData(val user: ZYComuserModelPtlbuf.user)

}
