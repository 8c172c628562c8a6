/*
 * Sends party video requests on a lazily created coroutine scope and publishes successful
 * responses through two LiveData fields. Both request methods call ensureInit first, so a new
 * scope is built after onDestroy has closed the old one and cleared the tracked play job.
 * playVideo stores its job together with the requested video id, so a repeat request for the same
 * id is skipped while that job is still active. requestCurrentPlayingVideo also passes the
 * response timestamp to DataPollingManager, and it posts null when rcode is non-zero.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.meet.youtube.widget.CloseableCoroutineScope
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

class YouTubeStaticViewModel {

    var viewModelScore: CloseableCoroutineScope? = null
    /**
     * Holds the last play job and the video id it was started for, and is read only by the
     * duplicate check in playVideo.
     */
    private var playVideoJobPair: Pair<Job, String?>? = null
    val playingVideoLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseGetPlayingVideo>()
    val switchPlayingLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseSwitchPlayingVideo>()

    /**
     * The SupervisorJob keeps one failed request from cancelling other requests on the same scope,
     * and Dispatchers.Main.immediate runs callbacks on the main thread.
     */
    private fun ensureInit() {
        if (viewModelScore == null) {
            viewModelScore =
                CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        }
    }

    fun onDestroy() {
        viewModelScore?.close()
        viewModelScore = null
        // Clearing the pair means the next playVideo call starts a request even if it asks for the
        // same id.
        playVideoJobPair = null
    }

    fun playVideo(partyId: Long, videoId: String?) {
        ensureInit()
        val scope = viewModelScore ?: return
        // The call is skipped only when the earlier job is still active and the ids match. For
        // example, a second call with id "a" before the first "a" request finishes returns here,
        // but a call with "b" starts a new request and does not cancel the old one.
        if (playVideoJobPair?.first?.isActive == true &&
            videoId == playVideoJobPair?.second) {
                //已经有正在播放的了，不do了
            return
        }
        Logz.tag("YouTubePlayerViewModel")
            .d("切换视频 0x5799 playVideo start . partyId : $partyId ,videoId : $videoId")
        playVideoJobPair = commonRequest(
            scope,
            onRequest = {
                PartySceneWrapperKT.sendRequestPlayYouTubeVideo(partyId, videoId)
            },
            onError = {
                Logz.tag("YouTubePlayerViewModel")
                    .d("切换视频 0x5799 playVideo onError}")
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.tag("YouTubePlayerViewModel")
                    .d("切换视频 0x5799 playVideo onSuccess rcode : ${it.rcode}")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
               if(it.rcode == 0) {
                   switchPlayingLiveData.postValue(it.build())
               }
            }
        ) to videoId
    }

    fun requestCurrentPlayingVideo(partyId: Long) {
        ensureInit()
        val scope = viewModelScore ?: return
        Logz.tag("YouTubePlayerViewModel")
            .d("请求当前播放视频 0x579A 开始")
        commonRequest(
            scope,
            onRequest = {
                PartySceneWrapperKT.sendRequestPlayingVideo(partyId)
            },
            onError = {
                Logz.tag("YouTubePlayerViewModel")
                    .d("请求当前播放视频 0x579A onError")
            },
            onSuccess = {
                it ?: return@commonRequest
                Logz.tag("YouTubePlayerViewModel")
                    .d("请求当前播放视频 0x579A success rCode ${it.rcode} ")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.hasTimestamp() && it.timestamp >= 0L) {
                    DataPollingManager.onUpdateOpTimestamp(
                        22426,
                        it.timestamp
                    )
                }
                if (it.rcode == 0) {
                    it.build().let { resp ->
                        playingVideoLiveData.postValue(resp)
                        Logz.tag("YouTubePlayerViewModel")
                            .d("请求当前播放视频 0x579A id : ${resp.video.videoId} isPlaying:${resp.video.isPlaying}, playProgress :${resp.video.playProgress} ")
                    }
                } else {
                    // On a non-zero rcode, observers receive null instead of a stale response.
                    playingVideoLiveData.postValue(null)
                }
            }
        )
    }
}
