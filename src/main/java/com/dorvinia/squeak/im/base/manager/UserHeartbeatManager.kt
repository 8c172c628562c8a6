/*
 * Runs a repeating user heartbeat on a coroutine. startUserHeartbeatPolling launches one job on
 * the main dispatcher. The job checks the session uid, sends a heartbeat request, then waits out
 * whatever remains of the current interval before sending again. requestUserHeartbeatPolling
 * chooses a businessType/businessId pair from the live module's state and stores the interval the
 * server returns in mSeatDelaySecond, which the loop reads for its next wait.
 * stopUserHeartbeatPolling cancels the job and restores the 5-second default.
 */
package com.dorvinia.squeak.im.base.manager

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import kotlinx.coroutines.*
import kotlin.math.abs

object UserHeartbeatManager {
    /**
     * The only polling job kept; starting replaces it and stopping clears it to null.
     */
    private var mSeatPollingJob: Job? = null
    /**
     * Seconds between request starts: replaced by each successful response, reset to 5 on stop,
     * and set to 5 on failure only when it is 0.
     */
    private var mSeatDelaySecond = 5L

    /**
     * Scene checks run in priority order: minimized party, room in the activity stack, room card
     * list, group space, otherwise 0/0.
     */
    private suspend fun requestUserHeartbeatPolling() {
        var businessType = 0
        var businessId: Long = 0
        try {
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                val meetRoomMiniPartyId =
                    ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()
                val miniPartyId = ModuleServiceUtil.LiveService.module.miniPartyId
                val partyId = ModuleServiceUtil.LiveService.module.partyId
                // Later non-zero ids override earlier ones, so partyId wins: meetRoom 7, miniParty
                // 0, partyId 9 gives businessId 9.
                if (meetRoomMiniPartyId != 0L) {
                    businessId = meetRoomMiniPartyId
                }
                if (miniPartyId != 0L) {
                    businessId = miniPartyId
                }
                if (partyId != 0L) {
                    businessId = partyId
                }
                businessType = 1
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "场景：最小化，请求参数：businessId $businessId businessType $businessType")
            } else if (ModuleServiceUtil.LiveService.module.isRoomInActivityStack() != null) {
                businessType = 1
                businessId = ModuleServiceUtil.LiveService.module.partyId
                // Inside a room with partyId 0, businessType falls back to 0.
                if (businessId == 0L) {
                    businessType = 0
                }
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "场景：房间内，请求参数：businessId $businessId businessType $businessType")
            } else if (ModuleServiceUtil.LiveService.module.isInRoomCardListView) {
                val previewingRoomCardPartyId =
                    ModuleServiceUtil.LiveService.module.previewingRoomCardPartyId
                // Type 2 is used only for a positive preview id; otherwise the request still goes
                // out as 0/0.
                if (previewingRoomCardPartyId > 0) {
                    businessId = previewingRoomCardPartyId
                    businessType = 2
                }
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "场景：房间列表，请求参数：businessId $businessId businessType $businessType")
            } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()){
                businessId = ModuleServiceUtil.LiveService.module.spacePartyId
                businessType = 1
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "场景：群组空间，请求参数：businessId $businessId businessType $businessType")
            }  else {
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "场景：非房间场景，请求参数：businessId $businessId businessType $businessType")
            }
        } catch (e: Exception) {
            ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "请求参数获取异常：$e")
        }
        // The request runs on the IO dispatcher; a null response takes the failure branch.
        withContext(Dispatchers.IO) { commonRequestSync(20000L) {
            IMSceneWrapperKT.requestUserHeartbeatPollingAsync(businessType, businessId)
        }
        }.let { response ->
            if (response?.rcode == 0) {
                Logz.tag("房间心跳").i("${Thread.currentThread().name} msg: 请求成功 businessId $businessId businessType $businessType")
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "请求成功")
                // A zero interval here makes the loop send the next request without waiting.
                mSeatDelaySecond = response.intervalTimes
            } else {
                Logz.tag("房间心跳").i("${Thread.currentThread().name} msg:请求失败 businessId $businessId businessType $businessType")
                ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "请求失败 ${response?.rcode}")
                // On failure the last good interval is kept.
                if (mSeatDelaySecond == 0L) {
                    mSeatDelaySecond = 5
                }
            }
        }
    }

    @JvmStatic
    fun stopUserHeartbeatPolling() {
        Logz.tag("房间心跳").i("${Thread.currentThread().name} msg:停止用户心跳轮训")
        ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "停止心跳")
        mSeatPollingJob?.cancel()
        mSeatPollingJob = null
        // Resetting here means the next start waits 5 seconds until a response sets the interval.
        mSeatDelaySecond = 5
    }

    fun startUserHeartbeatPolling() {
        // Collects each call-stack frame's source line and method name into the start event, so
        // the caller can be seen in analytics.
        val buffer = StringBuffer()
        try {
            val element = Thread.currentThread().stackTrace
            for (index in element.indices) {
                buffer.append("lineNumber:")
                    .append(element[index].lineNumber)
                    .append(",methodName:")
                    .append(element[index].methodName)
                    .append("\n")
            }
        } catch (ignore: Exception) {
        }
        ZYUmsAgentUtil.onEvent("CLIENT_USER_HEARTBEAT", "msg", "开始心跳 $buffer")
        // Cancelling first keeps repeated starts from running parallel loops.
        mSeatPollingJob?.cancel()
        mSeatPollingJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                if (!this.isActive) return@launch
                // A missing session (uid <= 0) ends the job before any request is sent.
                if (ZySessionDbHelper.getSession().sessionUid <= 0) {
                    ZYUmsAgentUtil.onEvent(
                        "CLIENT_USER_HEARTBEAT",
                        "msg",
                        "心跳异常：userId <= 0，结束心跳"
                    )
                    this.cancel()
                    return@launch
                }
                var requestStartTime = System.currentTimeMillis()
                requestUserHeartbeatPolling()
                while (true) {
                    // Wait out the remainder of the interval not used by the request
                    val requestCostTime = abs(System.currentTimeMillis() - requestStartTime)
                    if (requestCostTime < mSeatDelaySecond * 1000) {
                        // The delay runs in IO context, and the loop then resumes on the main
                        // dispatcher.
                        withContext(Dispatchers.IO) { delay(mSeatDelaySecond * 1000 - requestCostTime) }
                    }
                    if (!this.isActive) return@launch
                    // The session is checked again before every request, so logging out ends the
                    // loop.
                    if (ZySessionDbHelper.getSession().sessionUid <= 0) {
                        ZYUmsAgentUtil.onEvent(
                            "CLIENT_USER_HEARTBEAT",
                            "msg",
                            "心跳异常：userId <= 0，结束心跳"
                        )
                        this.cancel()
                        return@launch
                    }
                    requestStartTime = System.currentTimeMillis()
                    requestUserHeartbeatPolling()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ZYUmsAgentUtil.onEvent(
                    "CLIENT_USER_HEARTBEAT",
                    "msg",
                    "心跳异常：$e，结束心跳"
                )
            }
        }
    }
}
