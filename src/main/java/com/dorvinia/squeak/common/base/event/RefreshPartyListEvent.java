package com.dorvinia.squeak.common.base.event;

/**
 * A party closed or changed: party lists load again.
 */
public class RefreshPartyListEvent {

}
