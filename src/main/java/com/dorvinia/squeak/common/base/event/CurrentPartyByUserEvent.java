package com.dorvinia.squeak.common.base.event;

/**
 * The rooms that users are in now were fetched again: pages that show a user's live status redraw.
 * fromType is the source that asked for the fetch (0 when the poster names none).
 */
public class CurrentPartyByUserEvent {
    public int fromType;

    public CurrentPartyByUserEvent() {
    }

    public CurrentPartyByUserEvent(int fromType) {
        this.fromType = fromType;
    }
}
