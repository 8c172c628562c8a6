/*
 * Holds a party room's lock state and topic in LiveData and sends the owner's lock and topic
 * changes to the server. The instance registers itself with the default EventBus when built. Its
 * main-thread subscribers then fill or replace the LookStatusAndTopic in mMeetLockStatus from
 * base-info, polling and push events. A topic change runs requestChangedTopic, then an optional
 * keyword lookup, then requestTopic, which posts TopicKeyWordChangedEvent on rcode 0. A lock
 * change runs requestLockHandle, and the mIsRequest flag stops it from sending again while a
 * request is pending.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.event.TopicKeyWordChangedEvent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.event.MeetRoomLockStatusAndTopicInBaseInfoEvent
import com.dorvinia.squeak.live.meet.event.MeetRoomLockStatusFromPollingEvent
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil

import kotlinx.coroutines.GlobalScope

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetLockAndTopicViewModel : BaseViewModel() {

    companion object {
        const val TAG = "MeetLockAndTopicViewModel"
    }

    /**
     * Mutable holder. changedLockStatus and changedTopic edit the current instance in place and
     * post it again, so observers get the same object back with new fields.
     */
    class LookStatusAndTopic(
        var isLock: Boolean = true,
        var topic: String = ""
    )

    /**
     * Payload for modifyTopicLiveData. The partyId is the one passed to the change method, or the
     * partyId field for the no-argument changedLockStatus.
     */
    class ModifyTopic(
        var partyId: Long = 0L,
        var topic: String = ""
    )

    var isRoomOwner = false
    var partyId: Long = 0L
    /**
     * Last lock state seen. Base-info pushes set it directly, and polling updates it only when the
     * polled state differs.
     */
    var preLockStatusIsLock = false
    /**
     * Picks the "audience" or "ordinary" mode string that requestLockHandle reports with each lock
     * click.
     */
    var audienceModeData = false

    //房间锁状态
    var mMeetLockStatus = MutableLiveData<LookStatusAndTopic>()

    //第一次锁状态
    var firstLockStatus = MutableLiveData<Boolean>()

    //修改,必须要传partyId
    var modifyTopicLiveData = MutableLiveData<ModifyTopic>()

    //是否是手动修改
    var mMeetLockStatusByHand = MutableLiveData<Boolean>()
    /**
     * True from the moment requestLockHandle sends until the reply is handled. While it is set,
     * later lock clicks are logged but send nothing.
     */
    private var mIsRequest = false

    //观众模式
    var audienceMode = MutableLiveData<Boolean>()

    /**
     * The isRegistered check keeps a second register call for the same object from reaching
     * EventBus, which rejects duplicate subscriber registration.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 变更房间锁状态
     */
    private fun changedLockStatus(isLock: Boolean, isLockByHand : Boolean = false) {
        // Does nothing if no status has been set yet, because the null check on it skips apply. It
        // also does nothing if the stored state already equals isLock, so mMeetLockStatusByHand
        // fires only on a real change made by hand.
        mMeetLockStatus.value.let {
            if (it?.isLock != isLock) {
                it?.apply {
                    this.isLock = isLock
                    mMeetLockStatus.postValue(this)
                    if (isLockByHand) {
                        mMeetLockStatusByHand.postValue(isLock)
                    }
                }
            }
        }
    }

    /**
     * Falls back to true before any status arrives, so roomModeReportStr reports "private" until
     * the first event.
     */
    val isLock: Boolean
        get() = mMeetLockStatus.value?.isLock ?: true

    /**
     * Posts the current topic again with the stored partyId, or "" if there is no status yet. It
     * does not touch the lock state.
     */
    private fun changedLockStatus(){
        modifyTopicLiveData.postValue(
            ModifyTopic(
                partyId = partyId,
                topic = mMeetLockStatus.value?.topic ?: ""
            )
        )
    }


    /**
     * 话题变更,文本变更
     */
    private fun changedTopic(partyId: Long, topic: String) {
        // Does nothing when no status exists. Otherwise it updates the topic and notifies both the
        // status and the topic-change observers.
        mMeetLockStatus.value?.let {
            it.topic = topic
            mMeetLockStatus.postValue(it)
            //同时通知话题变更
            modifyTopicLiveData.postValue(
                ModifyTopic(
                    partyId = partyId,
                    topic = it.topic
                )
            )
        }
    }

    /**
     * 刷新房间锁数据
     */
    private fun refreshLockAndTopic(isLock: Boolean, topic: String) {
        // Unlike the change methods, this posts a new object, so any reference held to the old
        // LookStatusAndTopic is no longer updated.
        mMeetLockStatus.postValue(LookStatusAndTopic(isLock, topic))
    }


    val reportTopic: String
        get() = mMeetLockStatus.value?.topic ?: ""

    val roomModeReportStr: String
        get() {
            return if (isLock) "private" else "public"
        }

    /**baseInfo数据获取房间锁状态和话题*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMeetRoomLockStatusAndTopicInBaseInfoEvent(event: MeetRoomLockStatusAndTopicInBaseInfoEvent?) {
        event ?: return
        Logz.tag(TAG).d("MeetSeatLockViewModel baseInfo协议 isLocked = ${event.isLocked} , topic = ${event.topic}")
        refreshLockAndTopic(event.isLocked, event.topic)
    }

    //主轮询数据获取房间加锁解锁状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMeetRoomLockStatusFromPolling(event: MeetRoomLockStatusFromPollingEvent?) {
        event ?: return
        Logz.d("user_top 主轮询，是否锁:${event.isLocked}")
        Logz.tag(TAG).d("MeetSeatLockViewModel 主轮询更新 isLocked = ${event.isLocked}")
        // Polling carries only the lock flag, so the stored topic is kept, or "" if there is none.
        refreshLockAndTopic(event.isLocked, mMeetLockStatus.value?.topic ?: "")
        // Example: if preLockStatusIsLock is false and the poll says locked, the state is logged
        // as needing exposure and the field becomes true, so the next locked poll is logged as not
        // needing it.
        if (event.isLocked == preLockStatusIsLock) {
            Logz.d("user_top不需要曝光")
        } else {
            Logz.d("user_top需要曝光")
            preLockStatusIsLock = event.isLocked
        }
    }

    //推送派对信息变更
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoEvent(event: PartyBaseInfoEvent?) {
        event ?: return
        partyId = event.data.partyId
        Logz.d("user_top PartyBaseInfoEvent消息,是否是锁:${event.data.isPrivateMode},当前对象为:$this")
        Logz.tag(TAG).d("MeetSeatLockViewModel 推送派对信息变更 isLocked = ${event.data.isPrivateMode}, topic = ${event.data.topic}")
        Logz.d("xiaoshu PartyBaseInfoEvent消息,是否是锁:${event.data.isPrivateMode},当前对象为:$this")
        // Set synchronously, which is allowed here because the subscriber runs on the main thread.
        // The other LiveData updates below are posted.
        firstLockStatus.value = event.data.isPrivateMode
        refreshLockAndTopic(event.data.isPrivateMode, event.data.topic)
        preLockStatusIsLock = event.data.isPrivateMode
        audienceMode.postValue(event.data.audienceMode)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateTopic(event: ZYPartyBusinessPtlbuf.PushMoidfyTopicMsg) {
        Logz.d("user_top 推送PushMoidfyTopicMsg")
        Logz.tag(TAG).d("MeetSeatLockViewModel 话题变更 latestTopic = ${event.latestTopic}")
        // For non-owners this looks up the keyword of the new topic. With the default flag,
        // currentTagType becomes the keyword's source on rcode 0.
        if (!isRoomOwner) {
            requestKeyWord(event.latestTopic)
        }
        changedTopic(event.partyId, event.latestTopic)
    }

    fun requestChangedTopic(partyId: Long, topic: String, tagType: Int?, keyWord: ZYPartyModelPtlbuf.KeyWord?) {
        // With no tagType, the keyword is looked up first and its source becomes the type. If the
        // lookup errors, requestTopic still runs with a null type and a null keyword.
        if (tagType == null) {
            requestKeyWord(topic, false) {
                val type = it?.source
                requestTopic(partyId, topic, type, it)
            }
        } else {
            requestTopic(partyId, topic, tagType, keyWord)
        }
    }

    private fun requestTopic(
        partyId: Long,
        topic: String,
        type: Int?,
        news: ZYPartyModelPtlbuf.KeyWord?
    ) {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared. A
        // failure shows the topic-change-failed toast.
        commonRequest(
            viewModelScope,
            onRequest = {
                PartySceneWrapperKT.sendResponseChangePartyTopicAsync(topic, partyId)
            },
            onError = {
                ShowUtils.toast(ResUtil.getString(R.string.话题修改失败))
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    DebugUtil.toast("修改话题成功")
                    // Records the type used for this topic. If no keyword was supplied, the lookup
                    // below leaves currentTagType alone and posts the event only when a keyword
                    // comes back.
                    currentTagType = type
                    if (news == null) {
                        requestKeyWord(topic, false){
                            if(it != null){
                                TopicKeyWordChangedEvent(it).post()
                            }
                        }
                    } else {
                        TopicKeyWordChangedEvent(news).post()
                    }
                }
            }
        )
    }

    /**
     * On error, block gets null. On a non-null response, block gets the keyword whatever the rcode
     * is. A null response calls neither block nor the tag update.
     */
    fun requestKeyWord(keyWord: String, setCurrentTagTypeOnFinish : Boolean = true, block : ((ZYPartyModelPtlbuf.KeyWord?) -> Unit)? = null) {

        commonRequest(
            viewModelScope,
            {},
            onRequest = {
                Logz.tag(TAG).d("请求中:keyWord=$keyWord")
                PartySceneWrapperKT.sendRequestRequestQueryKeyWordAsync(keyWord)
            },
            onError = {
                block?.invoke(null)
            },
            onSuccess = {
                it ?: return@commonRequest
                block?.invoke(it.keyWord)
                if(setCurrentTagTypeOnFinish && it.rcode == 0 && it.keyWord != null){
                    currentTagType = it.keyWord.source
                }
            }
        )
    }

    /**
     * Source of the last keyword applied, written by requestTopic on success and by requestKeyWord
     * when its flag is set.
     */
    var currentTagType : Int? = null
    var originTagType : Int? = null

    fun requestLockHandle(partyId: Long, isLocked: Boolean, isMini: Boolean = false, onResult: () -> Unit = {}) {
        val mode = if (audienceModeData) "audience" else "ordinary"
        // actionType is 0 for a lock click and 1 for an unlock click. It is logged before the
        // mIsRequest check, so clicks dropped by the guard still count.
        if (isLocked) {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_LOCK_CLICK", "partyId", partyId, "actionType", 0, "mode", mode)
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_LOCK_CLICK", "partyId", partyId, "actionType", 1, "mode", mode)
        }
        if (mIsRequest) {
            return
        }
        mIsRequest = true
        Logz.tag(TAG).d("MeetSeatLockViewModel 开始请求 isLocked = $isLocked")
        // Runs in GlobalScope, so this request is not tied to the view model's lifecycle, unlike
        // the topic requests.
        commonRequest(
            GlobalScope,
            {},
            onRequest = {
                PartySceneWrapperKT.sendRequestGetOnlineVoiceLockHandle(partyId, isLocked)
            },
            onError = {
                mIsRequest = false
            },
            onSuccess = {
                it ?: return@commonRequest
                mIsRequest = false
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    Logz.tag(TAG).d("MeetSeatLockViewModel 请求成功更新 isLocked = $isLocked")
                    // Passing true also posts mMeetLockStatusByHand when the state actually
                    // changes. onResult runs on rcode 0 even if the stored state already matched.
                    changedLockStatus(isLocked, true)
                    onResult()
                }
            }
        )
    }
}
