package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;

/**
 * New seat state of a meet room.
 */
public class MeetSeatInfoEvent extends BaseEvent<SeatInfo> {

    public MeetSeatInfoEvent(SeatInfo data) {
        super(data);
    }
}
