/*
 * Runs two group requests through commonRequest on viewModelScope. Group info goes straight back
 * to a caller callback, while ban results are published through the groupBanData LiveData. Any
 * prompt carried by the info response is parsed with PromptUtil before the response is handed on.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseGroupBan
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseGroupInfo

class GroupBanViewModel : BaseViewModel() {

    //群禁言
    var groupBanData = MutableLiveData<ResponseGroupBan>()

    /**
     * 获取群信息
     */
    fun getGroupInfo(groupId: Long, onResult: (ResponseGroupInfo) -> Unit) {
        // onResult runs only inside onSuccess, and the start and error blocks do nothing, so a
        // failed request leaves onResult uncalled.
        commonRequest<ResponseGroupInfo.Builder>(
            scope = viewModelScope, onRequest = {
                IMSceneWrapperKT.requestGroupInfo(groupId)
            },
            onStartRequestBlock = {

            },
            onError = {

            },
            onSuccess = { responseGroupInfoBuilder -> responseGroupInfoBuilder!!;
                if (responseGroupInfoBuilder.hasPrompt()) {
                    // A prompt, when present, is parsed before the built response reaches
                    // onResult.
                    PromptUtil.getInstance().parsePrompt(responseGroupInfoBuilder.prompt)
                }
                onResult(responseGroupInfoBuilder.build())
            }
        )
    }

    /**
     * Passes type, minute and userIds unchanged to CommonSceneWrapperKT. The outcome lands in
     * groupBanData as a built response on success or null on error, so observers must handle null.
     */
    fun requestGroupBan(
        groupId: Long,
        type: Int,
        minute: Int,
        userIds: ArrayList<Long>
    ) {
        // postValue lets the callbacks update groupBanData from any thread; the success path also
        // toasts the type and rcode.
        commonRequest<ResponseGroupBan.Builder?>(
            viewModelScope,
            onRequest = {
                CommonSceneWrapperKT.requestGroupBan(groupId, type, minute, userIds)
            },
            onSuccess = { it!!;
                DebugUtil.toast("全员禁言:type=$type rcode=${it.rcode}")
                groupBanData.postValue(it.build())
            },
            onError = {
                groupBanData.postValue(null)
            })
    }
}
