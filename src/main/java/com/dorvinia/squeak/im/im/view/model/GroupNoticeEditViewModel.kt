/*
 * Sends a group notice update through commonRequest and reports the result on LiveData.
 * showProgressDialog goes true when the request starts and false on both error and success.
 * modifyGroupNotice receives true only when the response rcode is 0.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

//维护公告编辑相关的ViewModel
class GroupNoticeEditViewModel(application: Application) : AndroidViewModel(application) {

    //公告编辑
    var showProgressDialog = MutableLiveData<Boolean>()
    /**
     * Both transport errors and a non-zero rcode post false, so observers cannot tell the two
     * apart.
     */
    var modifyGroupNotice = MutableLiveData<Boolean>()

    //辅助方法，隐藏弹框
    private fun dismissDialog() {
        // postValue lets the request callbacks update the dialog state from any thread.
        showProgressDialog.postValue(false)
    }

    //设置群聊公告
    fun setGroupNotice(
        groupId: Long, notice: String, notifyNewMember: Int,
    ) {
        commonRequest(
            viewModelScope, onRequest = { IMSceneWrapperKT.setGroupNotice(groupId, notice, notifyNewMember) },
            onStartRequestBlock = { showProgressDialog.postValue(true) },
            onError = {
                modifyGroupNotice.postValue(false)
                dismissDialog()
            },
            onSuccess = { it!!;
                dismissDialog()
                if (it.hasPrompt()) {
                    // The prompt is parsed before the rcode check, so it appears whether or not
                    // the update succeeded.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0) {
                    modifyGroupNotice.postValue(true)
                } else {
                    modifyGroupNotice.postValue(false)
                }
            }
        )
    }
}
