/*
 * Fetches the video currently playing in one party and publishes it for the room-card preview.
 * requestCurrentPlayingVideo raises the inherited showLoadingLiveData while commonRequest runs and
 * lowers it on error or success. On success it shows any server prompt, then posts the built
 * response when rcode is 0 and null otherwise.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class YouTubePreviewViewModel : BaseViewModel() {

    // 当前播放的视频
    val playingVideoLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo?>()

    /**
     * 请求当前派对正在播放的视频
     */
    fun requestCurrentPlayingVideo(partyId: Long) {
        Logz.tag("RoomCardPreviewManager").d("请求当前播放视频 0x579A 开始")
        commonRequest(
                onStartRequestBlock = { showLoadingLiveData.postValue(true) },
                onRequest = { PartySceneWrapperKT.sendRequestPlayingVideo(partyId) },
                onError = {
                    showLoadingLiveData.postValue(false)
                    Logz.tag("RoomCardPreviewManager").d("请求当前播放视频 0x579A onError")
                },
                onSuccess = {
                    showLoadingLiveData.postValue(false)
                    Logz.tag("RoomCardPreviewManager").d("请求当前播放视频 0x579A success rCode ${it!!.rcode} ")
                    if (it.hasPrompt()) {
                        // The prompt is parsed whatever the rcode.
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    if (it.rcode == 0) {
                        // The builder is only built and published for rcode 0.
                        val responseGetPlayingVideo = it.build()
                        playingVideoLiveData.postValue(responseGetPlayingVideo)
                        Logz.tag("RoomCardPreviewManager").d("请求当前播放视频 0x579A id : ${responseGetPlayingVideo.video.videoId} isPlaying:${responseGetPlayingVideo.video.isPlaying}, playProgress :${responseGetPlayingVideo.video.playProgress} ")
                    } else {
                        // A nonzero rcode posts null so observers drop any video shown earlier.
                        playingVideoLiveData.postValue(null)
                    }
                }
        )
    }

}
