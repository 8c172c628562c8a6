package com.dorvinia.squeak.common.base.event;

/**
 * A notification was opened: the jump string (scheme or action JSON) from its message extra.
 */
public class NotificationJumpEvent {
    private final String jumpStr;

    public NotificationJumpEvent(String jumpStr) {
        this.jumpStr = jumpStr;
    }

    public String getJumpStr() {
        return jumpStr;
    }
}
