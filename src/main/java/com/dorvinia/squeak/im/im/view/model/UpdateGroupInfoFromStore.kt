/*
 * Restores group info from the cached response. It writes the group data and the user's status to
 * local per-group storage, then publishes them, with the role, to groupInfoData. Without a cached
 * response, nothing happens.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.getValue
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils

internal suspend fun GroupInfoViewModel.updateGroupInfoFromStore(groupId: Long) {
    DataStoreManager.dsGroupInfo.getValue()?.let {
        // 储存群本地基础数据
        GroupInfoUtils.saveGroupInfo(groupId, it.group)
        // 储存用户在群中的状态
        GroupInfoUtils.saveUserStatus(groupId, it.userStatus)
        groupInfoData.value = GroupInfoViewModel.GroupInfoData(it.group, it.userStatus, true, it.role)
    }
}
