package com.dorvinia.squeak.live.party.event;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

/**
 * A user entered the room; the comment list shows it.
 */
public class PartyEntryRoomCommentEvent {

    public ZYPartyModelPtlbuf.EnterPartyPushMsg user;

    public PartyEntryRoomCommentEvent(ZYPartyModelPtlbuf.EnterPartyPushMsg user) {
        this.user = user;
    }
}
