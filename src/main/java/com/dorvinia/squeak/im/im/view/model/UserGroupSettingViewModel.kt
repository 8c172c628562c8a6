/*
 * Runs the leave-group request. quitGroup posts true to showProgressDialog before the call, posts
 * false when it fails or returns, and on success passes any server prompt to PromptUtil.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.im.network.IMSceneWrapperKT

/**
 * 群聊设置ViewModel
 */
class UserGroupSettingViewModel(application: Application) : AndroidViewModel(application) {

    //显示loading状态
    public var showProgressDialog = MutableLiveData<Boolean>()

    private fun dismissDialog() {
        // postValue lets the request callbacks clear the flag from any thread.
        showProgressDialog.postValue(false)
    }

    fun quitGroup(groupId: Long) {
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, onRequest = {
            IMSceneWrapperKT.quitGroup(groupId)
        }, onError = {
            dismissDialog()
        }, onSuccess = { it!!;
            dismissDialog()

            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
        })
    }
}
