/*
 * Wraps a SeatInfo as the event's data; MeetSeatInfoEvent carries the same payload type for meet
 * rooms.
 */
package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;

/**
 * New seat state of the party.
 */
public class PartySeatInfoEvent extends BaseEvent<SeatInfo> {

    public PartySeatInfoEvent(SeatInfo data) {
        super(data);
    }
}
