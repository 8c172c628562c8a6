/*
 * Event that carries a local PartyGiftEffect as its body, together with type and giftSumCount.
 * Only the four-argument constructor sets isSpecialRepeat; otherwise it stays false.
 */
package com.dorvinia.squeak.live.gift.models.bean;

import com.dorvinia.squeak.base.base.events.BaseEvent;

public class LiveLocalGiftEffectEvent extends BaseEvent<PartyGiftEffect> {


    public LiveLocalGiftEffectEvent(int type, int giftSumCount, PartyGiftEffect body) {
        super(body);
        this.type = type;
        this.giftSumCount = giftSumCount;
    }

    public LiveLocalGiftEffectEvent(int type, int giftSumCount, PartyGiftEffect body,boolean isSpecialRepeat) {
        super(body);
        this.type = type;
        this.giftSumCount = giftSumCount;
        this.isSpecialRepeat = isSpecialRepeat;
    }

    public boolean isSpecialRepeat;

    public int type;

    public int giftSumCount;
}
