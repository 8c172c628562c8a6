/*
 * Event whose body is the list of protobuf PartyGiftEffect messages passed to its constructor,
 * stored through BaseEvent unchanged.
 */
package com.dorvinia.squeak.live.gift.models.bean;

import com.dorvinia.squeak.base.base.events.BaseEvent;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public class SeatLiveGiftEffectsEvent extends BaseEvent<List<ZYPartyModelPtlbuf.PartyGiftEffect>> {

    public SeatLiveGiftEffectsEvent(List<ZYPartyModelPtlbuf.PartyGiftEffect> body) {
        super(body);
    }

}
