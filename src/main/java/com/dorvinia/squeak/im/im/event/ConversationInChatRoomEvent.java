/*
 * Mutable bundle passed as an event: a match conversation from the protobuf model, plus an
 * optional IM message, a message callback, a message type and a bottle flag. The no-arg
 * constructor leaves every field at its default (null, 0, false), so receivers must null-check
 * whatever the sender did not set through the setters. Only mConversation is public; the rest is
 * reached through getters and setters.
 */
package com.dorvinia.squeak.im.im.event;

import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.dorvinia.zhiya.protocol.ZYSoundpairModelPtlbuf;

public class ConversationInChatRoomEvent {
    public ZYSoundpairModelPtlbuf.MatchConversation mConversation;
    private IMessage message;
    private MessageCallback callback;
    private int msgType;
    private boolean isNeedSendBottle;

    public ConversationInChatRoomEvent() {

    }

    public ConversationInChatRoomEvent(ZYSoundpairModelPtlbuf.MatchConversation conversation) {
        mConversation = conversation;
    }

    public ZYSoundpairModelPtlbuf.MatchConversation getConversation() {
        return mConversation;
    }

    public void setConversation(ZYSoundpairModelPtlbuf.MatchConversation conversation) {
        this.mConversation = conversation;
    }

    public IMessage getMessage() {
        return message;
    }

    public void setMessage(IMessage message) {
        this.message = message;
    }

    public MessageCallback getCallback() {
        return callback;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isNeedSendBottle() {
        return isNeedSendBottle;
    }

    public void setNeedSendBottle(boolean needSendBottle) {
        isNeedSendBottle = needSendBottle;
    }
}
