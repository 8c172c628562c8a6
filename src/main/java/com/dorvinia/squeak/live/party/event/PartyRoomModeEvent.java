/*
 * Carries the room's new mode as a boxed Integer, which can be null.
 */
package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;

/**
 * The party's room mode changed.
 */
public class PartyRoomModeEvent extends BaseEvent<Integer> {

    public PartyRoomModeEvent(Integer data) {
        super(data);
    }
}
