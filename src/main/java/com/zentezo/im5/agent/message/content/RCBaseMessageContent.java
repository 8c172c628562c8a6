/*
 * Adds three abstract hooks to MediaMessageContent for subclasses to fill in: draft text per
 * message direction, an object-name match test, and push text.
 */
package com.zentezo.im5.agent.message.content;

import com.zentezo.im5.agent.message.IMMessage;

import io.rong.message.MediaMessageContent;

/**
 *  @功能：两端消息基类定义
 */

public abstract class RCBaseMessageContent extends MediaMessageContent {
    public abstract String getConversationDraftMsg(IMMessage.MsgDirection msgDirection);
    public abstract boolean isSameType(String objectName);
    public abstract String getPushContent();
}
