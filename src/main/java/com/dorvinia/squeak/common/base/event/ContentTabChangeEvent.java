package com.dorvinia.squeak.common.base.event;

/**
 * The content tab (the pager of the main screen's match page) moved to a position.
 */
public class ContentTabChangeEvent {
    private final int position;

    public ContentTabChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
