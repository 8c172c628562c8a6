package com.dorvinia.squeak.live.party.event;

/**
 * The user's game info was changed locally.
 */
public class PartyGameModifyLocalEvent {
}
