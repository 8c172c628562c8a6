package com.dorvinia.squeak.live.party.event;

/**
 * The current user's waiting state for a meet room seat (0, 1 or 2, as WaitSeatHelper names them).
 */
public class MeetRoomWaitingSeatInfoEvent {

    public int status;

    public MeetRoomWaitingSeatInfoEvent(int status) {
        this.status = status;
    }
}
