/*
 * Builds the room-share friend list and connects it to the shared friend-list managers. The
 * constructor stores the party, content, action and mode values, then installs one
 * ShareFriendListService on both FriendListManager and FriendMightKnowManager; onDestroy removes
 * it from both. Tapping a friend reports the click and an analytics event, then passes the user to
 * the single friend manager's toShare. The service's toShare sends the party-share request, posts
 * a ShareGroupResultEvent with the outcome and reports the result.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.previewlibrary.event.ShareGroupResultEvent
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.common.base.manager.friendlist.FriendListManager
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.common.base.manager.friendlist.FriendMightKnowManager
import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareFriendListService
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.entity.ShareFriendClickReportBean
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class RoomShareFriendListBlock(
        @ShareUrlReqType
        val shareType: Int,
        val gameId: Long? = null,
        containerView: View?,
        contentId: String?, partyId: Long, actionType: Int, modeStr: String, lifecycleOwner: LifecycleOwner) : BaseShareFriendListBlock(lifecycleOwner, containerView) {

    private var mPartyId: Long = 0

    private var mContentId: String? = null
    private var mActionType: Int = 0
    private var mModeStr: String = ""
    private var mService: ShareFriendListService? = null

    /**
     * Computed on every read, so it follows the live room's current state: "audience" in a meet
     * room in audience mode, "ordinary" in any other meet room, and an empty string outside a meet
     * room.
     */
    private val partyType: String
        get() = if (ModuleServiceUtil.LiveService.module.isMeetRoom()) {
            if (ModuleServiceUtil.LiveService.module.isAudienceMode()) {
                "audience"
            } else "ordinary"
        } else ""

    /**
     * The fields are assigned before setShareService runs. The service closures read mPartyId each
     * time they are called.
     */
    init {
        this.mPartyId = partyId
        mContentId = contentId
        this.mActionType = actionType
        mModeStr = modeStr
        setShareService()
    }

    /**
     * Maps shareType to the reported source: 3→1, 2→2, 4→3, 1→0, and any other value keeps -1. For
     * example, shareType 4 reports source 3.
     */
    override fun getItemClickReportBean(friendId: Long): ShareFriendClickReportBean {
        var source: Int = -1
        when (shareType) {
            3 -> source = 1
            2 -> source = 2
            4 -> source = 3
            1 -> source = 0
        }
        return ShareFriendClickReportBean(shareType, mPartyId.toString(), gameId?.toString(), friendId, source)
    }

    /**
     * These are shared fields on FriendListManager, so the last block to call this decides what
     * the list screen sees. They are set before the activity starts.
     */
    override fun gotoFriendListClick(context: Context) {
        FriendListManager.contentId = mContentId
        FriendListManager.modeStr = mModeStr
        FriendListManager.actionType = mActionType
        // Outside a meet room this page value is empty, while itemChildClick uses "room" in the
        // same case.
        val page: String = if (ModuleServiceUtil.LiveService.module.isMeetRoom()) "1vN" else ""
        FriendListManager.page = page
        NavActivityUtils.startFriendListActivity(context)
    }

    override fun itemChildClick(view: View?, userList: MutableList<ZYComuserModelPtlbuf.user>, position: Int) {
        // Positions at or past the end of the list are ignored, so nothing is reported and nothing
        // is shared.
        if (userList.size <= position) {
            return
        }
        reportClick(userList[position])
        val page: String = if (ModuleServiceUtil.LiveService.module.isMeetRoom()) "1vN" else "room"
        //模式 1 时额外上报 gameId
        if (mModeStr == "1") {
            val liveGameInfo = ModuleServiceUtil.LiveService.module.liveGameInfo
            // Falls back to the module's currentGameId when there is no live game info or its
            // gameId is 0.
            var currentGameId = liveGameInfo?.gameId ?: 0
            if (currentGameId == 0L) {
                currentGameId = ModuleServiceUtil.LiveService.module.currentGameId
            }
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK",
                    "partyId", mPartyId,
                    "type", "friend",
                    "contentId", mContentId,
                    "source", mActionType,
                    "position", position.toString(),
                    "mode", mModeStr,
                    "toUserId", userList[position].userId,
                    "partyType", partyType,
                    "gameId", currentGameId.toString(),
                    "page", page
            )
        } else {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK",
                    "partyId", mPartyId,
                    "type", "friend",
                    "contentId", mContentId,
                    "source", mActionType,
                    "position", position.toString(),
                    "mode", mModeStr,
                    "toUserId", userList[position].userId,
                    "partyType", partyType,
                    "page", page
            )
        }
        // Runs only after the click and analytics events have been reported.
        FriendManagerFactory.getSingleFriendManager().toShare(userList[position])
    }

    /**
     * Clears the service on both managers so they stop referencing this block's service after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        FriendListManager.setShareService(null)
        FriendMightKnowManager.setShareService(null)
    }

    /**
     * A single anonymous instance is created and the same one is set on both managers.
     */
    override fun setShareService() {
        mService = object : ShareFriendListService {
            override fun toShare(user: ZYComuserModelPtlbuf.user) {
                val requestSharePartyToZYUser =
                        ModuleServiceUtil.LiveService.module.requestSharePartyToZYUser(user.userId, mPartyId, 0)
                requestSharePartyToZYUser
                        .asObservable()
                        .timeout(20, TimeUnit.SECONDS)
                        .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>>() {

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                // A failed share reports a null result code.
                                reportShareResult(
                                        shareType,
                                        null,
                                        user.userId,
                                        mPartyId.toString()
                                )
                                Logz.d("shareParty 分享失败")
                                EventBus.getDefault().post(ShareGroupResultEvent(false))
                            }

                            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>?) {
                                Logz.d("shareParty 分享成功")
                                EventBus.getDefault().post(ShareGroupResultEvent(true))
                                // The reported rcode is null when the result or its resp is null,
                                // even though a success event has already been posted.
                                reportShareResult(
                                        shareType,
                                        result?.resp?.rcode,
                                        user.userId,
                                        mPartyId.toString()
                                )
                            }
                        })
            }

            // shareCount is passed in separately and is not derived from shareUsers. One click is
            // reported per user, and then a single "more" event follows.
            override fun toShareListClick(shareCount: Int, shareUsers: ArrayList<ZYComuserModelPtlbuf.user>) {
                for (user in shareUsers) {
                    reportClick(user)
                }
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITEROOMTOAST_MORE_CLICK", "count", shareCount, "mode", mModeStr)
            }
        }
        FriendListManager.setShareService(mService)
        FriendMightKnowManager.setShareService(mService)
    }
}
