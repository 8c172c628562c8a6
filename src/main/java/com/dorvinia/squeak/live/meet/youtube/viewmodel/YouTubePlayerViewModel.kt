/*
 * Sends party video requests through commonRequest and turns their responses into LiveData updates
 * for observers. Each success handler first shows any prompt in the response, then branches on
 * rcode, where 0 means success. Switching and reading the playing video publish built response
 * messages, and a failed switch goes to playingErrLiveData. Reading the video and changing mode
 * toggle the inherited showLoadingLiveData around the call, and only the mode change keeps its Job
 * so that a newer call cancels the older one.
 */
package com.dorvinia.squeak.live.meet.youtube.viewmodel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.meet.youtube.OperateType
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Job

class YouTubePlayerViewModel : BaseViewModel() {

    val playingVideoIdLiveData = MutableLiveData<String>()
    val switchPlayingLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseSwitchPlayingVideo>()
    /**
     * Holds the rcode and prompt message of a failed switch; a transport error posts null to null,
     * so observers can tell it apart from a server rejection.
     */
    val playingErrLiveData = MutableLiveData<Pair<Int?, String?>>()
    /**
     * Job returned by commonRequest for the latest mode change, kept so the next
     * requestUpdatePartyMode can cancel it first.
     */
    var beforeChangModeJob: Job? = null
    val mUpdatePartyModeLiveData: MutableLiveData<YtbChangeModeRet> =
        MutableLiveData<YtbChangeModeRet>()
    val playingVideoLiveData =
        MutableLiveData<ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo>()


    /**
     * Asks the server to switch the party to videoId; a null videoId is passed through unchanged.
     */
    fun playVideo(partyId: Long, videoId: String?) {
        Logz.tag(TAG).d("切换视频 0x5799 playVideo start . partyId : $partyId ,videoId : ${videoId}")
        commonRequest(
            onRequest = { PartySceneWrapperKT.sendRequestPlayYouTubeVideo(partyId, videoId) },
            onError = {
                Logz.tag(TAG).d("切换视频 0x5799 playVideo onError}")
                playingErrLiveData.postValue(null to null)
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.tag(TAG).d("切换视频 0x5799 playVideo onSuccess rcode : ${it.rcode}")
                if (it.hasPrompt()) {
                    // The prompt is shown before rcode is checked, so server text appears on
                    // success and rejection alike.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    // The response arrives as a builder, so it is built into a message before
                    // being posted to switchPlayingLiveData.
                    val build = it.build()
                    switchPlayingLiveData.postValue(build)
                } else {
                    playingErrLiveData.postValue(it.rcode to it.prompt.msg)
                }
            }
        )
    }

    /**
     * Fetches the party's current video; loading is shown at start and hidden on error or on a
     * non-null response.
     */
    fun requestCurrentPlayingVideo(partyId: Long) {
        Logz.tag(TAG).d("请求当前播放视频 0x579A 开始")
        commonRequest(
            onStartRequestBlock = { showLoadingLiveData.postValue(true) },
            onRequest = { PartySceneWrapperKT.sendRequestPlayingVideo(partyId) },
            onError = {
                showLoadingLiveData.postValue(false)
                Logz.tag(TAG).d("请求当前播放视频 0x579A onError")
            },
            onSuccess = {
                it ?: return@commonRequest
                showLoadingLiveData.postValue(false)
                Logz.tag(TAG).d("请求当前播放视频 0x579A success rCode ${it.rcode} ")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.hasTimestamp() && it.timestamp >= 0) {
                    // Only a present, non-negative timestamp is forwarded with 22426; an unset
                    // field or a value of -1 is skipped.
                    DataPollingManager.onUpdateOpTimestamp(
                        22426,
                        it.timestamp
                    )
                }

                if (it.rcode == 0) {
                    val build = it.build()
                    playingVideoLiveData.postValue(build)
                    Logz.tag(TAG)
                        .d("请求当前播放视频 0x579A id : ${build.video.videoId} isPlaying:${build.video.isPlaying}, playProgress :${build.video.playProgress} ")
                } else {
                    // A non-zero rcode posts null instead of a response, telling observers there
                    // is no usable current video.
                    playingVideoLiveData.postValue(null)
                }
            }
        )
    }

    /**
     * Sends a play-control action on videoId with the numeric value of type and the given
     * progress; the response is only used to show its prompt, and nothing is posted to LiveData.
     */
    fun requestOperatePlayingVideo(
        partyId: Long,
        videoId: String,
        type: OperateType,
        playProgress: Long
    ) {
        Logz.tag(TAG)
            .d("请求操作播放视频 0x579B 开始 partyId :$partyId , videoId : $videoId,type:${type.value},progress : $playProgress")
        commonRequest(
            onStartRequestBlock = {},
            onRequest = {
                PartySceneWrapperKT.sendOperatePlayingVideo(
                    partyId,
                    videoId,
                    type.value,
                    playProgress
                )
            },
            onError = {
                Logz.tag(TAG).d("请求操作播放视频 0x579B onError")
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.tag(TAG).d("请求操作播放视频 0x579B success rCode ${it.rcode} ")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                when (it.rcode) {}

            }
        )
    }


    fun requestUpdatePartyMode(partyId: Long, subPartyRoomMode: Int) {
        // Cancelling first keeps only the newest mode change tracked.
        beforeChangModeJob?.cancel()
        beforeChangModeJob = commonRequest(
            onStartRequestBlock = { showLoadingLiveData.postValue(true) },
            onRequest = { PartySceneWrapperKT.sendRequestUpdatePartyModeAsync(partyId, subPartyRoomMode) },
            onError = {
                showLoadingLiveData.postValue(false)
                Logz.tag(TAG).d("切换模式 onError")
            },
            onSuccess = {
                it ?: return@commonRequest
                showLoadingLiveData.postValue(false)
                Logz.tag(TAG)
                    .d("切换模式 success rCode ${it.rcode} subPartyRoomMode ${subPartyRoomMode}} ")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    // Success carries true, the requested mode and the raw response, so observers
                    // need not read the mode back.
                    mUpdatePartyModeLiveData.postValue(
                        YtbChangeModeRet(
                            true,
                            subPartyRoomMode,
                            it
                        )
                    )
                } else {
                    // A rejection still posts, with false, so observers hear back for a non-zero
                    // rcode too.
                    mUpdatePartyModeLiveData.postValue(
                        YtbChangeModeRet(
                            false,
                            subPartyRoomMode,
                            it
                        )
                    )
                }
            }
        )
    }


    companion object {
        const val TAG = "YouTubePlayerViewModel"
    }

}
