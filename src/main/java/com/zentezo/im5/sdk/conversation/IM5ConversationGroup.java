package com.zentezo.im5.sdk.conversation;

/**
 * The group a conversation is filed under; DEFAULT is the lowest valid group id.
 */
public enum IM5ConversationGroup {
    DEFAULT(0);

    private final int value;

    IM5ConversationGroup(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
