package com.zentezo.im5.sdk.user;

/**
 * Whether a user is on the account's blacklist.
 */
public enum BlacklistStatus {
    NOT_IN_BLACKLIST(0),
    IN_BLACKLIST(1);

    private final int value;

    BlacklistStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
