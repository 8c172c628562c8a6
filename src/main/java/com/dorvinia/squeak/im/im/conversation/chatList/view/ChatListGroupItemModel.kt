package com.dorvinia.squeak.im.im.conversation.chatList.view

import android.view.ViewGroup
import com.dorvinia.squeak.common.base.views.GroupSpaceOnlineAnim
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.db.ZYConversation

/**
 * A group conversation on the chat tab (item_chat_conversation_group): the private row's parts,
 * plus the "live now" animation while the group's space is active (ZYConversation.isGroupSpaceActive).
 */
class ChatListGroupItemModel(parent: ViewGroup?, viewType: Int) : ChatListItemModel(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.item_chat_conversation_group

    override fun setData(conversation: ZYConversation?) {
        super.setData(conversation)
        conversation ?: return
        val anim = getView<GroupSpaceOnlineAnim>(R.id.spaceOnlineAnim) ?: return
        setGone(R.id.spaceOnlineAnim, conversation.isGroupSpaceActive)
        if (conversation.isGroupSpaceActive) {
            anim.showAnimation()
        } else {
            anim.cancelAnimation()
        }
    }
}
