/*
 * Mutable per-party holder for the latest waiting-user list and seat info. Both start null, are
 * replaced whole by the setters, and have no synchronization of their own.
 */
package com.dorvinia.squeak.live.party.models;

import com.dorvinia.squeak.live.party.models.bean.PartyFunWaitingUsers;
import com.dorvinia.squeak.live.party.models.bean.SeatInfo;

public class PartyInMemoryCache {

    private PartyFunWaitingUsers partyFunWaitingUsers;
    private SeatInfo seatInfo;


    public PartyFunWaitingUsers getPartyFunWaitingUsers() {
        return partyFunWaitingUsers;
    }

    public SeatInfo getSeatInfo() {
        return seatInfo;
    }


    public void setPartyFunWaitingUsers(PartyFunWaitingUsers partyFunWaitingUsers) {
        this.partyFunWaitingUsers = partyFunWaitingUsers;
    }

    public void setSeatInfo(SeatInfo seatInfo) {
        this.seatInfo = seatInfo;
    }
}
