package com.dorvinia.squeak.common.base.event;

/**
 * A notification was opened: the jump string (scheme or action JSON) from its message extra.
 */
public class NotificationJumpEvent {
    private final String jumpStr;
    /** Whether the jump is a newly registered promoted user's first entry; the notification receivers post plain jumps. */
    private boolean promoteUser;

    public NotificationJumpEvent(String jumpStr) {
        this.jumpStr = jumpStr;
    }

    public String getJumpStr() {
        return jumpStr;
    }

    public boolean isPromoteUser() {
        return promoteUser;
    }
}
