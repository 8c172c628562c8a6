/*
 * Runs the join flow for a group space identified by groupId, chained through LiveData observers
 * registered once at construction. A successful enter result records the party and group ids,
 * then, depending on flags, starts polling, re-requests the seat operation or requests a token.
 * The seat-operation result triggers the token request, the token result checks record permission
 * and joins the RTC channel, and the permission result either rejoins with the stored channel and
 * uid or sends operation 3. Observers and lifecycle callbacks share the mPrivateFlags bitmask, and
 * minimize saves the successful enter result so that restore can replay it instead of entering
 * again. A MediatorLiveData combines space-info and seat-polling results so that
 * GroupSpaceTracker.enterGroupSpace fires once both have arrived.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProviders

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.StateUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.isNull
import com.dorvinia.squeak.common.base.utils.kt.extention.md5
import com.dorvinia.squeak.common.base.utils.kt.extention.toastDebug
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicSeatManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceMicViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpacePermissionViewModel
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * desc   : 群组房间进房核心逻辑模块，关键数据恢复
 */
class GroupSpaceEnterBlock(
    val groupId: Long,
    val fragment: BaseFragment,
    override val containerView: View?
) :
    GroupSpaceBaseBlock(fragment, containerView) {

    /**
     * View models are taken from the activity's ViewModelProvider, so they are the same instances
     * any other activity-scoped user of these classes gets.
     */
    private var mViewModel: GroupSpaceEnterPartyViewModel? = null
    private var groupSpaceMicViewModel: GroupSpaceMicViewModel? = null
    private var mGroupSpacePermissionViewModel: GroupSpacePermissionViewModel? = null

    /**
     * Set only when the token response leads to a join, and reused by the permission observer to
     * rejoin; 0 means nothing has been joined yet.
     */
    var mUid: Int = 0
    var mChannelId: String = ""

    /**
     * Bitmask of the flags in the companion object, changed through StateUtil.mark and remove;
     * recycle resets it to 0.
     */
    private var mPrivateFlags: Int = 0
    /**
     * Non-null between onSpaceMinimize and onSpaceRestoreFromMinimize, which makes onDestroy skip
     * recycle so the flags survive a minimize.
     */
    private var exitCode: MinimizeCode? = null

    private var activity: FragmentActivity = fragment.requireActivity()

    /**
     * Receives 25344 from the space-info source and 25348 from the seat source; its observer turns
     * each value into a response flag.
     */
    private val enterRoomTrackLiveDataMerger = MediatorLiveData<Int>()

    /**
     * initViewModel must run first, because every observer is reached through the view-model
     * fields and is skipped while they are null.
     */
    init {
        initViewModel()
        initObserver()
    }

    private fun initObserver() {
        // The enter result picks exactly one branch: a replay after minimize, a rebuilt activity,
        // or a normal first entry.
        mViewModel?.mEnterSpacePartyLiveData?.observe(activity) {
            Logz.tag(TAG).d("进房协议请求进房结果【${it.isSuccess}】")
            if (it.isSuccess) {
                // A missing partyId is stored as 0L rather than leaving the previous value.
                GroupSpaceInfoManager.partyId = mViewModel?.partyId ?: 0L
                GroupSpaceInfoManager.groupId = groupId

                GroupSpaceInfoManager.groupSpaceHeadsetReport.enterRoomSuccess(
                    groupId,
                    mViewModel?.partyId ?: 0L
                )
                //首次进房生成打点用的trackSessionId
                if (GroupSpaceInfoManager.trackSessionId.isEmpty()) {
                    // Generated only while the id is empty, so later enters keep the same id; it
                    // is the md5 of the current millis followed by the session uid.
                    GroupSpaceInfoManager.trackSessionId =
                        "${System.currentTimeMillis()}${ZySessionDbHelper.getSession().sessionUid}".md5()
                }
                //从最小化恢复
                if (StateUtil.isTrue(mPrivateFlags, IS_RESTORE_FROM_MINI)) {
                    // A replayed result needs no new seat request, so it only restarts polling and
                    // clears the flag, which makes a later real enter take the normal branch.
                    Logz.tag(TAG).d("最小化进来,强制刷新坐席和空间信息协议")
                    mViewModel?.startPolling()
                    mPrivateFlags = StateUtil.remove(mPrivateFlags, IS_RESTORE_FROM_MINI)
                } else if (StateUtil.isTrue(mPrivateFlags, IS_RECREATE)) {
                    //Activity被回收，系统重建Activity,恢复之前的麦克风状态
                    if (StateUtil.isTrue(mPrivateFlags, MIC_ON)) {//之前是开麦状态，则重新帮他上麦。
                        Logz.tag(TAG).d("重新创建Activity:本来是开麦状态，则重新帮他上麦。")
                        // The mic was on before the rebuild, so the block asks for operation 1
                        // again; this block's observer then requests the token when the reply
                        // arrives.
                        groupSpaceMicViewModel?.sendRequestPartyFunModeGuestOperation(
                            mViewModel?.partyId ?: 0L,
                            1,
                            1
                        )
                    } else {//之前是闭麦状态，则重新获得doreme
                        // With the mic off, only the token is requested, and the seat operation is
                        // left untouched.
                        Logz.tag(TAG).d("重新创建Activity:本来是闭麦，则先获取Doreme信息")
                        //如果是闭麦状态，则还是闭麦，并且重新尝试获取doreme
                        mViewModel?.requestUpdatePartyAgoraToken(mViewModel?.partyId ?: 0L)
                    }
                    // Clears the rebuild flag and MIC_ON together so neither affects the next
                    // enter result.
                    mPrivateFlags = StateUtil.remove(mPrivateFlags, IS_RECREATE, MIC_ON)
                } else {
                    // The normal path: polling starts and operation 1 is requested, and its reply
                    // leads to the token request through the observer below.
                    Logz.tag(TAG).d("进房成功，强制刷新，并开启相关轮训")
                    // 发起定时刷新空间数据和坐席数据
                    mViewModel?.startPolling()
                    // 请求上麦
                    groupSpaceMicViewModel?.sendRequestPartyFunModeGuestOperation(
                        mViewModel?.partyId ?: 0L,
                        1,
                        1
                    )
                }
                // Runs for every successful enter, replays from minimize included.
                GroupSpaceTracker.clickEntryParty()
            } else {
                "进房失败".toastDebug()
            }
        }
        // Acts only on success and only while GroupSpaceLifecycleManager reports a state other
        // than NORMAL.
        mViewModel?.mITResponseUpdatePartyAgoraTokenLiveData?.observe(activity) {
            Logz.tag(TAG).d("22291 请求DOREME信息【${it?.isSuccess}】")
            // The permission check runs before the join, and its answer arrives separately in
            // mSpacePartyRecordPermissionLiveData.
            if (it?.isSuccess == true && GroupSpaceLifecycleManager.getCurrentLifecycle() != LifecycleState.NORMAL) {
                //首先检查录音权限
                mGroupSpacePermissionViewModel?.checkRecordPermission(activity)
                Logz.tag(TAG).d("Doreme信息请求成功，请求加入声网】")
                val channelId = it.data?.myCallInfo?.channelId
                val uid = it.data?.myCallInfo?.uniqueId
                Logz.tag(TAG).d("是否在空间中=" + ModuleServiceUtil.LiveService.moduleKt.isGroupSpace())
                // Skips the join while a connection is in progress, when the response lacks a
                // channel id or unique id, or when isGroupSpace reports false.
                if (!RTCLiveConnectManager.isConnecting() && channelId != null && uid != null && ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    RTCLiveConnectManager.configRole("Lizhi_Tiya_Group_20220112", 1)
                    RTCLiveConnectManager.configProfile("Lizhi_Tiya_Group_20220112", 1)
                    // The channel and uid are stored just before joinChannel so the permission
                    // observer can rejoin with the same values.
                    mChannelId = channelId
                    mUid = uid
                    RTCLiveConnectManager.joinChannel(
                        "Lizhi_Tiya_Group_20220112",
                        channelId,
                        uid,
                        "",
                        0
                    )
                }
                //doreme信息请求成功,强制刷新坐席和空间信息
                Logz.tag(TAG).d("Doreme信息请求成功，强制刷新，并开启相关轮训")
                mViewModel?.startPolling()
            }
        }

        // Only operation 1 that was not started by hand leads to a token request; other operations
        // fall through.
        groupSpaceMicViewModel?.requestPartyFunModeGuestOperation?.observe(activity) {
            //开麦，请求doreme
            if (it.operation == 1 && !it.isByHand) {
                Logz.tag(TAG).d("22281 请求上下麦结果 是否成功？isSuccess ${it.success}")
                // This flag gates the tracking sources in enterGroupSpaceTrack, and it stays set
                // until recycle zeroes the flags.
                mPrivateFlags = StateUtil.mark(mPrivateFlags, REQUEST_PARTY_FUN_MODE_GUEST_OPERATION)
                mViewModel?.requestUpdatePartyAgoraToken(mViewModel?.partyId ?: 0L)
            }
        }

        // Handles the result of the check started in the token observer.
        mGroupSpacePermissionViewModel?.mSpacePartyRecordPermissionLiveData?.observe(activity) {
            // A check started by hand is left to whoever started it.
            if (mGroupSpacePermissionViewModel?.byHand == true) {
                return@observe
            }
            // A denial sends operation 3 for the party, and a grant rejoins the channel only if
            // one was stored earlier.
            Logz.tag(TAG).d("麦克风权限授权结果 【${it}】")
            if (!it.isSuccess) {
                //没有录音权限，则把麦克风doreme给关闭掉
                groupSpaceMicViewModel?.sendRequestPartyFunModeGuestOperation(
                    mViewModel?.partyId ?: 0L,
                    3,
                    1
                )
            } else {
                //有权限则检查频道ID
                if (mChannelId != "" && mUid != 0) {
                    // Leaves and joins again with the stored channel id and uid.
                    Logz.tag(TAG).d("麦克风权限授权结果 - 有权限重新连接声网")
                    RTCLiveConnectManager.leaveChannel()
                    RTCLiveConnectManager.joinChannel(
                        "Lizhi_Tiya_Group_20220112",
                        mChannelId,
                        mUid,
                        "",
                        0
                    )
                }
            }
        }
    }

    private fun initViewModel() {
        // ViewModelProviders.of(activity) ties the instances to the activity scope, not to the
        // fragment.
        mViewModel = ViewModelProviders.of(activity).get(GroupSpaceEnterPartyViewModel::class.java)
        groupSpaceMicViewModel =
            ViewModelProviders.of(activity).get(GroupSpaceMicViewModel::class.java)
        mGroupSpacePermissionViewModel =
            ViewModelProviders.of(activity).get(GroupSpacePermissionViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A block destroyed while minimized keeps its flags for the restore; any other destroy
        // clears them.
        if (exitCode == null) {
            Logz.tag(TAG).d("群组房间销毁onDestroy")
            recycle()
        }
    }

    private fun recycle() {
        Logz.tag(TAG).d("执行回收工作...")
        // Zeroing the mask also drops MIC_ON, IS_RECREATE and the request flag, so a later enter
        // starts as a fresh entry.
        mPrivateFlags = 0
        removeEnterTrack()
    }

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        Logz.tag(TAG).d("进入空间 onSpaceEnter")
        enterGroupSpaceTrack(false)
        // The tracking listeners are attached before the enter request so that early responses are
        // not missed.
        triggerEnterRoom()
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        Logz.tag(TAG).d("触发退房 onSpaceExit")
        recycle()
    }

    override fun onSpaceMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: MutableMap<String, Any>
    ) {
        super.onSpaceMinimize(minimizeCode, saveStateMap)
        // Recorded for every minimize code, although only EXIT_GROUP saves state.
        exitCode = minimizeCode
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            Logz.tag(TAG).d("触发最小化 minimizeCode:$minimizeCode ,开始保存进房数据")
            removeEnterTrack()
            // Only a successful enter result is saved, so a failed one leads to a fresh enter
            // after restore.
            mViewModel?.mEnterSpacePartyLiveData?.value?.let {
                if (it.isSuccess) {
                    saveStateMap[KEY_GROUP_SPACE_ENTER] = it
                }
            }
        }
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: MutableMap<String, Any>
    ) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        // Clearing exitCode lets a later onDestroy run recycle again.
        exitCode = null
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            enterGroupSpaceTrack(true)
            // The as? cast checks only the PostWrapper type at runtime, because generic arguments
            // are erased.
            val enterData = saveStateMap[KEY_GROUP_SPACE_ENTER] as? PostWrapper<ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?>
            if (enterData != null) {
                mPrivateFlags = StateUtil.mark(mPrivateFlags, IS_RESTORE_FROM_MINI)
                Logz.tag(TAG).d("最小化回来onSpaceRestoreFromMinimize 重新拿旧进房数据")
                // Replays the old enter result into the same LiveData, and the enter observer
                // takes the IS_RESTORE_FROM_MINI branch marked just above.
                mViewModel?.mEnterSpacePartyLiveData?.postWithThreadCheck(enterData)
            } else {
                // No saved result, so a full enter request is sent.
                triggerEnterRoom()
            }
        }
    }

    /**
     * After a minimize, when both the space info and the seat data already hold values, the
     * tracker fires at once; otherwise it waits for both sources.
     */
    private fun enterGroupSpaceTrack(isMini: Boolean) {
        Logz.tag(TAG).d("enterGroupSpaceTrack  isMini $isMini")
        removeEnterTrack()
        //如果最小化，并且空间信息+坐席信息都有，可以发起进房埋点数据
        if (isMini && !GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.value.isNull() && !GroupSpaceMicSeatManager.mSeatPollingData.value.isNull()) {
            GroupSpaceTracker.enterGroupSpace()

            return
        }

        // Space-info success counts only after the seat request flag is set; it then posts 25344.
        enterRoomTrackLiveDataMerger.addSource(GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData) {
            if (it != null && it.isSuccess && StateUtil.isTrue(mPrivateFlags, REQUEST_PARTY_FUN_MODE_GUEST_OPERATION)) {
                Logz.tag(TAG).d("enterGroupSpaceTrack>空间数据返回")
                enterRoomTrackLiveDataMerger.postValue(25344)
            }
        }
        // Seat-polling success posts 25348 under the same flag condition.
        enterRoomTrackLiveDataMerger.addSource(GroupSpaceMicSeatManager.mSeatPollingData) {
            if (it != null && it.isSuccess && StateUtil.isTrue(mPrivateFlags, REQUEST_PARTY_FUN_MODE_GUEST_OPERATION)) {
                Logz.tag(TAG).d("enterGroupSpaceTrack>坐席数据返回")
                enterRoomTrackLiveDataMerger.postValue(25348)
            }
        }
        // Observed with the fragment as owner, while the enter-flow observers use the activity.
        enterRoomTrackLiveDataMerger.observe(fragment) {
            if (it == null) {
                return@observe
            }
            Logz.tag(TAG).d("enterRoomTrackLiveDataMerger observe $it")
            // Each value sets its own response flag, so the order in which the two responses
            // arrive does not matter.
            if (it == 25348) {
                mPrivateFlags = StateUtil.mark(mPrivateFlags, HAS_REQUEST_SPACE_SEAT_RESPONSE)
            }
            if (it == 25344) {
                mPrivateFlags = StateUtil.mark(mPrivateFlags, HAS_REQUEST_SPACE_INFO_RESPONSE)
            }
            // Example: 25344 sets bit 16 and 25348 sets bit 8, and only when both bits are set
            // does the tracker fire.
            if (StateUtil.isTrue(mPrivateFlags, HAS_REQUEST_SPACE_INFO_RESPONSE) && StateUtil.isTrue(
                    mPrivateFlags,
                    HAS_REQUEST_SPACE_SEAT_RESPONSE
                )
            ) {
                Logz.tag(TAG).d("合并空间数据结果，移除监听，开始打点")
                // Detaches both sources and clears the bits first, so later polling updates do not
                // fire the tracker again.
                removeEnterTrack()
                GroupSpaceTracker.enterGroupSpace()
            }
        }
    }

    private fun removeEnterTrack() {
        enterRoomTrackLiveDataMerger.removeSource(GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData)
        enterRoomTrackLiveDataMerger.removeSource(GroupSpaceMicSeatManager.mSeatPollingData)
        // The merger observer returns early on null, so this post clears the last value without
        // triggering the tracker.
        enterRoomTrackLiveDataMerger.postValue(null)
        mPrivateFlags = StateUtil.remove(
            mPrivateFlags,
            HAS_REQUEST_SPACE_SEAT_RESPONSE,
            HAS_REQUEST_SPACE_INFO_RESPONSE
        )
    }

    fun onSaveInstanceState(outState: Bundle?) {
        Logz.tag(TAG).d("onSaveInstanceState")
        // Stores MIC_ON (1) when isMicOn is true and 0 otherwise, so the restore gets back the bit
        // directly.
        outState?.putInt(KEY_GROUP_SPACE_MIC_STATUS, if (groupSpaceMicViewModel?.isMicOn() == true) MIC_ON else 0)
    }

    fun onRestoreSaveInstance(savedInstanceState: Bundle?) {
        Logz.tag(TAG).d("onRestoreSaveInstance")
        // Example: a saved 1 marks flags 1 and 2, giving 3, and the next enter result takes the
        // rebuild branch and requests operation 1.
        if (savedInstanceState != null) {
            //如果activity触发销毁，则需要onSaveInstantState中的数据恢复麦的状态
            mPrivateFlags = StateUtil.mark(
                mPrivateFlags,
                savedInstanceState.getInt(KEY_GROUP_SPACE_MIC_STATUS, MIC_OFF),
                IS_RECREATE
            )
            Logz.tag(TAG).d("onRestoreSaveInstance isMicOn $mPrivateFlags")
        }
    }

    /**
     * 触发进房
     */
    private fun triggerEnterRoom() {
        // The reply comes back through mEnterSpacePartyLiveData, which is handled in initObserver.
        mViewModel?.enterGroupSpace(groupId)
    }

    companion object {
        /**
         * Equal to 1 shl 1, and it sits beside MIC_ON in the same mask, so the flag values must
         * stay distinct bits.
         */
        private const val IS_RECREATE = 2

        private const val HAS_REQUEST_SPACE_SEAT_RESPONSE = 1 shl 3
        private const val HAS_REQUEST_SPACE_INFO_RESPONSE = 1 shl 4
        private const val IS_RESTORE_FROM_MINI = 1 shl 2
        private const val REQUEST_PARTY_FUN_MODE_GUEST_OPERATION = 1 shl 5

        private const val KEY_GROUP_SPACE_MIC_STATUS = "KEY_GROUP_SPACE_MIC_STATUS"
        private const val KEY_GROUP_SPACE_ENTER = "KEY_GROUP_SPACE_ENTER"

        private const val MIC_ON = 1 shl 0
        /**
         * Zero, so marking it sets no bit and a missing saved key leaves the mic flag clear.
         */
        private const val MIC_OFF = 0 shl 0

        private const val TAG = "进房模块逻辑"
    }
}
