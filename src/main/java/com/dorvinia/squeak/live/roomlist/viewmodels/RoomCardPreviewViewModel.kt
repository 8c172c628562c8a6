/*
 * Drives one room card's live preview by fetching room details, occupied seats and a preview start
 * or stop, and by putting the user into the room's audio channel as a listener. Results reach the
 * UI through the LiveData fields: postValue is used from background coroutines, and value is set
 * directly on the main thread. Every request keeps its Job in a field, so a newer call or
 * onStopPreview can cancel it. The audioState field records whether a channel was joined, and
 * leaving or muting does nothing until joinAudioChannel or switchChannel has set it. All audio
 * calls return early while a mini party or group space is active.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.meet.presenters.RoomVolumeControl
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.squeak.live.roomlist.adapter.StopPreviewReason
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.SeatUser
import com.dorvinia.squeak.live.roomlist.entity.copyToRoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.toSeatUser
import com.dorvinia.squeak.live.roomlist.models.AudioModel
import com.dorvinia.squeak.live.roomlist.models.MainRequestModel
import com.dorvinia.squeak.live.roomlist.models.RoomCardSeatModel
import com.dorvinia.squeak.live.roomlist.models.RoomPreviewModel
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "RoomCardPreviewManager"

class RoomCardPreviewViewModel : BaseViewModel() {

    /**
     * Party id of the pending enter-room request. The completion handler of that request clears it
     * again.
     */
    private var enterRoomPartyId: Long? = null

    val mainLiveData: MutableLiveData<RoomCardBean> = MutableLiveData()
    val seatLiveData: MutableLiveData<List<SeatUser>> = MutableLiveData()
    var previewLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val mainJoinChannelLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val mainRequestModel: MainRequestModel = MainRequestModel()

    private val seatRequestModel: RoomCardSeatModel = RoomCardSeatModel()

    private val previewRequestModel: RoomPreviewModel = RoomPreviewModel()

    private val audioModel: AudioModel = AudioModel()

    var roomVolumeControl = RoomVolumeControl()

    /**
     * NORMAL means no channel has been joined. switchChannel and the private joinAudioChannel set
     * AUDIO_MODE, and only leaveAudioChannel resets it.
     */
    private var audioState: AudioState = AudioState.NORMAL

    /**
     * Changes only while in a channel: it takes the last value passed to muteAllRemoteAudioStreams
     * and goes back to false on leave.
     */
    var isMuteAudioStreams = false
        private set

    /**
     * Each request Job is kept so that a later call or onStopPreview can cancel it. A cancelled
     * coroutine then stops at its next isActive check.
     */
    private var audioTokenRequestJob: Job? = null

    private var mainRequestJob: Job? = null

    private var seatsRequestJob: Job? = null

    private var previewRequestJob: Job? = null

    private var cancelPreviewJob: Job? = null

    var exitTypeLiveData = "other"

    private var enterRoomRequestJob: Job? = null
    val enterRoomLoadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The enter-room completion handler sees a non-null cause here, so the caller's callback
     * receives (false, null, true).
     */
    fun cancelRequestEnterRoom() {
        enterRoomRequestJob?.cancel()
    }

    fun isChannelConnecting(): Boolean {
        return RTCLiveConnectManager.isConnecting()
    }

    fun isConnecting(): Boolean = RTCLiveConnectManager.isConnecting()

    /**
     * Cancels any earlier token request so that only the latest party's token is used. The method
     * stops silently on a null response, on cancellation, on missing call info or on an empty
     * appId, and in those cases callBack is never invoked.
     */
    fun joinAudioChannel(
        preJoinChannelCallBack: () -> Unit,
        partyId: Long,
        type: Int,
        callBack: () -> Unit
    ) {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            return
        }
        audioTokenRequestJob?.cancel()
        audioTokenRequestJob = this.viewModelScope.launch {
            val response = audioModel.requestAudioToken(partyId, type) ?: return@launch
            // The token request suspends, and onStopPreview or a newer call may have cancelled
            // this job in the meantime.
            if (!this.isActive) return@launch
            val callInfo = response.myCallInfo ?: return@launch
            if (callInfo.appId.isNullOrEmpty()) return@launch
            // preJoinChannelCallBack and the channel setup run on the main thread.
            // preJoinChannelCallBack runs before the channel is touched.
            withContext(Dispatchers.Main) {
                preJoinChannelCallBack()

                if (isInAudioChannel() && isChannelConnecting()) {
                    // Already connected: switch to the new channel as audience instead of rejoining
                    RTCLiveConnectManager.configRole(
                        callInfo.appId,
                        io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE
                    )
                    switchChannel(callInfo.channelId)
                } else {
                    joinAudioChannel(callInfo)
                }
            }
            // Passes each volume value from roomVolumeControl to the playback volume.
            // onStopPreview stops this for REMOVE_AWAY and PAUSE.
            roomVolumeControl.startControl {
                RTCLiveConnectManager.adjustPlaybackSignalVolume(it)
            }

            // Posting to the main handler runs callBack on the main thread after the channel
            // setup, not inside this coroutine.
            ApplicationUtils.mMainHandler.post {
                callBack()
            }
        }
    }

    /**
     * Does nothing when audioState is NORMAL, so calling it twice leaves the channel only once.
     */
    fun leaveAudioChannel() {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            return
        }
        if (isInAudioChannel()) {
            RTCLiveConnectManager.leaveChannel()
            Logz.tag(TAG).d("退出声网成功")
            audioState = AudioState.NORMAL
            isMuteAudioStreams = false
        }
    }

    /**
     * While not in a channel the request is dropped, and isMuteAudioStreams keeps its old value.
     */
    fun muteAllRemoteAudioStreams(isMute: Boolean) {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            return
        }
        if (isInAudioChannel()) {
            isMuteAudioStreams = isMute
            Logz.tag(TAG).d((if (isMute) "停止" else "开始") + "订阅声网音频流 ")
            RTCLiveConnectManager.muteALLRemoteVoice(isMute)
        }
    }

    fun enableLocalAudio(enable: Boolean) {
    }

    /**
     * REMOVE_AWAY cancels the jobs and mutes, because it is not PAUSE. leaveAudioChannel then
     * leaves the channel.
     */
    override fun onCleared() {
        super.onCleared()
        onStopPreview(StopPreviewReason.REMOVE_AWAY)
        leaveAudioChannel()
    }

    /**
     * PRIVATE_MODE only cancels the token request. REMOVE_AWAY and PAUSE cancel the main, seat,
     * preview and token jobs and clear the shown data. The enter-room and stop-preview jobs are
     * never touched here. Afterwards PAUSE leaves the channel and every other reason mutes remote
     * audio.
     */
    fun onStopPreview(reason: StopPreviewReason) {
        when (reason) {
            StopPreviewReason.PRIVATE_MODE -> {
                this.audioTokenRequestJob?.cancel()
                this.audioTokenRequestJob = null
            }
            StopPreviewReason.REMOVE_AWAY, StopPreviewReason.PAUSE -> {
                this.mainRequestJob?.cancel()
                this.mainRequestJob = null

                this.seatsRequestJob?.cancel()
                this.seatsRequestJob = null

                this.previewRequestJob?.cancel()
                this.previewRequestJob = null

                this.audioTokenRequestJob?.cancel()
                this.audioTokenRequestJob = null

                // Setting value directly requires the main thread, unlike the postValue calls in
                // the request coroutines.
                this.mainLiveData.value = null
                this.seatLiveData.value = null
                // The field is given a new instance instead of being cleared. Observers of the old
                // instance get no later preview results.
                this.previewLiveData = MutableLiveData()
                roomVolumeControl.stopControl()

                this.mainRequestModel.reset()
                this.seatRequestModel.reset()
            }
            else -> {
            }
        }
        // Pausing leaves the channel; any other reason only mutes remote audio
        if (reason == StopPreviewReason.PAUSE) {
            leaveAudioChannel()
        } else {
            muteAllRemoteAudioStreams(true)
        }
    }

    fun isInAudioChannel(): Boolean {
        return audioState != AudioState.NORMAL
    }

    /**
     * When no request is pending, or the pending one is for another party, that request is
     * cancelled. A repeat call for the same partyId leaves the earlier job running and starts
     * another.
     */
    fun requestEnterRoom(
        partyId: Long,
        callback: (Boolean, ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom?, Boolean) -> Unit
    ) {
        if (this.enterRoomPartyId == null || this.enterRoomPartyId != partyId) {
            cancelRequestEnterRoom()
        }
        this.enterRoomPartyId = partyId
        // Runs on Main so that enterRoomLoadingLiveData.value can be set directly.
        enterRoomRequestJob = viewModelScope.launch(Dispatchers.Main) {
            enterRoomLoadingLiveData.value = true
            val sync = commonRequestSync {
                PartySceneWrapperKT.sendRequestMatchRandomChatRoomAsync(null, 3, partyId)
            }
            if (!isActive) return@launch
            enterRoomLoadingLiveData.value = false
            // A null result from commonRequestSync is reported as plain failure, without a
            // response or a cancel flag.
            if (sync == null) {
                callback(false, null, false)
                return@launch
            }
            val response = sync.build()

            // A nonzero rcode counts as failure, but the response is still passed on so the caller
            // can read it.
            if (response.rcode != 0) {
                callback(false, response, false)
                return@launch
            }
            callback(true, response, false)
        }
        // Runs on every completion. A non-null cause, such as a cancellation, reports (false,
        // null, true). The pending party id and the loading flag are always cleared.
        enterRoomRequestJob?.invokeOnCompletion { cause ->
            if (cause != null) {
                Logz.tag(TAG).d("捕获到进房取消")
                callback(false, null, true)
            }
            this@RoomCardPreviewViewModel.enterRoomPartyId = null
            enterRoomLoadingLiveData.value = false
        }
    }

    /**
     * Earlier main-info jobs are not cancelled here, and the field keeps only the latest one. A
     * successful reply is merged into the given bean through copyToRoomCardBean before it is
     * posted.
     */
    fun requestMainInfo(roomCardBean: RoomCardBean) {
        mainRequestJob = this.viewModelScope.launch {
            Logz.tag(TAG).d("请求主轮训接口0x5702 name : ${roomCardBean.name},partyId ${roomCardBean.partyId}")
            val polling = mainRequestModel.requestMainInfo(roomCardBean.partyId) ?: return@launch
            if (!this.isActive) return@launch
            if (polling.rcode != 0) return@launch
            Logz.tag(TAG)
                .d("请求主轮训接口0x5702返回 name : ${polling.partyName},原partyId ${roomCardBean.partyId}")
            mainLiveData.postValue(polling.copyToRoomCardBean(roomCardBean))
        }
    }

    /**
     * For example, seats with userIds 5, 0 and 7 post two SeatUser entries. A null seatsList posts
     * null.
     */
    fun requestSeats(partyId: Long) {
        seatsRequestJob = this.viewModelScope.launch {
            val polling = seatRequestModel.requestSeats(partyId) ?: return@launch
            if (!this.isActive) return@launch
            if (polling.rcode != 0) return@launch
            // Only occupied seats are shown
            seatLiveData.postValue(
                polling.seatsList?.filter { it.userId != 0L }?.map { it.toSeatUser() }
            )
        }
    }

    /**
     * Cancels a pending stop request and an earlier start request, so only the newest start result
     * is posted. The second argument is 1 here and 0 in stopPreview.
     */
    fun startPreview(partyId: Long) {
        Logz.tag(TAG).d("请求开始预览接口0x5795")
        cancelPreviewJob?.cancel()
        previewRequestJob?.cancel()
        previewRequestJob = this.viewModelScope.launch {
            val previewResult = previewRequestModel.requestPreview(partyId, 1)
            if (!this.isActive) return@launch
            previewLiveData.postValue(previewResult)
        }
    }

    /**
     * Cancelling previewRequestJob keeps a late start result from being posted after the stop. The
     * reply to the stop request itself is ignored.
     */
    fun stopPreview(partyId: Long) {
        Logz.tag(TAG).d("请求结束预览接口0x5795")
        previewRequestJob?.cancel()
        cancelPreviewJob?.cancel()
        cancelPreviewJob = this.viewModelScope.launch {
            previewRequestModel.requestPreview(partyId, 0)
        }
    }

    /**
     * audioState becomes AUDIO_MODE straight after the call, without checking whether the switch
     * succeeded.
     */
    fun switchChannel(channelId: String) {
        RTCLiveConnectManager.switchChannel(channelId)
        audioState = AudioState.AUDIO_MODE
        Logz.tag(TAG).d("切换声网成功")
    }

    /**
     * Leaves any current channel first, then sets the audience role and the live-broadcasting
     * profile before joining.
     */
    private fun joinAudioChannel(info: ZYPartyModelPtlbuf.PartyCallChannelInfo) {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive || ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            return
        }
        RTCLiveConnectManager.leaveChannel()
        RTCLiveConnectManager.configRole(
            info.appId,
            io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE
        )
        RTCLiveConnectManager.configProfile(
            info.appId,
            io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        )
        RTCLiveConnectManager.joinChannel(
            "YOUR_RTC_APP_ID",
            info.channelId,
            info.uniqueId,
            info.callToken, 0, false, false, false
        )
        // Marked as joined as soon as joinChannel returns, so leave and mute calls take effect
        // from this point.
        audioState = AudioState.AUDIO_MODE
        enableLocalAudio(false)
        Logz.tag(TAG).d("加入声网成功")
    }
}
