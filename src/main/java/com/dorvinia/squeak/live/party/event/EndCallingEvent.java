package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;

/**
 * A call ended; data tells whether the room joins its RTC channel again.
 */
public class EndCallingEvent extends BaseEvent<Boolean> {

    public EndCallingEvent(Boolean data) {
        super(data);
    }
}
