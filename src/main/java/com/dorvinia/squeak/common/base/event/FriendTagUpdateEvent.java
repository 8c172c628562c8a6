package com.dorvinia.squeak.common.base.event;

/**
 * The friend tags (FriendTagManager) were refreshed.
 */
public class FriendTagUpdateEvent {
}
