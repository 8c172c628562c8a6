/*
 * Fetches the online voice tags from the party service and publishes the outcome to
 * keywordLiveData as a PostWrapper. When rcode is 0 it posts the built response with true. Any
 * other rcode, or a request error, posts null with false. A null success response posts nothing.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.coroutines.Job

class MeetBottomKeywordInputViewModel : BaseViewModel() {

    val keywordLiveData = MutableLiveData<PostWrapper<ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags?>>()

    var requestGetOnlineVoiceTags: Job? = null

    /**
     * 获取关键字
     */
    fun requestKeywords() {
        // The Job returned by commonRequest is stored in requestGetOnlineVoiceTags, and each call
        // overwrites the reference from the previous call.
        requestGetOnlineVoiceTags = commonRequest({}, onRequest = {
            PartySceneWrapperKT.sendRequestGetOnlineVoiceTags(4)
        }, onError = {
            Logz.d("请求话题失败")
            this.keywordLiveData.postValue(PostWrapper(null, false))
        }, onSuccess = {
            it ?: return@commonRequest
            Logz.d("请求话题成功 ${it.rcode}")
            if (it.rcode == 0) {
                // 请求成功
                keywordLiveData.postValue(PostWrapper(it.build(), true))
            } else {
                keywordLiveData.postValue(PostWrapper(null, false))
            }
        })
    }
}
