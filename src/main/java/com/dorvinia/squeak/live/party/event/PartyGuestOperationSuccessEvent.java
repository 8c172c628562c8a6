/*
 * Reports which guest operation succeeded, optionally with the party it happened in. The operation
 * is fixed at construction.
 */
package com.dorvinia.squeak.live.party.event;

/**
 * A guest operation (fun mode enter/exit, seat up/down) succeeded.
 */
public class PartyGuestOperationSuccessEvent {

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private long partyId;
    private final int operation;

    public PartyGuestOperationSuccessEvent(int operation) {
        this.operation = operation;
    }

    public PartyGuestOperationSuccessEvent(long partyId, int operation) {
        this.partyId = partyId;
        this.operation = operation;
    }

    public long getPartyId() {
        return partyId;
    }

    public int getOperation() {
        return operation;
    }
}
