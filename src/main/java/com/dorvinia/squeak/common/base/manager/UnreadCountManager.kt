package com.dorvinia.squeak.common.base.manager

import com.dorvinia.squeak.common.base.router.ModuleServiceUtil

/**
 * The unread count of the chat tab: the unread messages of the conversations (from the IM module)
 * plus the new fans that the chat list's head shows.
 */
object UnreadCountManager {

    @Volatile
    private var newFansCount = 0

    fun updateGetNewFansCount(count: Int) {
        newFansCount = count
    }

    /**
     * Reads the conversations' store, so it is called off the main thread.
     */
    fun calculateImUnreadCount(): Int {
        val conversationUnread = ModuleServiceUtil.IMService.module?.conversationUnreadCount ?: 0
        return conversationUnread + newFansCount
    }
}
