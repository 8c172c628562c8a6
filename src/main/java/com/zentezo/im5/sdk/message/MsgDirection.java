/*
 * Maps direction to its stored code, 1 for SEND and 2 for RECEIVE; setValue reads every code but 1
 * as RECEIVE.
 */
package com.zentezo.im5.sdk.message;

public enum MsgDirection {
    SEND(1), RECEIVE(2);

    private final int value;

    MsgDirection(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MsgDirection setValue(int value) {
        return value == SEND.value ? SEND : RECEIVE;
    }
}
