package com.dorvinia.squeak.live.party.event;

/**
 * How many users wait for a seat.
 */
public class PartyWaitingCountEvent {

    public int count;

    public PartyWaitingCountEvent(int count) {
        this.count = count;
    }
}
