package com.dorvinia.squeak.common.base.event;

/**
 * The user's own profile changed; progress is how complete the profile now is.
 */
public class MyInfoChangeEvent {
    private final int progress;

    public MyInfoChangeEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
