/*
 * Changes who may invite members to a group. It reads the group's current info and resends it
 * unchanged except for the invite status. The outcome is posted as a pair of response code and
 * requested status, with the loading flag toggled around the request.
 */
package com.dorvinia.squeak.im.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

class WhoCanInviteViewModel : BaseViewModel() {

    var requestModifyGroupInfoResult: MutableLiveData<Pair<Int, Int>> = MutableLiveData()

    fun requestModifyGroupInfo(groupId: Long, whoCanInviteStatus: Int) {
        // If no info is known for the group, the method returns without showing loading or posting
        // a result.
        val groupInfo = GroupInfoUtils.getGroupInfo(groupId) ?: return
        showLoadingLiveData.postWithThreadCheck(true)
        commonRequest(viewModelScope, {}, onRequest = {
            IMSceneWrapperKT.modifyGroupInfo(
                groupId,
                groupInfo.groupName,
                introduce = groupInfo.introduce,
                needCertification = groupInfo.needCertification,
                question = groupInfo.question,
                whoCanInviteStatus = whoCanInviteStatus
            )
        }, onError = {
            requestModifyGroupInfoResult.postValue(-1 to whoCanInviteStatus)
            showLoadingLiveData.postWithThreadCheck(false)
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            requestModifyGroupInfoResult.postValue(it.rcode to whoCanInviteStatus)
            showLoadingLiveData.postWithThreadCheck(false)
        })
    }
}
