package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * A gift went to a user who is not a friend yet; the comments offer to add them.
 */
public class PartySendGiftNoAddFriendEvent {

    public User targetUser;

    public PartySendGiftNoAddFriendEvent(User targetUser) {
        this.targetUser = targetUser;
    }
}
