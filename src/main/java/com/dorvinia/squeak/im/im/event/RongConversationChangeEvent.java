/*
 * Carries one changed ZYConversation to event subscribers in conv, as passed to the constructor.
 */
package com.dorvinia.squeak.im.im.event;

import com.dorvinia.squeak.im.base.database.db.ZYConversation;

/**
 * 本地会话表中的一个会话有了变化（ConversationDao 写入前发出）
 */
public class RongConversationChangeEvent {

    /**
     * 变化后的会话
     */
    public ZYConversation conv;

    public RongConversationChangeEvent(ZYConversation conv) {
        this.conv = conv;
    }
}
