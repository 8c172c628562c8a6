package com.dorvinia.squeak.common.base.event;

/**
 * The party lists load again (a party was closed or left).
 */
public class RefreshPartyListEvent {
}
