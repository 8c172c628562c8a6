/*
 * Builds the group member response into a protobuf message and saves it to the group member list
 * data store.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

suspend fun saveGroupNumberList(builder: ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.Builder) {
    // build() is called here, so the caller passes a builder and the store only ever receives a
    // finished message.
    DataStoreManager.dsGroupNumberList.save(builder.build())
}
