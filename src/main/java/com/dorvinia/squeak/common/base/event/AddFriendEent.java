package com.dorvinia.squeak.common.base.event;

/**
 * A friend request from a user was accepted or ignored.
 */
public class AddFriendEent {

    public enum TYPE {
        ACCEPT,
        IGNORE
    }

    public long targetId;
    public TYPE type;

    public AddFriendEent(long userId, TYPE type) {
        this.targetId = userId;
        this.type = type;
    }
}
