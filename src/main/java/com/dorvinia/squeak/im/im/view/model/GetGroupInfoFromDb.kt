/*
 * Loads group details from the local database and puts them into the view model only when a result
 * is found.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.base.utils.GroupInfoUtils

suspend fun getGroupInfoFromDb(groupId: Long, model: GroupInfoViewModel) {
    // 从本地数据库获取群聊详情
    GroupInfoUtils.getGroupInfoAsyn(groupId)?.let {
        // A null lookup skips this assignment, so the existing value stays in place.
        model.groupSceneDB.value = it
    }
}
