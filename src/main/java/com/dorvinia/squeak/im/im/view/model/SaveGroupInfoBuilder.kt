/*
 * Builds the group info response and saves the result into the group info store, which
 * updateGroupInfoFromStore reads back.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

internal suspend fun saveGroupInfoBuilder(responseGroupInfo: ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder) {
    DataStoreManager.dsGroupInfo.save(responseGroupInfo.build())

}
