/*
 * Requests a new trend id for a self-recorded voice and reports it through LiveData, toggling a
 * loading flag around the call. Loading is set true when the request starts and false on both
 * error and success. Each outcome posts exactly one InitTrendData.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.recordbusiness.base.network.RecordSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf

class SelfVoiceRecordMainViewModel(context: Application) : AndroidViewModel(context) {

    var showLoadingLiveData = MutableLiveData<Boolean>()

    /**
     * rCode 0 carries the real trendId. -1 marks a failed request, and any other value is the
     * server's rcode; both come with trendId 0.
     */
    data class InitTrendData(val trendId:Long,val rCode:Int)
    //初始化语音个人信息数据Data
    var getInitTrendIdLiveData = MutableLiveData<InitTrendData>()

    // 请求初始化动态id，结果通过 getInitTrendIdLiveData 返回
    fun getInitTrendId(title:String?,sceneType:Int,dufaultBgUrl:String,voiceDuration:Long){
        commonRequest<ZYSoundcardBusinessPtlbuf.ResponseInitTrendId.Builder>(viewModelScope,
                onStartRequestBlock = {
                    showLoadingLiveData.postValue(true)
                },
                onRequest = {
                    RecordSceneWrapperKT.getInitTrendId(title,sceneType,dufaultBgUrl,voiceDuration)
                },
                onError = {
                    showLoadingLiveData.postValue(false)
                    getInitTrendIdLiveData.postValue(InitTrendData(0L,-1))
                },
                onSuccess = {
                    showLoadingLiveData.postValue(false)
                    Logz.d("协议请求正常")
                    if(it!!.hasPrompt())PromptUtil.getInstance().parsePrompt(it.prompt)
                    if (it.rcode == 0) {
                        getInitTrendIdLiveData.postValue(InitTrendData(it.trendId,0))
                    } else {
                        getInitTrendIdLiveData.postValue(InitTrendData(0L,it.rcode))
                    }
                }
        )
    }

}
