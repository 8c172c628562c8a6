/*
 * Carries a kick-out notice text and the id of the space it applies to, with the id stored in
 * partyId.
 */
package com.dorvinia.squeak.live.groupspace.event;

public class KickOutUserFromGroupSpaceMsgEvent {

    public long partyId;
    public String kickOutUserTips;

    public KickOutUserFromGroupSpaceMsgEvent(String kickOutUserTips,long spaceId) {
        this.partyId = spaceId;
        this.kickOutUserTips = kickOutUserTips;
    }

    /**
     * A null spaceId throws NullPointerException here when it is unboxed into the long field.
     */
    public void covertFromProtocol(String kickOutUserTips, Long spaceId) {
        this.partyId = spaceId;
        this.kickOutUserTips = kickOutUserTips;
    }
}
