/*
 * Sends play list update requests for a party and posts each outcome to one of two LiveData.
 * deleteVideo, addFromH5 and addFromOrigin each run innerRequest through commonRequest on
 * viewModelScope. A response with rcode 0 posts success, any other rcode posts failure with the
 * response, a request error posts failure with null, and a null response posts nothing. Deletes go
 * to deleteResultLiveData and both add paths go to addResultLiveData.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.playlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.livedata.LiveDataRet
import com.dorvinia.squeak.live.meet.event.StartAddYoutubeEvent
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Deferred
import org.greenrobot.eventbus.EventBus

/**
 * @desc 派对youtube播放列表添加/删除视频的ViewModel
 */
open class PlayListManageViewModel : ViewModel() {
    /**
     * Both LiveData are created on first access and fed with postValue, so observers get results
     * on the main thread, and values posted in quick succession may be merged.
     */
    val addResultLiveData by lazy { MutableLiveData<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseUpdateVideoPlayList.Builder, String>>() }

    val deleteResultLiveData by lazy { MutableLiveData<LiveDataRet<ZYPartyBusinessPtlbuf.ResponseUpdateVideoPlayList.Builder, String>>() }


    fun deleteVideo(partyId: Long, videoId: String) {
        // The videoId rides along in attachAny, so observers can tell which item a delete result
        // belongs to.
        commonRequest(
                viewModelScope, {},
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.rcode == 0) {
                        deleteResultLiveData.postValue(LiveDataRet(true, it, attachAny = videoId))
                    } else {
                        deleteResultLiveData.postValue(LiveDataRet(false, it, attachAny = videoId))
                    }
                }, onError = {
            deleteResultLiveData.postValue(LiveDataRet(false, null, attachAny = videoId))
        }, onRequest = {
            innerRequest(partyId, videoId, null, 0, null)
        })
    }


    /**
     * Builds a request for op 22423 whose parameters lazySetParam fills in; deletes send type 0
     * and adds send type 1, and addSource is set only when non-null.
     */
    fun innerRequest(partyId: Long, videoId: String?, videoUrl: String?, type: Int, addSource: Int?): Deferred<ZYPartyBusinessPtlbuf.ResponseUpdateVideoPlayList.Builder> =
            ZYPartyBusinessPtlbuf.RequestUpdateVideoPlayList.newBuilder().run {
                ZYPartyBusinessPtlbuf.ResponseUpdateVideoPlayList.newBuilder().let { response ->
                    PBCoTask(this, response).apply {
                        setOP(22423)
                        lazySetParam {
                            it.head = PbHeadHelper.getPbHead()
                            it.partyId = partyId
                            it.type = type
                            addSource?.let { source ->
                                it.addSource = source
                            }
                            // videoId wins when both are given; the url is used only when videoId
                            // is null, as in addFromH5.
                            if (videoId != null) it.videoId = videoId
                            else it.videoUrl = videoUrl
                        }
                    }
                }
            }.apply {
                // StartAddYoutubeEvent is posted just before sendAsync on every call, deletes
                // included.
                EventBus.getDefault().post(StartAddYoutubeEvent())
            }.sendAsync()

    open fun addFromH5(partyId: Long, videoUrl: String) {
        commonRequest(
                viewModelScope, {},
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.rcode == 0) {
                        addResultLiveData.postValue(LiveDataRet(true, it, attachAny = videoUrl))
                    } else {
                        addResultLiveData.postValue(LiveDataRet(false, it, attachAny = videoUrl))
                    }
                }, onError = {
            addResultLiveData.postValue(LiveDataRet(false, null, attachAny = videoUrl))
        }, onRequest = {

            //添加视频的来源 1 原生 2 H5
            val addSource = 2;
            val type = 1
            val videoId: String? = null
            innerRequest(partyId, videoId, videoUrl, type, addSource)
        })
    }

    /**
     * Unlike addFromH5, results here carry no attachAny, so observers cannot match them to a
     * videoId.
     */
    fun addFromOrigin(partyId: Long, videoId: String) {
        commonRequest(
                viewModelScope, {},
                onSuccess = {
                    it ?: return@commonRequest
                    if (it.rcode == 0) {
                        addResultLiveData.postValue(LiveDataRet(true, it))
                    } else {
                        addResultLiveData.postValue(LiveDataRet(false, it))
                    }
                }, onError = {
            addResultLiveData.postValue(LiveDataRet(false, null))
        }, onRequest = {
            //添加视频的来源 1 原生 2 H5
            val addSource = 1
            val type = 1
            innerRequest(partyId, videoId, null, type, addSource)
        })
    }
}
