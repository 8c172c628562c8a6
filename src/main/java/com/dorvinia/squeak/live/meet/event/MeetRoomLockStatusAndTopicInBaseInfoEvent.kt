/*
 * Event pairing a room lock flag with topic text, both mutable.
 */
package com.dorvinia.squeak.live.meet.event

class MeetRoomLockStatusAndTopicInBaseInfoEvent(var isLocked: Boolean, var topic: String) {
}
