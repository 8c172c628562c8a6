package com.dorvinia.squeak.live.groupspace.manager

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExceptionInvokeEvent
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleOwner
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.common.tag.TagConstants
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceSeatWrap
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf

import kotlinx.coroutines.Job

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * @ProjectName:    Squeak
 * @Description:    群语音空间的座位管理器
 */
object GroupSpaceMicSeatManager : GroupSpaceLifecycleOwner() {

    private const val TAG = "GroupSpaceMicSeatManager"

    /**
     * 座位轮询
     */
    var mSeatPollingData: MutableLiveData<PostWrapper<ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo>> = MutableLiveData()

    /**
     * 语音音量大小
     */
    var mSpaceAudioVolumeData: MutableLiveData<RTCAudioVolumeInfoEvent> = MutableLiveData()

    /**
     * 座位轮询 扩展信息
     */
    private var mSpaceInfoPerformanceId: String = ""

    private var mSpaceSeatJob: Job? = null

    /**
     * 背景颜色列表
     */
    var seatBgColorList: MutableList<Int>? = null

    /**
     * This runs once, on first access to the object, so lifecycle and EventBus registration last
     * as long as the process.
     */
    init {
        GroupSpaceLifecycleManager.registerLifecycle(this)
        registerEventBus()

    }

    fun handleSeatPollingResult(requestResult: ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo.Builder) {
        Logz.tag(TagConstants.ROOM_SEAT_POLLING).i("handleSeatPollingResult 坐席返回")
        // The server timestamp is stored so that the next seat request sends it back.
        DataPollingManager.onUpdateOpTimestamp(25348, requestResult.timestamp)
        // A missing performanceId resets the stored one, so the next request does not reuse the
        // previous value.
        requestResult.performanceId?.run {
            mSpaceInfoPerformanceId = this
        } ?: let {
            mSpaceInfoPerformanceId = ""
        }
        mSeatPollingData.postValue(PostWrapper(requestResult.build(), true))
        var isSelf = false
        var isOpenMic = false
        if (requestResult.seatsCount > 0) {
            val sessionUid = ZySessionDbHelper.getSession().sessionUid
            // The loop stops at the first seat that holds the session user.
            for (spaceSeat in requestResult.seatsList) {
                if (spaceSeat?.userInfo?.userId != sessionUid) {
                    continue
                }
                isSelf = true
                // 3：开麦状态
                if (spaceSeat.state == 3) {
                    isOpenMic = true
                }
                break
            }
        }
        Logz.d("SpaceSeat polling:isOpenMic=$isOpenMic isOpenMic=$isOpenMic")
        // Role 1 and the profile are set only when the current user holds a seat in state 3; every
        // other case, including an empty seat list, sets role 2 and leaves the profile as it was.
        if (isSelf && isOpenMic) {
            RTCLiveConnectManager.configRole(
                "YOUR_RTC_APP_ID",
                1
            )
            RTCLiveConnectManager.configProfile(
                "YOUR_RTC_APP_ID",
                1
            )
        } else {
            RTCLiveConnectManager.configRole(
                "YOUR_RTC_APP_ID",
                2
            )
        }
    }

    /**
     * 停止座位轮询
     */
    fun destroy() {
        Logz.tag("GroupSpaceMicSeatManager").i("停止坐席轮询。")
        // Clearing the job lets the next requestSeatPolling pass the isActive check.
        mSpaceSeatJob?.cancel()
        mSpaceSeatJob = null
        mSpaceInfoPerformanceId = ""
        RTCLiveConnectManager.leaveChannel()
        // Observers receive null, and getOnlineList returns null once the post is applied.
        mSpaceAudioVolumeData.postValue(null)
        mSeatPollingData.postValue(null)
        DataPollingManager.stopCheckUpdatePolling()
    }

    /**
     * 获取当前座位列表
     */
    fun getOnlineList(): MutableList<ZYSpaceModelPtlbuf.SpaceSeat>? {
        // postValue applies asynchronously, so this can still return the previous list right after
        // a post.
        return mSeatPollingData.value?.data?.seatsList

    }

    /**
     * 重新设置背景颜色列表
     */
    fun initSeatBgColorList(){
        seatBgColorList = GroupSpaceSeatWrap.getRandomBgColorList()
    }

    /**
     * 请求麦位池（座位）
     */
    @MainThread
    fun requestSeatPolling(partyId: Long, isForceRefresh: Boolean = false) {
        // A call made while a request is still in flight is dropped, including a forced refresh,
        // whose timestamp reset below is then skipped too.
        if (mSpaceSeatJob?.isActive == true) {
            return
        }
        if (isForceRefresh) {
            DataPollingManager.onUpdateOpTimestamp(25348, 0)
        }
        // The timestamp and performanceId are read when the request block runs, so the forced
        // reset above and the values stored by the previous result are what get sent.
        mSpaceSeatJob = commonRequest(onRequest = {
            val timestamp = DataPollingManager.getUpdateOpTimeStamp(25348)
            Logz.tag(TagConstants.ROOM_SEAT_POLLING)
                .i("发起坐席请求，timestamp:$timestamp partyId $partyId performanceId $mSpaceInfoPerformanceId")
            GroupSpaceSceneWrapper.requestSpaceSeatInfo(
                partyId,
                mSpaceInfoPerformanceId,
                timestamp
            )
        }, onErrorBlock = {
            mSeatPollingData.postValue(PostWrapper(null, false))
            Logz.tag(TagConstants.ROOM_SEAT_POLLING).i("坐席返回 onError")
        }, onSuccessBlock = {
            if (it.rcode == 0) {
                Logz.tag(TagConstants.ROOM_SEAT_POLLING)
                    .d("是否在空间中=${ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()}")
                // Results that arrive after leaving the group space are dropped, so they neither
                // update the seats nor change the RTC role.
                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    handleSeatPollingResult(it)
                }
            } else {
                Logz.tag(TagConstants.ROOM_SEAT_POLLING).i("Thread:${Thread.currentThread().name} msg: 坐席返回 rcode ${it.rcode}")
                // Only rcode 100 keeps the last posted seat data; any other non-zero rcode posts a
                // failed, empty wrapper.
                if(it.rcode != 100){
                    mSeatPollingData.postValue(PostWrapper(null, false))
                }
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAudioVolumeIndication(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        // postValue keeps only the latest event when several arrive before observers run.
        mSpaceAudioVolumeData.postValue(speakerInfoEvent)
    }


    override fun onServerEnterSpaceResp(
        success: Boolean,
        enterSpaceInfo: ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?
    ) {
    }

    override fun onAfterSpaceEnter() {
    }

    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: Map<String, Any>) {
    }

    override fun onSpaceRestoreFromMinimize(
        minimizeCode: MinimizeCode,
        saveStateMap: Map<String, Any>
    ) {
    }

    override fun onSpaceExit() {
        super.onSpaceExit()
        destroy()
    }

    /**
     * 收到推送，请求一次座位信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startSeatOnceRequest(event: DataPollingManager.UpdateSpaceSeatEvent) {
        // A party id of 0 means no local party, so pushes are ignored then, and also when they
        // name another party.
        if (GroupSpaceInfoManager.partyId != 0L && GroupSpaceInfoManager.partyId == event.partyId) {
            Logz.tag(TAG).i("推送更新坐席")
            requestSeatPolling(GroupSpaceInfoManager.partyId, false)
        } else {
            Logz.tag(TAG)
                .i("推送更新坐席，partyId 不一致 本地 ${GroupSpaceInfoManager.partyId} 推送 partyId ${event.partyId}")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionInvoke(event : GroupSpaceExceptionInvokeEvent) {
        // Any exception event tears everything down the same way as leaving the space.
        destroy()
    }
}
