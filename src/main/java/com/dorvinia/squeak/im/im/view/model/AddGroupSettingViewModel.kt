/*
 * Sends a group-info change whose varying parts are needCertification and an optional question.
 * The group name and introduction come from GroupInfoUtils.getGroupInfo, or are empty strings when
 * no info is found. The outcome is posted to requestModifyGroupInfoResult.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

class AddGroupSettingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The first value is the response rcode, or -1 on error; the second echoes needCertification
     * so observers know which setting the result belongs to.
     */
    var requestModifyGroupInfoResult: MutableLiveData<Pair<Int, Int>> = MutableLiveData()

    fun requestModifyGroupInfo(question: String? = null, groupId: Long, needCertification: Int) {
        var groupName = ""
        var introduce = ""
        GroupInfoUtils.getGroupInfo(groupId)?.apply {
            groupName = this.groupName ?: ""
            introduce = this.introduce ?: ""
        }
        // The request runs in viewModelScope, so it is cancelled along with the ViewModel; 60L *
        // 1000L passes 60000.
        commonRequest(viewModelScope, {}, 60L * 1000L, onRequest = {
            IMSceneWrapperKT.modifyGroupInfo(groupId, groupName, 0L, introduce, needCertification, question)
        }, onError = {
            requestModifyGroupInfoResult.postValue(-1 to needCertification)
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                // The prompt is parsed before the result is posted; postValue allows posting from
                // any thread.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            requestModifyGroupInfoResult.postValue(it.rcode to needCertification)
        })
    }
}
