package com.zentezo.im5.sdk.message;

/**
 * Whether the other side has read a message that asked for a receipt. READ has the same code as
 * the read flag of a received status.
 */
public enum ReceiptStatus {
    NONE(0), READ(1);

    private final int value;

    ReceiptStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ReceiptStatus setValue(int value) {
        return value == READ.value ? READ : NONE;
    }
}
