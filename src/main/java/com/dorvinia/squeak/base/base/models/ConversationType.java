/*
 * Integer codes 1 to 4 for conversation kinds: system notifications, friend messages, stranger
 * messages and stranger group messages.
 */
package com.dorvinia.squeak.base.base.models;

/**
 * 会话类型
 */

public interface ConversationType {
    int MESSAGE_TYPE_FOR_SYSTEM_NOTIFICATION = 1;//普通用户的系统通知
    int MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_FRIEND = 2;//普通用户的好友消息
    int MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_STRANGER = 3;//普通用户的陌生人消息
    int MESSAGE_TYPE_FOR_GFROUP_MESSAGE_STRANGER = 4;//普通用户的陌生群聊消息
}
