package com.dorvinia.squeak.common.base.event;

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

/**
 * The user was kicked out of a party: the party's id, the tips to show and why (a room exit
 * reason; 0 when it came from the server's push).
 */
public class KickOutUserFromPartyMsgEvent {

    public long partyId;
    public String kickOutUserTips;
    public int reason;

    /**
     * Takes the party id and the tips of the server's push.
     */
    public void covertFromProtocol(ZYPartyBusinessPtlbuf.PushKickOutUserFromPartyMsg msg) {
        this.partyId = msg.getPartyId();
        this.kickOutUserTips = msg.getTips();
    }
}
