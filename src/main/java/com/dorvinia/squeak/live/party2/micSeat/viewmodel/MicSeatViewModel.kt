/*
 * Keeps one process-wide copy of the party room's seat state by polling the server in a background
 * loop, and works out from each reply whether the current user holds a seat. requestSeatPolling is
 * the single path for every fetch: a main-thread flag lets only one request run at a time. Each
 * successful reply goes through handleSeatPollingResult, which stores it and publishes it through
 * SingleLiveEvent, EventBus and the callback. It also sets the next poll interval and tracks
 * seated and open-mic durations for event reports. startSeatPolling must run first, because it
 * registers for EventBus events and sets the party fields that pushed refreshes reuse;
 * stopSeatPolling reports any pending mic-off, cancels the jobs and resets that state.
 */
package com.dorvinia.squeak.live.party2.micSeat.viewmodel

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.event.KickOutUserFromPartyMsgEvent
import com.dorvinia.squeak.common.base.event.SeatPollingResultEvent
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.SingleLiveEvent
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.tag.TagConstants
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.squeak.rtc.event.RTCEngineErrorEvent
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartyGiftEffect
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.PartySeat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * A singleton, so every room shares these fields, and values from one party stay until
 * stopSeatPolling resets them.
 */
object MicSeatViewModel {
    /**
     * When this matches mPartyId and mIsLeaveAgora is true, the next successful poll reconnects
     * RTC and clears the flag.
     */
    var mLeavePartyId: Long = 0L
    var mIsLeaveAgora: Boolean = false
    private var mPartyId: Long = 0L
    private var mSeatOnceJob: Job? = null
    private var mSeatPollingJob: Job? = null
    private var mUpdateTokenJob: Job? = null
    /**
     * Recomputed from every handled reply, starting from false each time, so a user found on no
     * seat counts as off seat.
     */
    private var mIsOnSeat: Boolean = false
    /**
     * Gates the join and mic-off event reports; false turns reporting off while the duration
     * tracking still runs.
     */
    private var mIsReportJoinSeat: Boolean = true
    private var mIsMeetRoom: Boolean = false
    /**
     * Read and written only inside Dispatchers.Main blocks, which keeps two requests from
     * overlapping.
     */
    private var isRequestSeatPolling: Boolean = false
    /**
     * Wall-clock ms when the user was first seen on a seat; 0 means off seat, so it also marks
     * whether the join was already reported.
     */
    private var onSeatTimestamp: Long = 0L
    /**
     * Accumulated ms with the user's own seat in state 3; lastOpenMicTimeStamp holds the start of
     * the current such span, or 0 when none is running.
     */
    private var openMicTimeCount: Long = 0L
    private var lastOpenMicTimeStamp: Long = 0L
    /**
     * Gap between poll starts in seconds; each reply's requestInterval replaces it and
     * stopSeatPolling resets it to 5.
     */
    private var mSeatDelaySecond: Long = 5L

    var mLiveAppId: String = ""


    /**
     * Counts the seats with userId above 0 in the last posted reply and returns 0 before any
     * reply; the host seat is not counted. For example, seats with userIds 12, 0 and 7 give 2.
     */
    fun getOnSeatCount(): Int {
        if (mSeatPollingData.value == null) return 0
        var count = 0
        if (mSeatPollingData.value!!.seatsCount > 0) {
            for (item in mSeatPollingData.value!!.seatsList) {
                if (item.userId > 0) {
                    count++
                }
            }
        }

        return count
    }

    var mOnSeatPollingReturnCallback: OnSeatPollingReturnCallback? = null
    /**
     * Sent with each request and replaced by the reply's performanceId; it is cleared on stop and
     * after leaveSeat, so the next request sends an empty value.
     */
    private var mSeatPerformanceId = ""
    /**
     * A non-zero value is a speaker uniqueId waiting for the next poll reply to confirm it; 0
     * means a new one may be recorded.
     */
    private var checkGhostUniqueId: Int = 0
    /**
     * Time of the last ghost report, used to keep reports more than 5 s apart.
     */
    private var lastReportTime = 0L


    var mSeatPollingData: SingleLiveEvent<ResponseSeatInfoPolling> = SingleLiveEvent()
    var mUpdateTokenError = SingleLiveEvent<Int>()
    var mPartyGiftEffect: SingleLiveEvent<MutableList<PartyGiftEffect>> = SingleLiveEvent()

    /**
     * Mutable builder of the last reply; leaveSeat edits it in place and feeds it back through
     * handleSeatPollingResult.
     */
    private var mSeatInfoPollingResult: ResponseSeatInfoPolling.Builder? = null

    /**
     * Posts a local kick-out event for the current party, and EventBus subscribers carry out the
     * actual exit.
     */
    private fun handleKickOutUserFromParty() {
        val kickOutUserFromPartyMsgEvent = KickOutUserFromPartyMsgEvent()
        kickOutUserFromPartyMsgEvent.apply {
            partyId = mPartyId
            kickOutUserTips = ResUtil.getString(R.string.你已被移出房间)
            reason = MeetRoomFragment.EXIT_REASON_LOCAL_KICK_OUT
        }
        EventBus.getDefault().post(kickOutUserFromPartyMsgEvent)
    }

    fun isHostess(): Boolean {
        return false
    }

    fun updatePartyAgoraToken() {
    }

    private fun handleSeatPollingResult(
        requestResult: ResponseSeatInfoPolling.Builder,
        liveAppId: String
    ) {
        Logz.tag(TagConstants.ROOM_SEAT_POLLING)
            .i("Thread:${Thread.currentThread().name} msg: 坐席轮训请求返回 handleSeatPollingResult，performId:${requestResult.performanceId}timestamp:${requestResult.timestamp} requestInterval ${requestResult.requestInterval.toLong()}")
        // Clearing the host seat here means the stored builder, the posted values and the on-seat
        // check below all see no host seat.
        if (mIsMeetRoom === true) {
            //约会房间没有房主,忽略房主麦位
            requestResult.clearHostSeat()
        }
        mSeatInfoPollingResult = requestResult
        mLiveAppId = liveAppId
        // build() is called twice, so the LiveData and the EventBus event each get their own built
        // message.
        mSeatPollingData.postValue(requestResult.build())
        EventBus.getDefault().post(SeatPollingResultEvent(requestResult.build()))
        mSeatPerformanceId = requestResult.performanceId ?: ""
        DataPollingManager.onUpdateOpTimestamp(22275, requestResult.timestamp)
        // For example, a requestInterval of 3 makes the polling loop wait until 3000 ms after the
        // request started.
        mSeatDelaySecond = requestResult.requestInterval.toLong()
        var mMyPartySeat: PartySeat? = null
        mSeatInfoPollingResult?.apply {
            val userId = ZySessionDbHelper.getSession().sessionUid
            mIsOnSeat = false
            // The host seat is checked first and never counts in a meet room; the seat list is
            // searched only when the host seat did not match.
            if (hasHostSeat() && hostSeat.userId == userId && !mIsMeetRoom) {
                mMyPartySeat = hostSeat
                mIsOnSeat = true
            }
            if (!mIsOnSeat && seatsCount > 0) {
                for (item in seatsList) {
                    if (item != null && userId == item.userId) {
                        mIsOnSeat = true
                        mMyPartySeat = item
                        break
                    }
                }
            }
            if (mIsOnSeat) {
                // On the first reply that finds the user seated, the join is reported once and the
                // duration counters start fresh.
                if (onSeatTimestamp == 0L) {
                    if (mIsReportJoinSeat) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_APPLYMICRO_RESULT",
                            "partyId", mPartyId, true
                        )
                    }
                    onSeatTimestamp = System.currentTimeMillis()
                    openMicTimeCount = 0
                    lastOpenMicTimeStamp = 0
                }
                mMyPartySeat?.let { audioState ->
                    if (audioState.state == 3) {
                        if (lastOpenMicTimeStamp == 0L) {
                            lastOpenMicTimeStamp = System.currentTimeMillis()
                        }
                    } else {
                        if (lastOpenMicTimeStamp > 0L) {
                            openMicTimeCount += System.currentTimeMillis() - lastOpenMicTimeStamp
                            lastOpenMicTimeStamp = 0L
                        }
                    }
                    if (!mIsMeetRoom) RTCLiveConnectManager.configTimbre(liveAppId, audioState.timbreType)
                }
            } else {
                // The RTC role is set to 2 on every reply that finds the user off seat.
                RTCLiveConnectManager.configRole(liveAppId, 2)
                if (onSeatTimestamp > 0L) {
                    if (mIsReportJoinSeat) {
                        // microDuration falls back to the whole seated time when no state-3 time
                        // was counted. For example, seated at 0 and gone at 60000 with no state-3
                        // span reports 60000 for both values.
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_MIC_OFF_RESULT",
                            "partyId", mPartyId,
                            "microDuration",
                            if (openMicTimeCount == 0L) System.currentTimeMillis() - onSeatTimestamp else openMicTimeCount,
                            "duration", System.currentTimeMillis() - onSeatTimestamp, true
                        )
                    }
                    onSeatTimestamp = 0L
                }

            }
        }

        mOnSeatPollingReturnCallback?.onSeatPollingReturn(requestResult, mMyPartySeat)
        // Outside audience mode, a user with no seat is kicked out locally, and this runs after
        // the callback has been told.
        if (!mIsOnSeat && !ModuleServiceUtil.LiveService.module.isAudienceMode()) {
            Logz.tag(TagConstants.ROOM_SEAT_POLLING)
                .i("Thread:${Thread.currentThread().name} msg: handleKickOutUserFromParty mIsOnSeat: $mIsOnSeat isAudienceMode: ${ModuleServiceUtil.LiveService.module.isAudienceMode()}")
            handleKickOutUserFromParty()
        }
    }

    /**
     * 被声网踢出后，本地将自己从麦位移除
     */
    private fun leaveSeat() {
        var isChange = false
        // Blanks the user's entry in the stored builder (userId 0, uniqueId 0, state 1, same seat)
        // and reprocesses it, so listeners see the user off seat without waiting for the server.
        // Only the seat list is searched, not the host seat.
        mSeatInfoPollingResult?.apply {
            for (i in 0 until seatsCount) {
                if (seatsList[i].userId == ZySessionDbHelper.getSession().sessionUid) {
                    isChange = true
                    PartySeat.newBuilder().run {
                        seat = seatsList[i].seat
                        userId = 0L
                        uniqueId = 0
                        state = 1
                        setSeats(i, build())
                    }
                    break
                }
            }
        }
        if (isChange) {
            Logz.d("声网错误被踢下麦")
            mSeatInfoPollingResult?.let {
                handleSeatPollingResult(
                    it,
                    mLiveAppId
                )
            }
            // Cleared after reprocessing, so the next request sends an empty performanceId instead
            // of the one from the locally edited data.
            mSeatPerformanceId = ""
        }

    }

    /**
     * Runs after any reply that arrived, even one with a non-zero rcode, and checks the pending
     * uniqueId against the seat data in mSeatPollingData. A uniqueId found on any seat, or equal
     * to 1001, is not reported.
     */
    private fun onRequestSeatPollingSuccess() {
        if (checkGhostUniqueId > 0) {
            var inSeat = false
            mSeatPollingData.value?.run {
                if (seatsCount > 0) {
                    for (item in seatsList) {
                        item?.run {
                            if (uniqueId == checkGhostUniqueId) {
                                inSeat = true
                            }
                        }
                    }
                }
                if (hasHostSeat() && hostSeat.uniqueId == checkGhostUniqueId) {
                    inSeat = true
                }
            }

            var isVip = (checkGhostUniqueId == 1001)
            val isGhostInSeat = inSeat || isVip
            // abs keeps the gap positive whichever way the clock moved, so reports stay at least 5
            // s apart.
            if (!isGhostInSeat && abs(System.currentTimeMillis() - lastReportTime) > 5000L) {
                reportGhostMic()
                lastReportTime = System.currentTimeMillis()
            }
            // Cleared whether or not a report was sent, so checkGhostMicAndReport can record the
            // next candidate.
            checkGhostUniqueId = 0
        }
    }

    private fun reportGhostMic() {
        Logz.d("发现幽灵麦${checkGhostUniqueId}")
        DebugUtil.toast("发现幽灵麦上报${checkGhostUniqueId}")
        CommonSceneWrapperKT.sendITRequestReportGhostMic(mPartyId)
    }

    /**
     * 记录第一个有音量但不在任何麦位上的 uniqueId，待下次坐席返回后确认是否上报
     */
    fun checkGhostMicAndReport(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        // Only one candidate is held at a time, and later volume events are ignored until a poll
        // reply clears it.
        if (checkGhostUniqueId == 0) {
            val inSeatUniqueId = mutableSetOf<Int>()
            mSeatPollingData.value?.run {
                if (hasHostSeat()) inSeatUniqueId.add(hostSeat.uniqueId)
                if (seatsCount > 0) {
                    for (item in seatsList) {
                        item?.run {
                            inSeatUniqueId.add(item.uniqueId)
                        }
                    }

                }
                // Takes the first speaker with volume above 0 whose uniqueId, cast to Int, sits on
                // no seat. Nothing is recorded before the first reply, because this loop runs
                // inside the null check on the seat data.
                for (item in speakerInfoEvent.speakerInfos) {
                    if (item.volume > 0 && !inSeatUniqueId.contains(item.uniqueId.toInt())) {
                        checkGhostUniqueId = item.uniqueId.toInt()
                        return
                    }
                }
            }
        }
    }

    fun isOnMic(): Boolean {
        return mIsOnSeat
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAgoraEngineError(agoraEngineErrorEvent: RTCEngineErrorEvent) {
        // Only error code 123 is handled, and it removes the user from their seat locally through
        // leaveSeat.
        when (agoraEngineErrorEvent.error) {
            123 -> {
                DebugUtil.toast("\u88ab\u58f0\u7f51\u8e22\u51fa\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01")
                leaveSeat()
            }
        }
    }

    suspend fun requestSeatPolling(partyId: Long, liveAppId: String, isForceRefresh: Boolean) {
        // The check-and-set runs on Main, so the loop and pushed refreshes cannot both start a
        // request; the caller that finds a request running returns at once.
        val isNeedRequest = withContext(Dispatchers.Main) {
            if (!isRequestSeatPolling) {
                isRequestSeatPolling = true
                true
            } else {
                false
            }
        }
        if (!isNeedRequest) {
            return
        }
        // Waits up to 20 s; a null result counts as a failure, and the flag is cleared in either
        // case.
        val requestResult = commonRequestSync(20 * 1000L) {
            // The timestamp is read inside the block, so it reflects the last reply handled before
            // this request.
            val mSeatTimestamp = DataPollingManager.getUpdateOpTimeStamp(22275)
            Logz.tag(TagConstants.ROOM_SEAT_POLLING)
                .i("Thread:${Thread.currentThread().name} msg:发起坐席请求，mSeatTimestamp:$mSeatTimestamp")
            PartySceneWrapperKT.sendITRequestSeatInfoPolling(
                partyId, mSeatPerformanceId, mSeatTimestamp, isForceRefresh
            )
        }
        withContext(Dispatchers.Main) {
            isRequestSeatPolling = false
            if (requestResult != null && requestResult.rcode == 0) {
                // The reconnect runs before the reply is handled, and only for the party recorded
                // in mLeavePartyId.
                if (MicSeatViewModel.mLeavePartyId == mPartyId && mIsLeaveAgora) {
                    mIsLeaveAgora = false
                    RTCLiveConnectManager.reconnect()
                }
                handleSeatPollingResult(requestResult, liveAppId)
            } else {
                Logz.tag(TagConstants.ROOM_SEAT_POLLING)
                    .i("Thread:${Thread.currentThread().name} msg: 坐席返回 rcode ${requestResult?.rcode}")
            }
            if (requestResult != null) {
                onRequestSeatPollingSuccess()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startSeatOnceRequest(updateSeatPollingEvent: DataPollingManager.UpdateSeatPollingEvent) {
        // A running one-off job is kept only when the event is for another party; for the same
        // party a new job is launched, though requestSeatPolling still drops it if a request is
        // already in flight.
        if (mSeatOnceJob != null && mSeatOnceJob?.isActive == true && mPartyId != updateSeatPollingEvent.partyId) {
            return
        }
        mSeatOnceJob = GlobalScope.launch(Dispatchers.IO) {
            if (isActive) {
                Logz.tag(TagConstants.ROOM_SEAT_POLLING)
                    .i("Thread:${Thread.currentThread().name} msg:推送更新坐席")
                // Uses the stored mPartyId and mLiveAppId rather than the event's own fields, and
                // always forces a refresh.
                requestSeatPolling(mPartyId, mLiveAppId, true)
            }

        }
    }

    fun startSeatPolling(
        partyId: Long,
        liveAppId: String,
        isReportJoinSeat: Boolean,
        isMeetRoom: Boolean = false
    ) {
        // Registers only when not registered yet, since EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These fields change even when a loop is already running, but that loop keeps the partyId
        // and liveAppId it captured.
        mPartyId = partyId
        mLiveAppId = liveAppId
        mIsReportJoinSeat = isReportJoinSeat
        mIsMeetRoom = isMeetRoom
        if (mSeatPollingJob != null && mSeatPollingJob != null && mSeatPollingJob?.isActive == true) {
            return
        }
        mSeatPollingJob = GlobalScope.launch(Dispatchers.IO) {
            var mIsForceRefresh = true
            // Only the first request forces a refresh. The delay keeps starts mSeatDelaySecond
            // apart: a 5 s interval and a 1200 ms request give a 3800 ms wait, and a request
            // slower than the interval starts the next one at once.
            while (isActive) {
                val startTime = System.currentTimeMillis()
                requestSeatPolling(partyId, liveAppId, mIsForceRefresh)
                var duringTime = abs(System.currentTimeMillis() - startTime)
                if (duringTime < mSeatDelaySecond * 1000) {
                    delay(mSeatDelaySecond * 1000 - duringTime)
                }
                mIsForceRefresh = false
            }
        }
    }

    /**
     * Reports mic-off only if the user is still seated and both flags allow it, then cancels the
     * jobs and resets the state. mLeavePartyId, mIsLeaveAgora, mLiveAppId and the posted data are
     * not reset.
     */
    fun stopSeatPolling(isReportMicOff: Boolean) {
        Logz.tag(TagConstants.ROOM_TICK).i("停止坐席轮训。")
        if (onSeatTimestamp > 0L) {
            val totalMicDuring = System.currentTimeMillis() - onSeatTimestamp
            if (mIsReportJoinSeat && isReportMicOff) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_MIC_OFF_RESULT",
                    "partyId", mPartyId,
                    "microDuration",
                    if (openMicTimeCount == 0L) totalMicDuring else openMicTimeCount,
                    "duration", totalMicDuring, true
                )
            }
            onSeatTimestamp = 0L
        }
        mSeatPollingJob?.cancel()
        mSeatPollingJob = null
        mUpdateTokenJob?.cancel()
        mUpdateTokenJob = null
        mSeatPerformanceId = ""
        mSeatDelaySecond = 5L
        mIsOnSeat = false
        mPartyId = 0L
        onSeatTimestamp = 0L
        openMicTimeCount = 0
        lastOpenMicTimeStamp = 0
        mSeatOnceJob?.cancel()
        mSeatOnceJob = null
        // Unregistering stops pushed refreshes and RTC errors from reaching this object after
        // stop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Receives the raw reply builder and the user's own seat, or null when off seat, after the
     * data is posted and before any kick-out.
     */
    interface OnSeatPollingReturnCallback {
        fun onSeatPollingReturn(
            requestResult: ResponseSeatInfoPolling.Builder,
            myPartySeat: PartySeat?
        )
    }

}
