/*
 * Carries a group id; the no-arg constructor leaves it at 0.
 */
package com.dorvinia.squeak.im.im.event;

/**
 * 退出群组
 */
public class QuitGroupEvent {
    public long groupId;

    public QuitGroupEvent() {
    }

    public QuitGroupEvent(long groupId) {
        this.groupId = groupId;
    }
}
