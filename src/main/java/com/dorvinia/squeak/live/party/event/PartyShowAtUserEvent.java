package com.dorvinia.squeak.live.party.event;

/**
 * Puts "@name " into the comment input.
 */
public class PartyShowAtUserEvent {

    public String userName;

    public PartyShowAtUserEvent(String userName) {
        this.userName = userName;
    }
}
