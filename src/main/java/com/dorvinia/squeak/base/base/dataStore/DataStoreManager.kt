package com.dorvinia.squeak.base.base.dataStore

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds one lazily created store per data set, so every caller shares the same instance.
 */
object DataStoreManager {

    /**
     * The store is fetched on first access, not when the object loads; the default lazy is
     * synchronized, so concurrent first reads get one instance.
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

    val dsGroupInfo by lazy {
        ApplicationContext.getContext().dsGroupInfo
    }

    fun clearAll() {
        // Returns before anything is cleared, and callers cannot await it. The stores are cleared
        // one after another, so a failing update stops the rest.
        GlobalScope.launch {
            dsMatchTopicList.update {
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
                it.toBuilder().clear().build()
            }
        }
    }

}
