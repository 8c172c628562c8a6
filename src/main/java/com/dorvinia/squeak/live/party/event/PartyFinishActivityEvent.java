package com.dorvinia.squeak.live.party.event;

/**
 * The party was closed; its screen finishes.
 */
public class PartyFinishActivityEvent {
}
