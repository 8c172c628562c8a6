package com.dorvinia.squeak.common.base.event;

/**
 * The relation with this user may have changed: friend lists load again.
 */
public class RefreshFriendListEvent {
    public long targetId;

    public RefreshFriendListEvent(long targetId) {
        this.targetId = targetId;
    }
}
