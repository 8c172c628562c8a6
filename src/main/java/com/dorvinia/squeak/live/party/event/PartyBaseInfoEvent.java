package com.dorvinia.squeak.live.party.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;

/**
 * The party's base info changed (name, topic, mode, ...).
 */
public class PartyBaseInfoEvent extends BaseEvent<PartyBaseInfo> {

    public PartyBaseInfoEvent(PartyBaseInfo data) {
        super(data);
    }
}
