/*
 * Loads the list of groups a user has joined and publishes it through groupsLiveData.
 * requestGroups launches on the main dispatcher and hands commonRequest a request lambda plus
 * error and success handlers. Both handlers reset the shared UserGroupData.isFromUserCenter flag
 * to false before anything else.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.user.UserGroupData
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserGroupViewModel : BaseViewModel() {

    val groupsLiveData: MutableLiveData<List<ZYGroupModelPtlbuf.Group>?> = MutableLiveData()

    fun requestGroups(userId: Long) {
        viewModelScope.launch(Dispatchers.Main) {
            // A zero or negative id sends no request and leaves groupsLiveData unchanged.
            if (userId > 0) {
                commonRequest<ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.Builder>(
                    viewModelScope,
                    onRequest = {
                        ModuleServiceUtil.LiveService.module.sendRequestQueryUserJoinGroupList(
                            userId,
                            ""
                        )
                    },
                    onError = {
                        UserGroupData.isFromUserCenter = false
                        groupsLiveData.postValue(null)
                        Logz.d("查询群组列表失败")
                    },
                    onSuccess = { responseBuilder ->
                        UserGroupData.isFromUserCenter = false
                        responseBuilder ?: return@commonRequest
                        if (responseBuilder.hasPrompt()) {
                            // A prompt is shown before the code is checked; a null builder has
                            // already returned with nothing posted.
                            PromptUtil.getInstance()
                                .parsePrompt(responseBuilder.prompt)
                        }
                        if (responseBuilder.rcode == 0) {
                            Logz.d("查询群组列表成功")
                            // Only rcode 0 posts a list, and null is posted only from onError, so
                            // observers can tell a failed call from an empty list.
                            groupsLiveData.postValue(responseBuilder.groupsList)
                        } else {
                            // A nonzero code is only logged, so observers keep the previous value.
                            Logz.d("查询群组列表失败 ${responseBuilder.rcode}")
                        }
                    }
                )
            }
        }
    }

}
