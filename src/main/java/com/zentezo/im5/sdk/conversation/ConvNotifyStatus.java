package com.zentezo.im5.sdk.conversation;

/**
 * Whether a conversation's new messages raise a notification.
 */
public enum ConvNotifyStatus {
    DO_NOT_DISTURB(0),
    NOTIFY(1);

    private final int value;

    ConvNotifyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes give NOTIFY.
     */
    public static ConvNotifyStatus setValue(int value) {
        for (ConvNotifyStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NOTIFY;
    }
}
