/*
 * Saves a new group description. modifyGroupInfo takes every editable field, so the request copies
 * the name, certification, question and invite settings from the cached group info and replaces
 * only the introduction. The outcome is posted as an (rcode, desc) pair, with -1 meaning the
 * request itself failed.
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

class GroupDescViewModel : BaseViewModel() {

    var requestModifyGroupInfoResult = MutableLiveData<Pair<Int, String>>()

    fun requestModifyGroupInfo(groupId: Long, desc: String) {
        // Without cached info there is nothing to copy the other fields from, so the call returns
        // without showing loading or posting a result.
        val groupInfo = GroupInfoUtils.getGroupInfo(groupId) ?: return
        showLoadingLiveData.postWithThreadCheck(true)
        commonRequest(viewModelScope, {},
                onRequest = {
                    IMSceneWrapperKT.modifyGroupInfo(
                            groupId = groupId,
                            groupName = groupInfo.groupName,
                            introduce = desc,
                            needCertification = groupInfo.needCertification,
                            question = groupInfo.question,
                            whoCanInviteStatus = groupInfo.whoCanInvite)
                },
                onError = { requestModifyGroupInfoResult.postValue(-1 to desc);showLoadingLiveData.postWithThreadCheck(false) },
                onSuccess = { resp -> resp!!;
                    if (resp.hasPrompt()) PromptUtil.getInstance().parsePrompt(resp.prompt)
                    requestModifyGroupInfoResult.postValue(resp.rcode to desc)
                    showLoadingLiveData.postWithThreadCheck(false)
                })
    }
}
