package com.dorvinia.squeak.common.base.event;

/**
 * The unread count of a conversation changed (its messages were read or it was left): the other
 * side's id, whether a new message came with it, and that message's text ("" without one).
 */
public class RongNewMessageUnReadEvent {
    private final long toChatUserId;
    private final boolean isNewMessage;
    private final String content;

    public RongNewMessageUnReadEvent(long toChatUserId, boolean isNewMessage, String content) {
        this.toChatUserId = toChatUserId;
        this.isNewMessage = isNewMessage;
        this.content = content;
    }

    public long getToChatUserId() {
        return toChatUserId;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public String getContent() {
        return content;
    }
}
