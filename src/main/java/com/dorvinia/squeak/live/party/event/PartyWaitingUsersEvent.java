/*
 * Wraps a PartyFunWaitingUsers object, the users waiting for a seat, as the data of a BaseEvent.
 */
package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers;

/**
 * The users waiting for a seat.
 */
public class PartyWaitingUsersEvent extends BaseEvent<PartyFunWaitingUsers> {

    public PartyWaitingUsersEvent(PartyFunWaitingUsers data) {
        super(data);
    }
}
