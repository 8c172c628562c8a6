package com.zentezo.im5.sdk.message;

/**
 * Where a stored message came from: NORMAL for the continuous history that sync and history
 * paging build, TEMP for messages fetched around a jump target, which may leave gaps.
 */
public enum MsgHistoryFlag {
    NORMAL(0), TEMP(1);

    private final int value;

    MsgHistoryFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MsgHistoryFlag setValue(int value) {
        return value == TEMP.value ? TEMP : NORMAL;
    }
}
