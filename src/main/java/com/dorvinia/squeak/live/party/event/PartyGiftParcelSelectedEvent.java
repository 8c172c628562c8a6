package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;

/**
 * A gift or a parcel item was picked in the gift panel.
 */
public class PartyGiftParcelSelectedEvent<T> extends BaseEvent<T> {

    public PartyGiftParcelSelectedEvent(T data) {
        super(data);
    }
}
