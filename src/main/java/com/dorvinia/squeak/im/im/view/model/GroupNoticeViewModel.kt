/*
 * Loads a group notice through commonRequest and publishes it. On rcode 0 the response fields
 * become a GroupNoticeBean, which is stored in GroupInfoUtils.groupNoticeBean and posted to
 * groupNotice. Errors and a non-zero rcode post null. The start callback is empty, so this class
 * only ever sets showProgressDialog to false.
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

//维护群公告相关的ViewModel
class GroupNoticeViewModel(application: Application) : AndroidViewModel(application) {

    //初始化公告bean
    var showProgressDialog = MutableLiveData<Boolean>()
    /**
     * Null means the load failed, either in transport or by rcode.
     */
    var groupNotice = MutableLiveData<GroupNoticeBean?>()

    private fun dismissDialog() {
        showProgressDialog.postValue(false)
    }

    //获取群公告
    fun getGroupNotice(groupId: Long) {
        commonRequest(
            viewModelScope, onRequest = { IMSceneWrapperKT.getGroupNotice(groupId) },
            onStartRequestBlock = { },
            onError = {
                groupNotice.postValue(null)
                dismissDialog()
            },
            onSuccess = { it!!;
                dismissDialog()
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    val notice = GroupNoticeBean(
                        it.notice, it.createTime, it.createUser, it.notifyNewMember
                    )
                    // The shared copy is set before the asynchronous postValue, so it already
                    // holds this notice when an observer runs.
                    GroupInfoUtils.groupNoticeBean = notice
                    groupNotice.postValue(notice)
                } else {
                    groupNotice.postValue(null)
                }
            }
        )
    }
}
