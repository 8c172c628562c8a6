/*
 * Runs a member's actions inside a group space: leaving it, kicking a member, switching the own
 * mic, loading group info and reporting the own voice volume. Each network action runs through
 * commonRequest on viewModelScope with a GroupSpaceSceneWrapper call. Its outcome is posted as a
 * small result object to a LiveDataBus live data for observers, and failures are posted as values
 * too. Mic requests share one job field, so a newer request cancels an older one that is still
 * running. immediatelyUpdateSeat rewrites the seat snapshot held by GroupSpaceMicSeatManager and
 * posts it again, so observers see the own seat's new mic state at once.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.liveinteractive.utils.LiveInteractiveSeatState
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.bean.RoomKickingMemberEvent
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicSeatManager
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import com.dorvinia.squeak.live.meet.presenters.VolumeReportHelper
import com.dorvinia.squeak.live.meet.presenters.VolumeReportHelperWrapper
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus

class GroupSpaceMicViewModel : BaseViewModel() {
    companion object {
        val TAG = GroupSpaceMicViewModel::class.java.simpleName
        /**
         * Server result code for a mic request that is treated as success: its prompt is not shown
         * and the request is reported as succeeded.
         */
        const val ALREADY_MIC_ON = 4006
    }

    var micIsOpen = false
    /**
     * Holds the Job of the latest mic request, so the next call can cancel it while it is still
     * active.
     */
    private var requestPartyFunModeGuestOperationJob: Job? = null
    private val volumeReport = VolumeReportHelperWrapper()
    /**
     * Posts ExitRoomData(actionType, rcode) on success, or ExitRoomData(-1, -1) when the exit
     * request fails.
     */
    var quitRoomData = LiveDataBus.BusMutableLiveData<ExitRoomData>()
    var kickLiveData = LiveDataBus.BusMutableLiveData<Boolean>()
    var requestPartyFunModeGuestOperation: MutableLiveData<PartyGuestOperationData> =
        LiveDataBus.BusMutableLiveData<PartyGuestOperationData>()
    var groupInfoData = LiveDataBus.BusMutableLiveData<GroupInfoData>()


    /**
     * 退出接口
     */
    fun exitGroupSpace(partyId: Long = 0) {
        Logz.tag("退房").d("请求退房接口0x5704")
        // The loading flag is set before the request, and both the error and success branches
        // clear it before posting the exit result.
        commonRequest(
            viewModelScope, {
                showLoadingLiveData.postValue(true)
            },
            onRequest = {
                GroupSpaceSceneWrapper.requestExitSpaceParty(partyId)
            },
            onError = {
                showLoadingLiveData.postValue(false)
                Logz.tag("退房").d("退房接口失败0x5704,post ExitRoomData")
                quitRoomData.postValue(ExitRoomData(-1, -1))
            },
            onSuccess = {
                it ?: return@commonRequest
                showLoadingLiveData.postValue(false)
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                Logz.tag("退房").d("退房接口成功0x5704,rcode:${it.rcode},post ExitRoomData")
                quitRoomData.postValue(
                    ExitRoomData(it.actionType, it.rcode)
                )
            }
        )
    }

    /**
     * Returns true only when the own seat was found in a state other than the target and the
     * change was posted. It returns false with no seat data, when the user has no seat, or when
     * the seat already has the target state.
     */
    fun immediatelyUpdateSeat(micOn: Boolean): Boolean {
        val wrapper =
            GroupSpaceMicSeatManager.mSeatPollingData.value ?: return false
        val responseSpaceSeatInfo = wrapper.data ?: return false
        // seat state 3 = mic on, 4 = mic off
        val targetIndex =
            responseSpaceSeatInfo.seatsList.indexOfFirst { seat ->
                seat.userInfo.userId == ZySessionDbHelper.getSession().sessionUid && seat.state != if (micOn) 3 else 4
            }
        // For example, with micOn = true and the own seat at state 3, no seat matches, so nothing
        // is posted.
        if (targetIndex == -1) return false
        val targetSeat = responseSpaceSeatInfo.seatsList[targetIndex]
        // The seat data is immutable, so a copy is built with only the matched seat's state
        // replaced. For example, micOn = false turns the own seat at index 2 from state 3 to state
        // 4.
        val newResponseSpaceSeatInfo = responseSpaceSeatInfo
            .toBuilder().setSeats(
                targetIndex,
                targetSeat.toBuilder()
                    .setState(if (micOn) 3 else 4)
                    .build()
            ).build()
        return newResponseSpaceSeatInfo?.let { now ->
            wrapper.data = now
            Logz.tag(TAG).d("找到数据，需要刷新坐席状态--开闭麦 $micOn")
            // The same wrapper object is posted again after its data is swapped, so observers of
            // mSeatPollingData get the edited seat list.
            GroupSpaceMicSeatManager.mSeatPollingData.postValue(wrapper)
            true
        } ?: false
    }

    /**
     * Reads only the last posted mic operation and reports true when it was 1 (mic on), whatever
     * its success flag was. It returns false before any value has been posted.
     */
    fun isMicOn(): Boolean {
        val value = requestPartyFunModeGuestOperation.value
        return value?.let {
            it.operation == 1
        } ?: false
    }

    /**
     * Kicks userId out of partyId. kickLiveData gets true only for rcode 0, and false for any
     * other rcode or a failed request.
     */
    fun onClickKickOut(partyId: Long, userId: Long) {
        commonRequest(
            viewModelScope, {
            },
            onRequest = {
                GroupSpaceSceneWrapper.requestGroupSpaceOnClickKickOut(partyId, userId)
            },
            onError = {
                kickLiveData.postValue(false)
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }

                if (it.rcode == 0) {
                    // Other EventBus subscribers are told which member left which party before the
                    // UI result is posted.
                    EventBus.getDefault()
                        .post(RoomKickingMemberEvent(partyId, userId))
                    kickLiveData.postValue(true)
                } else {
                    kickLiveData.postValue(false)
                }
            }
        )
    }

    /**
     * Pairs the seat's current volume with the current time in milliseconds before passing it to
     * the volume reporter.
     */
    fun selfVolumeReport(info: LiveInteractiveSeatState) {
        volumeReport.report(
            VolumeReportHelper.ReportVolume(
                info.volume, System.currentTimeMillis()
            )
        )
    }

    /**
     * Sends a mic operation for seatIndex (operation 1 means mic on, any other value is handled as
     * mic off). Exactly one PartyGuestOperationData is posted for each completed attempt, and
     * isByHand is carried through so observers can tell a user tap from an automatic call.
     */
    fun sendRequestPartyFunModeGuestOperation(
        partyId: Long,
        operation: Int,
        seatIndex: Int,
        isByHand: Boolean = false,
    ) {
        // Cancelling an older running request keeps its late result from being posted after this
        // newer request.
        requestPartyFunModeGuestOperationJob?.let {
            // 如果上一次任务没有完成，那么取消任务
            if (it.isActive) {
                it.cancel()
            }
        }
        // A party id of zero or less is rejected without a network call, and a failed result is
        // posted at once.
        if (partyId <= 0) {
            Logz.tag("请求上麦").d("partyId<=0,直接返回")
            if (isByHand) {
                requestPartyFunModeGuestOperation.postValue(
                    PartyGuestOperationData(operation, seatIndex, isByHand = true, success = false)
                )
            } else {
                requestPartyFunModeGuestOperation.postValue(
                    PartyGuestOperationData(operation, seatIndex, isByHand = false, success = false)
                )
            }
            return
        }
        // commonRequest returns the Job that is stored here, so the next call can cancel it.
        Logz.tag(TAG)
            .d("22281 请求上麦  partyId is $partyId operation is $operation seatIndex is $seatIndex")
        // 直接调用请求方法
        requestPartyFunModeGuestOperationJob =
            commonRequest(
                viewModelScope, {
                },
                onRequest = {
                    GroupSpaceSceneWrapper.sendRequestPartyFunModeGuestOperation(
                        partyId,
                        operation,
                        seatIndex,
                    )
                },
                onError = {
                    ShowUtils.toast(ResUtil.getString(R.string.操作失败))
                    Logz.tag(TAG).d("22281 请求上麦  onError")
                    if (isByHand) {
                        // A failed request shows a generic failure toast and posts success = false
                        // for the same operation and seat.
                        requestPartyFunModeGuestOperation.postValue(
                            PartyGuestOperationData(operation, seatIndex, isByHand = true, success = false)
                        )
                    } else {
                        requestPartyFunModeGuestOperation.postValue(
                            PartyGuestOperationData(operation, seatIndex, isByHand = false, success = false)
                        )
                    }
                },
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.hasPrompt() && it.rcode != ALREADY_MIC_ON) {
                        // The prompt is not shown for ALREADY_MIC_ON, since that code is reported
                        // to observers as a success.
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    Logz.tag(TAG).d("22281 请求上麦 rcode is  ${it.rcode}")
                    if (it.rcode == 0) {
                        // rcode 0 means the operation took effect. The debug toast wording depends
                        // on operation being 1 (mic on) or not.
                        if (operation == 1) {
                            DebugUtil.toast("开麦成功")
                        } else {
                            DebugUtil.toast("下麦成功")
                        }
                        if (isByHand) {
                            requestPartyFunModeGuestOperation.postValue(
                                PartyGuestOperationData(operation, seatIndex, isByHand = true, success = true)
                            )
                        } else {
                            requestPartyFunModeGuestOperation.postValue(
                                PartyGuestOperationData(operation, seatIndex, isByHand = false, success = true)
                            )
                        }
                    } else if (it.rcode == ALREADY_MIC_ON) {
                        // For example, operation 1 on seat 2 that returns 4006 posts success =
                        // true with no prompt.
                        Logz.tag(TAG).d("22281 请求上麦 已经在麦上了")
                        if (isByHand) {
                            requestPartyFunModeGuestOperation.postValue(
                                PartyGuestOperationData(operation, seatIndex, isByHand = true, success = true)
                            )
                        } else {
                            requestPartyFunModeGuestOperation.postValue(
                                PartyGuestOperationData(operation, seatIndex, isByHand = false, success = true)
                            )
                        }
                    } else {
                        // Any other rcode counts as failure, for both the mic-on and mic-off
                        // operations.
                        if (operation == 1) {
                            DebugUtil.toast("开麦失败")
                        } else {
                            DebugUtil.toast("下麦失败")
                        }
                        if (isByHand) {
                            requestPartyFunModeGuestOperation.postValue(
                                PartyGuestOperationData(operation, seatIndex, isByHand = true, success = false)
                            )
                        } else {
                            requestPartyFunModeGuestOperation.postValue(
                                PartyGuestOperationData(operation, seatIndex, isByHand = false, success = false)
                            )
                        }
                    }
                }

            )
    }

    /**
     * A failed request posts GroupInfoData(null, 0, false, -1). A nonzero rcode still passes the
     * returned group and role along.
     */
    fun updateGroupInfo(groupId: Long) {
        commonRequest(
            viewModelScope, {
            },
            onRequest = {
                GroupSpaceSceneWrapper.requestGroupInfo(groupId)
            },
            onError = {
                groupInfoData.postValue(GroupInfoData(null, 0, false, -1))
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0) {
                    groupInfoData.postValue(
                        GroupInfoData(it.group, it.userStatus, true, it.role)
                    )
                } else {
                    // On a nonzero rcode, userStatus is forced to 0 and requestSuccess is false.
                    groupInfoData.postValue(GroupInfoData(it.group, 0, false, it.role))
                }
            }
        )
    }

    /**
     * Result of one mic request. operation and seatIndex echo what was requested, and success
     * tells observers whether to treat it as done.
     */
    class PartyGuestOperationData(
        var operation: Int,
        var seatIndex: Int,
        var isByHand: Boolean,
        var success: Boolean
    )

    /**
     * Group query result. requestSuccess is true only for rcode 0, and group is null only when the
     * request itself failed.
     */
    class GroupInfoData(
        var group: ZYGroupModelPtlbuf.Group?,
        var userStatus: Int,
        var requestSuccess: Boolean,
        var role: Int
    )

    /**
     * Exit result. Both fields are -1 when the request failed before a server response was
     * received.
     */
    class ExitRoomData(
        var actionType: Int,
        var rcode: Int
    )
}
