package com.dorvinia.squeak.common.base.event;

/**
 * The main screen's bottom tab moved to a position.
 */
public class NavTabChangeEvent {
    private final int position;

    public NavTabChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
