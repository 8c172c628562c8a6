package com.zentezo.im5.netadapter.base;

/**
 * The channel a task goes over: the long link, a short (HTTP) link, either, or the Roma short
 * link that ITaskAgent serves.
 */
public enum IM5ChanneType {
    UNKNOW_LINK(0), SHORT_LINK(1), LONG_LINK(2), BOTH(3), ROMA_SHORT_LINK(4);

    private final int value;

    IM5ChanneType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static IM5ChanneType setValue(int value) {
        for (IM5ChanneType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOW_LINK;
    }
}
