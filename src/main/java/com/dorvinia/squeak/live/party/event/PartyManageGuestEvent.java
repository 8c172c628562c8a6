package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.live.party.models.bean.User;

/**
 * A guest was managed (1 = invited to a seat, ...).
 */
public class PartyManageGuestEvent {

    public User user;
    public int operateType;

    public PartyManageGuestEvent(User user, int operateType) {
        this.user = user;
        this.operateType = operateType;
    }
}
