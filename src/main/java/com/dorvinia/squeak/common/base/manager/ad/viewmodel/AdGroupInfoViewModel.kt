/*
 * Sends two group requests on viewModelScope through commonRequest and publishes each outcome to
 * its own LiveData with postValue, so observers get either the built response or null. For a join
 * request, any prompt in the response goes to PromptUtil before the response is posted. For group
 * info, the response is posted only when rcode is 0.
 */
package com.dorvinia.squeak.common.base.manager.ad.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

class AdGroupInfoViewModel(application: Application) : AndroidViewModel(application) {

    var joinGroupStatus: MutableLiveData<ZYGroupBusinessPtlbuf.ResponseApplyJoinGroup> = MutableLiveData()
    var groupInfoData: MutableLiveData<ZYGroupBusinessPtlbuf.ResponseGroupInfo> = MutableLiveData()

    fun applyJoinGroup(groupId: Long) {
        // A zero id returns before any request and posts nothing, so observers get no callback at
        // all.
        if (groupId == 0L) return
        commonRequest(viewModelScope, onRequest = { CommonSceneWrapperKT.applyJoinGroup(groupId) }, onError = {
            joinGroupStatus.postValue(null)
        }, onSuccess = {
            //申请入群结果处理
            if (it!!.hasPrompt()) PromptUtil.getInstance().parsePrompt(it.prompt)
            joinGroupStatus.postValue(it.build())
        })
    }

    /**
     * 获取群信息
     */
    fun requestGroupInfo(groupId: Long) {
        commonRequest(viewModelScope, onRequest = { CommonSceneWrapperKT.requestGroupInfo(groupId) }, onError = {
            groupInfoData.postValue(null)
        }, onSuccess = {
            if (it!!.rcode == 0) {
                groupInfoData.postValue(it.build())
            } else  {
                groupInfoData.postValue(null)
            }
        })
    }

}
