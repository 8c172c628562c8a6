package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * The current user liked (followed) a user.
 */
public class LikeUserEvent {

    public User user;

    public LikeUserEvent(User user) {
        this.user = user;
    }
}
