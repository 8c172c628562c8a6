package com.zentezo.im5.sdk.conversation;

/**
 * Conversation kinds. The codes are those of the other provider's conversation types, so a value
 * can be carried over by number.
 */
public enum IM5ConversationType {
    NONE(0), PRIVATE(1), DISCUSSION(2), GROUP(3), CHATROOM(4), SYSTEM(6);

    private final int value;

    IM5ConversationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes give NONE.
     */
    public static IM5ConversationType setValue(int value) {
        for (IM5ConversationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
