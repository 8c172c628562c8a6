package com.zentezo.im5.sdk.message;

/**
 * Whether a message takes part in read receipts: any receipt state other than 0 marks it.
 */
public enum ReceiptFlag {
    NONE(0), NEED_RECEIPT(1);

    private final int value;

    ReceiptFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ReceiptFlag setValue(int value) {
        return value == 0 ? NONE : NEED_RECEIPT;
    }
}
