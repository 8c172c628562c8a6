/*
 * Consumes a group info response as a function: any prompt is parsed first, then rcode 0 caches
 * the group and user status through GroupInfoUtils, publishes them on the view model's LiveData
 * and calls saveGroupInfoBuilder in the view model's coroutine scope.
 */
package com.dorvinia.squeak.im.im.view.model

import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import kotlinx.coroutines.launch

class GroupInfoUpdateCallback(
    private val groupId: Long, private val viewModel: GroupInfoViewModel
) : (ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder) -> Unit {

    override fun invoke(response: ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder) {
        if (response.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(response.prompt)
        }
        if (response.rcode == 0) {
            GroupInfoUtils.saveGroupInfo(groupId, response.group)
            GroupInfoUtils.saveUserStatus(groupId, response.userStatus)
            //更新liveData
            viewModel.groupInfoData.value = GroupInfoViewModel.GroupInfoData(
                response.group, response.userStatus, true, response.role
            )

            // This launch runs after the LiveData update, so observers see the new data without
            // waiting for it.
            viewModel.viewModelScope.launch {
                //数据store持久化存储处理
                saveGroupInfoBuilder(response)
            }
        } else {
            // A failed response still publishes an entry, with user status 0 and the flag false.
            viewModel.groupInfoData.value = GroupInfoViewModel.GroupInfoData(
                response.group, 0, false, response.role
            )
        }
    }
}
