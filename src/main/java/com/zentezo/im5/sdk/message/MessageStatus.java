package com.zentezo.im5.sdk.message;

/**
 * Send state of a message. The codes are those of the other provider's sent states, so a value can
 * be carried over by number.
 */
public enum MessageStatus {
    SENDING(10), FAILED(20), SUCCESS(30);

    private final int value;

    MessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes count as SUCCESS, like every sent state other than sending and failed.
     */
    public static MessageStatus setValue(int value) {
        for (MessageStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return SUCCESS;
    }
}
