/*
 * Caches several protobuf server responses on disk with Jetpack DataStore, one store per message
 * type, and can wipe them all. Each store is a Context extension property made with the dataStore
 * delegate. Its file is named after the message class's simple name, and stored bytes are read
 * back with that message's parseFrom. DataStoreManager exposes every store lazily, so callers read
 * and update through it. clearAll overwrites each store with an empty message.
 */
package com.dorvinia.squeak.base.base.dataStore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DataStoreManager {

    /**
     * Each lazy property looks up the application context only on first read, not when the object
     * is initialised. After that it keeps returning the same DataStore, since the delegate holds
     * one instance per property.
     */
    val dsMatchTopicList by lazy {
        ApplicationContext.getContext().dsMatchTopicList
    }

    val dsFriendList by lazy {
        ApplicationContext.getContext().dsFriendList
    }

    val dsGroupList by lazy {
        ApplicationContext.getContext().dsGroupList
    }

    val dsGroupNotice by lazy {
        ApplicationContext.getContext().dsGroupNotice
    }

    val dsCreateRoomJoinGroupList by lazy {
        ApplicationContext.getContext().dsCreateRoomJoinGroupList
    }

    val dsGroupNumberList by lazy {
        ApplicationContext.getContext().dsGroupNumberList
    }

    val dsGetMsgFreqLimit by lazy {
        ApplicationContext.getContext().dsGetMsgFreqLimit
    }

    /**
     * Like the other stores, the file name comes from the response class, so renaming
     * ResponseGroupInfo points this store at a new, empty file.
     */
    val dsGroupInfo by lazy {
        ApplicationContext.getContext().dsGroupInfo
    }

    /**
     * Returns at once, because the work runs in a GlobalScope coroutine that nothing waits on or
     * cancels. A read made right after the call may still see the old cached data.
     */
    fun clearAll() {
        GlobalScope.launch {
            // The stores are cleared one after another, each update suspending until its write
            // finishes. If one update throws, the coroutine ends there and the stores after it
            // keep their contents.
            dsMatchTopicList.update {
                // toBuilder().clear().build() resets every field to its default. The file is not
                // deleted; a later read gets a message equal to the default instance.
                it.toBuilder().clear().build()
            }
            dsFriendList.update {
                it.toBuilder().clear().build()
            }
            dsGroupList.update {
                it.toBuilder().clear().build()
            }
            dsGroupNotice.update {
                it.toBuilder().clear().build()
            }
            dsCreateRoomJoinGroupList.update {
                it.toBuilder().clear().build()
            }
            dsGroupNumberList.update {
                it.toBuilder().clear().build()
            }
            dsGetMsgFreqLimit.update {
                it.toBuilder().clear().build()
            }
            dsGroupInfo.update {
                // Group info is cleared last, so it is the final store to lose its data.
                it.toBuilder().clear().build()
            }
        }
    }

}

//匹配话题
internal val Context.dsMatchTopicList by dataStore(
    ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags::class.simpleName.toString(),
    ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.getDefaultInstance().getSerializer { input ->
        ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags.parseFrom(input)
    }
)

//推荐用户
internal val Context.dsFriendList by dataStore(
    ZYSoundpairBusinessPtlbuf.ResponseRecFriend::class.simpleName.toString(),
    ZYSoundpairBusinessPtlbuf.ResponseRecFriend.getDefaultInstance().getSerializer { input ->
        ZYSoundpairBusinessPtlbuf.ResponseRecFriend.parseFrom(input)
    }
)

//用户已加入的群列表
internal val Context.dsCreateRoomJoinGroupList by dataStore(
    ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseQueryUserJoinGroupList.parseFrom(input)
    }
)

//推荐群List
internal val Context.dsGroupList by dataStore(
    ZYGroupBusinessPtlbuf.ResponseTrendingGroups::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseTrendingGroups.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseTrendingGroups.parseFrom(input)
    }
)

//群公告缓存
internal val Context.dsGroupNotice by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGetGroupNotice::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.parseFrom(input)
    }
)

//群成员List
internal val Context.dsGroupNumberList by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGetGroupMembers::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGetGroupMembers.parseFrom(input)
    }
)

//群聊天限制缓存
internal val Context.dsGetMsgFreqLimit by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.parseFrom(input)
    }
)

//groupInfo
internal val Context.dsGroupInfo by dataStore(
    ZYGroupBusinessPtlbuf.ResponseGroupInfo::class.simpleName.toString(),
    ZYGroupBusinessPtlbuf.ResponseGroupInfo.getDefaultInstance().getSerializer { input ->
        ZYGroupBusinessPtlbuf.ResponseGroupInfo.parseFrom(input)
    }
)
