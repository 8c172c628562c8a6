package com.dorvinia.squeak.im.im.event;

/**
 * 会话更新的event
 */
public class ConversationUpdateEvent {
}
