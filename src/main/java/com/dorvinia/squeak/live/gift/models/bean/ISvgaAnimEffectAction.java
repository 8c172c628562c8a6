package com.dorvinia.squeak.live.gift.models.bean;

import com.dorvinia.squeak.live.gift.views.LiveSvgaLayout;

/**
 * The host of a room's SVGA gift effects: adds the layout that plays them.
 */
public interface ISvgaAnimEffectAction {

    LiveSvgaLayout addSvgaView(PartyGiftEffect partyGiftEffect);
}
