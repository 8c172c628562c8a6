/*
 * Field-less class; an instance carries no data beyond its type.
 */
package com.dorvinia.squeak.common.base.event;

/**
 * 更换聊天气泡
 */
public class WearChatBubbleEvent {
    public WearChatBubbleEvent() {
    }
}
