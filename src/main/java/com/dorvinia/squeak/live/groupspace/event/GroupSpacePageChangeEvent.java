package com.dorvinia.squeak.live.groupspace.event;

/**
 * Switches the group space to the page at index.
 */
public class GroupSpacePageChangeEvent {

    public int index;

    public GroupSpacePageChangeEvent(int index) {
        this.index = index;
    }
}
