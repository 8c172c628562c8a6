/*
 * Loads and saves a group's announcement. getGroupNotice runs asynchronously in viewModelScope. On
 * success it caches the notice in GroupInfoUtils and posts it to groupNotice. On an error or a
 * nonzero rcode it posts null instead. setGroupNotice is a suspend call that shows loading around
 * a synchronous request and returns whether the server accepted the change.
 */
package com.dorvinia.squeak.im.group.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.view.model.GroupNoticeBean
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

class GroupAnnouncementViewModel : BaseViewModel() {

    /**
     * A null value means either the request failed or the server returned a nonzero rcode, and
     * observers cannot tell which.
     */
    var groupNotice: MutableLiveData<GroupNoticeBean?> = MutableLiveData()

    fun getGroupNotice(groupId: Long) {
        commonRequest(viewModelScope, {},
                        onRequest = { IMSceneWrapperKT.getGroupNotice(groupId) },
                        onError = { groupNotice.postValue(null) },
                        onSuccess = { resp -> resp!!;
                            if (resp.hasPrompt()) PromptUtil.getInstance().parsePrompt(resp.prompt)
                            if (resp.rcode == 0) {
                                val groupNoticeBean =
                                    GroupNoticeBean(resp.notice,
                                                    resp.createTime,
                                                    resp.createUser,
                                                    resp.notifyNewMember)
                                // The cache is set before posting, so anything that reads
                                // GroupInfoUtils when the posted value is delivered already sees
                                // the new notice.
                                GroupInfoUtils.groupNoticeBean = groupNoticeBean
                                groupNotice.postValue(groupNoticeBean)
                            } else {
                                groupNotice.postValue(null)
                            }
                        })
    }

    suspend fun setGroupNotice(groupId: Long, notice: String, notifyNewMember: Int): Boolean {
        showLoadingLiveData.postWithThreadCheck(true)
        val resp = commonRequestSync {
            IMSceneWrapperKT.setGroupNotice(groupId, notice, notifyNewMember)
        }
        showLoadingLiveData.postWithThreadCheck(false)
        // A null response gives false. Otherwise any prompt is shown first, and only rcode 0
        // counts as success.
        return resp?.run { if (hasPrompt()) PromptUtil.getInstance().parsePrompt(prompt);rcode == 0 } ?: false
    }
}
