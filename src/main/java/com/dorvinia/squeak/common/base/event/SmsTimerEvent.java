package com.dorvinia.squeak.common.base.event;

/**
 * A second of the SMS code countdown passed: remainingTime seconds are left before a new code
 * may be asked for.
 */
public class SmsTimerEvent {
    public int remainingTime;

    public SmsTimerEvent(int remainingTime) {
        this.remainingTime = remainingTime;
    }
}
