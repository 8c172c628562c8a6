/*
 * Holds one boolean flag, set once by the constructor and read through isTrigger; there is no
 * setter.
 */
package com.dorvinia.squeak.common.base.event;

public class TriggerScoreDialogEvent {
    private boolean trigger;

    public TriggerScoreDialogEvent(boolean trigger) {
        this.trigger = trigger;
    }

    public boolean isTrigger() {
        return trigger;
    }
}
