/*
 * Loads the mood wish configuration from the server and passes a successful response to observers
 * of liveData. fetch() hands the deferred from responseGetMoodWishConfig to commonRequest in
 * viewModelScope, so the request ends with the view model. A nonzero rcode is logged, and its
 * prompt goes to PromptUtil.
 */
package com.dorvinia.squeak.usermodule.moodguid.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf
import kotlinx.coroutines.Deferred

open class BaseFeelingAndDoingViewModel : ViewModel() {

    /**
     * Sends the request with the current pb head and returns the pending response builder without
     * waiting for it.
     */
    private fun responseGetMoodWishConfig(): Deferred<ZYSoundcardBusinessPtlbuf.ResponseGetMoodWishConfig.Builder> {
        val request = ZYSoundcardBusinessPtlbuf.RequestGetMoodWishConfig.newBuilder()
        val response = ZYSoundcardBusinessPtlbuf.ResponseGetMoodWishConfig.newBuilder()
        val task = PBCoTask(request, response)
        task.op = 21027
        task.lazySetParam { request ->
            request.head = PbHeadHelper.getPbHead()
        }
        return task.sendAsync()
    }

    /**
     * Receives only built responses whose rcode is 0; postValue lets the success callback run off
     * the main thread.
     */
    val liveData = MutableLiveData<ZYSoundcardBusinessPtlbuf.ResponseGetMoodWishConfig>()

    fun fetch() {
        commonRequest(viewModelScope, onRequest = {
            responseGetMoodWishConfig()
        }, onError = {
            Logz.e("请求 RequestGetMoodWishConfig onError")
        }, onSuccess = {
            it ?: return@commonRequest
            if (it.rcode == 0) {
                liveData.postValue(it.build())
            } else {
                Logz.e("请求 RequestGetMoodWishConfig onError ${it}")
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
        })
    }
}
