/*
 * Sends an illegal-video report for a party and publishes the outcome through reportLiveData. Each
 * published result attaches a ReqBean with the video URL and reason, so observers can tell which
 * report it answers.
 */
package com.dorvinia.squeak.live.meet.youtube.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.livedata.LiveDataRet
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class AccusationViewModel : ViewModel() {

    /**
     * Created lazily on first access. Results arrive through postValue, so request callbacks may
     * run off the main thread.
     */
    val reportLiveData: MutableLiveData<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseReportPartyVideo.Builder, ReqBean>> by lazy {
        MutableLiveData<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseReportPartyVideo.Builder, ReqBean>>()
    }

    /**
     * The play progress is sent along with the report, together with the reason and detail text.
     */
    fun requestOperatePlayingVideo(
        partyId: Long,
        videoUrl: String,
        playProgress: Long,
        reason: String,
        detail: String
    ) {
        // No start action is needed. Any error posts a failure carrying the generic no-network
        // hint rather than the error itself, and a null success response returns without posting
        // anything.
        commonRequest(onStartRequestBlock = {},
            onRequest = {
            PartySceneWrapperKT.reportYoutubeIllegal(
                partyId,
                videoUrl,
                playProgress,
                reason,
                detail
            )
        },
            onError = {
                reportLiveData.postValue(
                    LiveDataRet(
                        isSuccessful = false,
                        data = null,
                        msg = ResUtil.getString(R.string.common_no_net_hint),
                        attachAny = ReqBean(videoUrl, reason)
                    )
                )
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0) {
                    // An rcode of 0 means success, and the response builder is passed as the data.
                    reportLiveData.postValue(
                        LiveDataRet(
                            isSuccessful = true,
                            data = it,
                            attachAny = ReqBean(videoUrl, reason)
                        )
                    )

                } else {
                    // Any nonzero rcode is a failure whose message comes from the server prompt.
                    reportLiveData.postValue(
                        LiveDataRet(
                            isSuccessful = false,
                            data = it,
                            msg = it.prompt.msg,
                            attachAny = ReqBean(videoUrl, reason)
                        )
                    )
                }
            })

    }
}
