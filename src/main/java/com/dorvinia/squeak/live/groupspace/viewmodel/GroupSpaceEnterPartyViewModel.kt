/*
 * Runs the requests for entering a group space's party room and for refreshing its RTC token, and
 * publishes each result through LiveData for the UI to observe. Each request goes through
 * commonRequest on viewModelScope, and the returned Job is kept so overlapping calls can be
 * handled. A new enter request cancels the running one, while a token request is skipped if
 * another is still in flight. Results arrive as PostWrapper values with a success flag, and enter
 * responses also post an error entity. The partyId taken from the last enter result feeds
 * startPolling, so polling must follow a successful enter.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceError
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceErrorEntity
import com.dorvinia.squeak.live.groupspace.models.GroupSpaceSceneWrapper
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf

import kotlinx.coroutines.Job

class GroupSpaceEnterPartyViewModel : BaseViewModel() {

    /**
     * Holds the running enter request and is replaced on each call, so a later call can cancel it.
     */
    private var enterGroupSpaceJob: Job? = null

    /**
     * Holds the running token request and is used only to detect one still in flight.
     */
    private var requestUpdatePartyAgoraTokenJob: Job? = null

    /**
     * 发送进房消息 liveData
     */
    val mEnterSpacePartyLiveData: MutableLiveData<PostWrapper<ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty?>> =
        MutableLiveData()

    /**
     * 下行数据状态 liveData
     */
    val mResponseSpaceInfoLiveData: MutableLiveData<PostWrapper<ZYSpaceBusinessPtlbuf.ResponseSpaceInfo>> =
        MutableLiveData()

    /**
     * 更新 token liveData
     */
    val mITResponseUpdatePartyAgoraTokenLiveData =
        MutableLiveData<PostWrapper<ZYPartyBusinessPtlbuf.ResponseUpdatePartyAgoraToken?>>()

    /**
     * Gets a value after every enter response that has a body, even when rcode is 0, and gets
     * ERROR_OTHER when the request fails, so observers must check the rcode themselves.
     */
    val errorStatusLiveData: MutableLiveData<GroupSpaceErrorEntity> = MutableLiveData()

    /**
     * 发送进入空间的派对房请求
     */
    fun enterGroupSpace(groupId: Long, partyId: Long = 0L) {

        // The latest call wins: an older enter request that is still running is cancelled before
        // the new one starts.
        if (enterGroupSpaceJob?.isActive == true) {
            //如果当前正在请求中，则取消之前的请求
            enterGroupSpaceJob?.cancel()
        }
        Logz.tag(TAG)
            .d("22430 进房协议：${::enterGroupSpace.name} groupId is $groupId partyId is $partyId")

        enterGroupSpaceJob =
            commonRequest(
                viewModelScope,
                onStartRequestBlock = {},
                onRequest = {
                    GroupSpaceSceneWrapper.sendITRequestEntryGroupSpaceParty(groupId, partyId)
                },
                onError = {
                    Logz.tag(TAG).d("22430 进房协议：${::enterGroupSpace.name} error")
                    mEnterSpacePartyLiveData.postValue(PostWrapper(null, false))
                    errorStatusLiveData.postValue(GroupSpaceErrorEntity(GroupSpaceError.ERROR_OTHER))
                },
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    Logz.tag(TAG).d("22430 进房协议  rcode == ${it.rcode}")
                    //错误枚举抛出
                    errorStatusLiveData.postValue(
                        GroupSpaceErrorEntity(
                            rcode = it.rcode,
                            errorMsg = it.errorMsg
                        )
                    )

                    if (it.rcode == 0) {
                        // Only this branch stores a response body, and the partyId getter reads it
                        // back from here.
                        mEnterSpacePartyLiveData.postValue(PostWrapper(it.build(), true))
                    } else {
                        mEnterSpacePartyLiveData.postValue(PostWrapper(null, false))
                    }
                })
    }

    /**
     * Gives 0 until a successful enter result is set. Because postValue delivers on the main
     * thread later, reading this right after the request finishes can still return the old value.
     */
    val partyId get() = mEnterSpacePartyLiveData.value?.data?.partyId ?: 0L

    fun requestUpdatePartyAgoraToken(partyId: Long) {
        // Unlike entering, a second call is dropped rather than replacing the running request,
        // even if its partyId differs.
        if (requestUpdatePartyAgoraTokenJob?.isActive == true) {
            //如果当前正在请求中，则不在请求
            return
        }
        Logz.tag(TAG)
            .d("22291 请求RTC 信息，partyId is $partyId")
        requestUpdatePartyAgoraTokenJob =
            commonRequest(
                viewModelScope,
                onStartRequestBlock = {},
                onRequest = {
                    GroupSpaceSceneWrapper.sendITRequestUpdatePartyAgoraToken(partyId)
                },
                onError = {
                    mITResponseUpdatePartyAgoraTokenLiveData.postValue(PostWrapper(null, false))
                },
                onSuccess = {
                    it ?: return@commonRequest
                    Logz.tag(TAG).d("22291 请求RTC 信息，rcode == ${it.rcode}")
                    if (it.rcode == 0) {
                        mITResponseUpdatePartyAgoraTokenLiveData.postValue(
                            PostWrapper(
                                it.build(),
                                true
                            )
                        )
                    } else {
                        // A nonzero rcode is reported the same way as a failed request: null data
                        // with the flag false.
                        mITResponseUpdatePartyAgoraTokenLiveData.postValue(PostWrapper(null, false))
                    }
                })
    }

    //重置接口时间，并开始轮询
    fun startPolling() {
        // Both timestamps are reset to 0 before polling starts.
        DataPollingManager.onUpdateOpTimestamp(25348, 0L)
        DataPollingManager.onUpdateOpTimestamp(25344, 0L)
        // Uses partyId, so call this only after a successful enter result has arrived.
        // Otherwise polling starts with partyId 0.
        DataPollingManager.startCheckUpdatesPolling(partyId, DataPollingManager.Type.GROUP_SPACE)
    }

    companion object {
        private val TAG = GroupSpaceEnterPartyViewModel::class.java.simpleName
    }
}
