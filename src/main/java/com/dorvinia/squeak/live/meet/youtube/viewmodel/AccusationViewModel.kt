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
     * Every outcome posts a LiveDataRet whose data echoes videoUrl and reason, so observers can
     * match a result to its request.
     */
    val reportLiveData: MutableLiveData<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseReportPartyVideo.Builder, ReqBean>> by lazy {
        MutableLiveData<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseReportPartyVideo.Builder, ReqBean>>()
    }

    fun requestOperatePlayingVideo(
        partyId: Long,
        videoUrl: String,
        playProgress: Long,
        reason: String,
        detail: String
    ) {
        // start does nothing; all callbacks use postValue, so they may post from a background
        // thread.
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
                        isSuccess = false,
                        t = null,
                        msg = ResUtil.getString(R.string.common_no_net_hint),
                        data = ReqBean(videoUrl, reason)
                    )
                )
            },
            onSuccess = {
                if (it.rcode == 0) {
                    // rcode 0 counts as success, and t carries the response builder.
                    reportLiveData.postValue(
                        LiveDataRet(
                            isSuccess = true,
                            t = it,
                            data = ReqBean(videoUrl, reason)
                        )
                    )

                } else {
                    // For a nonzero rcode the message comes from the server prompt, not the
                    // generic no-network hint.
                    reportLiveData.postValue(
                        LiveDataRet(
                            isSuccess = false,
                            t = it,
                            msg = it.prompt.msg,
                            data = ReqBean(videoUrl, reason)
                        )
                    )
                }
            })

    }
}
