package com.zentezo.im5.agent.common;

/**
 * Error codes that callers compare the errCode of a failed call with. The values are the codes the
 * providers report for these cases.
 */
public enum IMErrorCode {
    REJECTED_BY_BLACKLIST(405),
    CONN_USER_BLOCKED(31009);

    private final int value;

    IMErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
