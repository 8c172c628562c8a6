/*
 * Pairs an IM message with an int count; both fields are public and receivers can reassign them.
 */
package com.dorvinia.squeak.im.im.event;

import com.zentezo.im5.sdk.message.IMessage;

/**
 * 收到消息时传递的事件
 */
public class RongYunMessageEvent {

    /**
     * 收到的消息
     */
    public IMessage message;
    /**
     * 剩余消息数
     */
    public int left;

    public RongYunMessageEvent(IMessage message, int left) {
        this.message = message;
        this.left = left;
    }

}
