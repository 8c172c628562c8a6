/*
 * Carries a group id and a delete-conversation flag; the shorter constructors leave the flag
 * false, and the no-arg one leaves the id 0.
 */
package com.dorvinia.squeak.im.im.event;

/**
 * 解散
 */
public class DissolveGroupEvent {
    public long groupId;

    public DissolveGroupEvent() {
    }

    public DissolveGroupEvent(long groupId) {
        this.groupId = groupId;
    }

    public boolean isDelConveration;

    public DissolveGroupEvent(long groupId, boolean isDelConveration) {
        this.groupId = groupId;
        this.isDelConveration = isDelConveration;
    }
}
