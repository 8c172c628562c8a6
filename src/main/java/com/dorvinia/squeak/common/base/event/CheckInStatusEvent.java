package com.dorvinia.squeak.common.base.event;

/**
 * The daily check-in state that the sign-in manager learned: 1 when there is a check-in to show,
 * 0 when there is none.
 */
public class CheckInStatusEvent {
    private final int status;

    public CheckInStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
