/*
 * Sends two group requests, kicking members and setting admins, through commonRequest in
 * viewModelScope. Each request sets showProgressDialog to true first and clears it on either
 * outcome. A kick publishes a Boolean to kickGroup, and an admin change publishes a flag and the
 * response code to setAdminResult. Any prompt on a response goes to PromptUtil before the result
 * is published.
 */
package com.dorvinia.squeak.im.im.view.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

class EditAdminMemberViewModel : BaseViewModel() {

    /**
     * rcode holds the server response code, or -1 when the request itself failed.
     */
    class SetAdminResult(var isSuccess: Boolean, var rcode: Int)

    var showProgressDialog = MutableLiveData<Boolean>()

    var kickGroup = MutableLiveData<Boolean>()

    var setAdminResult = MutableLiveData<SetAdminResult>()

    /**
     * postValue is used, so this call is safe from any thread.
     */
    private fun dismissDialog() {
        showProgressDialog.postValue(false)
    }

    //踢出群
    fun kickOutGroup(groupId: Long, kickOutList: List<Long>) {
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, 0, onRequest = {
            IMSceneWrapperKT.kickOutGroup(groupId, kickOutList)
        }, onError = {
            dismissDialog()
            kickGroup.setValue(false)
        }, onSuccess = { it!!;
            dismissDialog()
            if (it.hasPrompt()) {
                // The prompt is handled before the result is published, whatever the rcode.
                PromptUtil.getInstance().parsePrompt(it.prompt);
            }
            if (it.rcode == 0) {
                // Success is reported only for rcode 0, and any other code publishes false.
                kickGroup.setValue(true)
            } else {
                kickGroup.setValue(false)
            }
        })
    }

    //设置管理员
    fun setGroupAdmin(groupId: Long, userIds: List<Long>, type: Int =0) {
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, 0, onRequest = {
            IMSceneWrapperKT.setGroupAdmin(groupId, userIds, type)
        }, onError = {
            dismissDialog()
            setAdminResult.setValue(SetAdminResult(true, -1))
        }, onSuccess = { it!!;
            dismissDialog()
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt);
            }
            if (it.rcode == 0) {
                Logz.d("请求设置管理员成功")
                // Observers get the raw rcode, so they can tell server failures apart.
                setAdminResult.setValue(SetAdminResult(true, it.rcode))
            } else {
                Logz.d("请求设置管理员失败")
                setAdminResult.setValue(SetAdminResult(false, it.rcode))
            }
        })
    }

}
