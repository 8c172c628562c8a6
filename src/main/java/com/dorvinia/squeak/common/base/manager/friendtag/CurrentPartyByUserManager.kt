package com.dorvinia.squeak.common.base.manager.friendtag

import android.content.Context
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.CreateRoomSelectType
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.RequestQueryUserInPartyByUsers
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.UserPartyLiveStatus
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Which party room users are in now, and the way into a room.
 *
 * The party status of users (status 2: in a room) is fetched in one request for a list of users and
 * kept per user; every answer posts [CurrentPartyByUserEvent] so pages redraw from the cache. The
 * status of my own meet room is queried on request and posted as the answer itself. A room is
 * entered through the room's page; while another room runs minimised, [handleMini] decides first.
 */
class CurrentPartyByUserManager private constructor() {

    /** Told the status of my own meet room when it arrives. */
    fun interface MyRoomStatusRunnable {
        fun run(myRoomStatus: ResponseQueryUserRandomRoom)
    }

    private val partyStatusCache = ConcurrentHashMap<Long, UserPartyLiveStatus>()
    private var myRoomStatus: ResponseQueryUserRandomRoom? = null
    private var myRoomStatusJob: Job? = null

    fun getCurrentPartyByCache(userId: Long): UserPartyLiveStatus? = partyStatusCache[userId]

    fun cleanCache(userId: Long) {
        partyStatusCache.remove(userId)
    }

    /**
     * Fetches the user's party status unless it is cached and no refresh is asked; either way the
     * pages hear [CurrentPartyByUserEvent].
     */
    fun getCurrentPartyByUserId(userId: Long, refresh: Boolean, source: Int) {
        if (!refresh && partyStatusCache.containsKey(userId)) {
            EventBus.getDefault().post(CurrentPartyByUserEvent(source))
            return
        }
        getCurrentPartyByUserIds(listOf(userId), source)
    }

    /**
     * Fetches the party status of these users; a user the answer leaves out is in no room, so his
     * cached status is dropped.
     */
    fun getCurrentPartyByUserIds(userIds: List<Long>, source: Int) {
        if (userIds.isEmpty()) {
            return
        }
        commonRequest(
            onRequest = { sendRequestQueryUserInPartyByUsers(userIds) },
            onSuccess = { response ->
                if (response != null && response.rcode == 0) {
                    val answered = HashSet<Long>()
                    response.userPartyLiveStatusList.forEach {
                        partyStatusCache[it.userId] = it
                        answered.add(it.userId)
                    }
                    userIds.filterNot { answered.contains(it) }.forEach { partyStatusCache.remove(it) }
                    EventBus.getDefault().post(CurrentPartyByUserEvent(source))
                }
            }
        )
    }

    /**
     * Asks for the status of my own meet room (seats taken, its party). The answer goes to the
     * runnable while the activity (if one is given) is alive, and to EventBus for the party lists.
     */
    fun queryMyRoomStatus(activityRef: WeakReference<BaseActivity>?, runnableRef: WeakReference<MyRoomStatusRunnable>?) {
        myRoomStatusJob?.cancel()
        myRoomStatusJob = commonRequest(
            onStartRequestBlock = { activityRef?.get()?.showProgressDialog() },
            onRequest = { CheckRoomStatus.sendRequestQueryUserRandomRoom() },
            onError = { activityRef?.get()?.dismissProgressDialog() },
            onSuccess = { builder ->
                val activity = activityRef?.get()
                activity?.dismissProgressDialog()
                val status = builder?.build() ?: return@commonRequest
                myRoomStatus = status
                EventBus.getDefault().post(status)
                if (activityRef != null && (activity == null || activity.isFinishing)) {
                    return@commonRequest
                }
                runnableRef?.get()?.run(status)
            }
        )
    }

    /** Drops a query of my room status that has not answered yet. */
    fun pauseQueryMyRoomStatus() {
        myRoomStatusJob?.cancel()
        myRoomStatusJob = null
    }

    /** Opens my own meet room, the one the last status query named. */
    @JvmOverloads
    fun jumpMyMeetRoom(activityRef: WeakReference<BaseActivity>, source: Int, from: String? = null) {
        val activity = activityRef.get() ?: return
        val status = myRoomStatus
        val partyId = when {
            status == null -> 0L
            status.hasPartyCountItem() && status.partyCountItem.partyId != 0L -> status.partyCountItem.partyId
            status.hasPartyBaseInfo() -> status.partyBaseInfo.partyId
            else -> 0L
        }
        if (handleMini(activity, partyId, from ?: "")) {
            return
        }
        NavActivityUtils.startMeetRoomActivity(activity, partyId, from ?: "", source)
    }

    /** Opens the meet room page to create a room of this kind (private, public or a group's). */
    @JvmOverloads
    fun createMeetRoom(activityRef: WeakReference<BaseActivity>, selectType: CreateRoomSelectType, source: Int, roomType: Int? = null) {
        val activity = activityRef.get() ?: return
        NavActivityUtils.startMeetRoomActivity(activity, 0L, null, selectType, "", source, roomType)
    }

    /** Finds the room the user is in now and opens it; without a room the server's prompt is shown. */
    fun getCurrentRoomByUser(context: Context?, userId: Long, source: Int) {
        context ?: return
        commonRequest(
            onRequest = { CheckRoomStatus.sendRequestGetCurrentPartyByUser(userId) },
            onError = {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            },
            onSuccess = { response ->
                response ?: return@commonRequest
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(response.prompt)
                }
                if (response.rcode == 0 && response.partyId != 0L) {
                    if (handleMini(context, response.partyId, "")) {
                        return@commonRequest
                    }
                    NavActivityUtils.startMeetRoomActivity(context, response.partyId, source)
                }
            }
        )
    }

    /** Opens the room the user is in (his cached status names it; otherwise it is looked up). */
    fun startPartyRoom(context: Context?, userId: Long, source: Int) {
        context ?: return
        val status = partyStatusCache[userId]
        if (status != null && status.status == 2 && status.partyId != 0L) {
            if (handleMini(context, status.partyId, "")) {
                return
            }
            NavActivityUtils.startMeetRoomActivity(context, status.partyId, source)
        } else {
            getCurrentRoomByUser(context, userId, source)
        }
    }

    fun startPartyRoom(context: Context?, card: ZYSouncardModelPtlbuf.voiceCard, source: Int) {
        startPartyRoom(context, card.user.userId, source)
    }

    /**
     * Called before a room is entered while another may run minimised. The same room is brought
     * back; a different room while on a seat asks first and then changes rooms; otherwise the
     * minimised room is closed and the caller goes on (false). True means the entry was handled.
     */
    fun handleMini(context: Context?, partyId: Long, from: String): Boolean {
        val live = ModuleServiceUtil.LiveService.module ?: return false
        if (context == null || !live.isMiniPartyActive()) {
            return false
        }
        if (live.getMiniPartyId() == partyId) {
            live.backToPartyRoom()
            return true
        }
        if (live.isMiniOnSeat()) {
            CommonDialog.dialog(
                context, ResUtil.getString(R.string.sure_to_change_to_another_room), "",
                ResUtil.getString(R.string.dialog_Cancel), Runnable { },
                ResUtil.getString(R.string.dialog_Sure), Runnable {
                    live.closeMiniParty()
                    NavActivityUtils.startPartyRoomActivity(context, partyId, from)
                }, true
            ).show()
            return true
        }
        live.closeMiniParty()
        return false
    }

    private fun sendRequestQueryUserInPartyByUsers(userIds: List<Long>): Deferred<ResponseQueryUserInPartyByUsers.Builder> {
        val task = PBCoTask(RequestQueryUserInPartyByUsers.newBuilder(), ResponseQueryUserInPartyByUsers.newBuilder())
        task.op = 22374
        task.lazySetParam {
            (it as RequestQueryUserInPartyByUsers.Builder).apply {
                head = PbHeadHelper.getPbHead()
                addAllUserIds(userIds)
            }
        }
        return task.sendAsync()
    }

    companion object {
        private val sInstance by lazy { CurrentPartyByUserManager() }

        @JvmStatic
        fun getInstance(): CurrentPartyByUserManager = sInstance

        /** Reports that a user's party status was shown on a page (source names the page). */
        @JvmStatic
        fun reportExposure(userId: Long, source: Int) {
            val partyId = sInstance.partyStatusCache[userId]?.partyId ?: 0L
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USER_PARTY_STATUS_EXPOSURE", "userId", userId, "partyId", partyId, "source", source)
        }
    }
}
