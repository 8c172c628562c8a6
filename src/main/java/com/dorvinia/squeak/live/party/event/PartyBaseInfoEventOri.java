package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;

/**
 * The party's base info as the server answered it (ResponsePartyBaseInfo).
 */
public class PartyBaseInfoEventOri extends BaseEvent<Object> {

    public PartyBaseInfoEventOri(Object data) {
        super(data);
    }
}
