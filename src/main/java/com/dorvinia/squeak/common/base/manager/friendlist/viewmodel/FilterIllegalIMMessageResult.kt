/*
 * Holds the flags and valid-message count ChatListFilterUtils derives from one message list.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.viewmodel

data class FilterIllegalIMMessageResult(
    var hasEachChatTemp: Boolean,
    var hasBottleChat: Boolean,
    var hasPromptTip: Boolean,
    var vaildMessageCount: Int
)
