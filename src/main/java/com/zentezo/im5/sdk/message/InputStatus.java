package com.zentezo.im5.sdk.message;

/**
 * What the other side of a one-to-one chat is doing, as sent in an input-status message.
 */
public enum InputStatus {
    NONE(0), TYPING(1), RECORDING(2);

    private final int value;

    InputStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static InputStatus setValue(int value) {
        for (InputStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NONE;
    }
}
