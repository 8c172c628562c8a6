/*
 * Renames a group by reading its current info and sending a modify request in which only the name
 * changes. The outcome goes to requestModifyGroupInfoResult as a pair of response code and
 * requested name, with the loading flag shown before the request and hidden after either outcome.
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

class GroupNameViewModel : BaseViewModel() {

    var requestModifyGroupInfoResult: MutableLiveData<Pair<Int, String>> = MutableLiveData()

    fun requestModifyGroupInfo(groupId: Long, groupName: String) {
        // If no info is known for the group, the method returns at once, so neither the loading
        // flag nor a result is posted.
        val groupInfo = GroupInfoUtils.getGroupInfo(groupId) ?: return
        showLoadingLiveData.postWithThreadCheck(true)
        // The other fields are resent from the current info, so that only the name changes on the
        // server.
        commonRequest(viewModelScope, {}, onRequest = {
            IMSceneWrapperKT.modifyGroupInfo(
                groupId,
                groupName,
                introduce = groupInfo.introduce,
                needCertification = groupInfo.needCertification,
                question = groupInfo.question,
                whoCanInviteStatus = groupInfo.whoCanInvite
            )
        }, onError = {
            requestModifyGroupInfoResult.value = -1 to groupName
            showLoadingLiveData.postWithThreadCheck(false)
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            requestModifyGroupInfoResult.value = it.rcode to groupName
            showLoadingLiveData.postWithThreadCheck(false)
        })
    }
}
