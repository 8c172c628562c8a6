package com.dorvinia.squeak.live.party.event;

/**
 * The relation to a user changed (followed, friend request).
 */
public class ChangeRelationEvent {

    public long userId;
    public long pkFlag;

    public ChangeRelationEvent(long userId) {
        this.userId = userId;
    }

    public ChangeRelationEvent(long userId, long pkFlag) {
        this.userId = userId;
        this.pkFlag = pkFlag;
    }
}
