package com.dorvinia.squeak.common.base.event;

/**
 * A voice meet match is about to start or be cancelled.
 */
public class MeetStartEvent {
}
