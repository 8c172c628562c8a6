/*
 * Event carrying only a room lock flag, mutable after construction.
 */
package com.dorvinia.squeak.live.meet.event

class MeetRoomLockStatusFromPollingEvent(var isLocked: Boolean) {
}
