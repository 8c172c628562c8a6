package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * A user was made admin or no longer admin.
 */
public class PartyOperateAdminEvent {

    public User user;
    public boolean isSetAdmin;

    public PartyOperateAdminEvent(User user, boolean isSetAdmin) {
        this.user = user;
        this.isSetAdmin = isSetAdmin;
    }
}
