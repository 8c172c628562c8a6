/*
 * Runs two group requests and reports their outcomes through LiveData that the UI observes.
 * getGroupInfo fetches a group, caches the group and the user's status through GroupInfoUtils when
 * rcode is 0, and posts true or false. requestApplyJoinGroup sends a join answer and posts the
 * server rcode, or -1 when the request itself fails. Any server prompt in either response is
 * handed to PromptUtil before the result is posted.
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

class AnswerGroupQuestionViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Posts the rcode of the last join request; -1 comes from onError, not from the server.
     */
    var requestApplyJoinGroupResult = MutableLiveData<Int?>()
    var requestGroupInfoResult = MutableLiveData<Boolean?>()

    fun getGroupInfo(groupId: Long) {
        // No scope is passed here, unlike requestApplyJoinGroup, so commonRequest's default
        // applies; onError posts nothing.
        commonRequest(onStartRequestBlock = {
        }, onRequest = {
            IMSceneWrapperKT.requestGroupInfo(groupId)
        }, onError = {
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                GroupInfoUtils.saveGroupInfo(groupId, it.group)
                GroupInfoUtils.saveUserStatus(groupId, it.userStatus)
                requestGroupInfoResult.postValue(true)
            } else {
                requestGroupInfoResult.postValue(false)
            }
        })
    }

    fun requestApplyJoinGroup(reply: String, groupId: Long, recordId: Long, inviterId: Long = 0L) {
        // A zero groupId returns without posting, so observers get no result at all.
        if (groupId == 0L) {
            return
        }

        commonRequest(scope = viewModelScope, onStartRequestBlock = {
        }, onRequest = {
            if (inviterId == 0L){
                IMSceneWrapperKT.sendRequestApplyJoinGroup(reply, groupId, recordId)
            }else{
                IMSceneWrapperKT.sendRequestApplyJoinGroup(reply, groupId, recordId,inviterId)
            }
        }, onError = {
            requestApplyJoinGroupResult.postValue(-1)
        }, onSuccess = { it!!;
            if ((it.hasPrompt())) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            requestApplyJoinGroupResult.postValue(it.rcode)
        })
    }
}
