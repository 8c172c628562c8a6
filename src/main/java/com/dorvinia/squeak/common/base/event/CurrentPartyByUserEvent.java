package com.dorvinia.squeak.common.base.event;

/**
 * The rooms that users are in now were fetched again: pages that show a user's live status redraw.
 */
public class CurrentPartyByUserEvent {
}
