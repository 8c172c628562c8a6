/*
 * Read-only room name payload, shaped like MeetRoomNameChangeEvent but a separate type.
 */
package com.dorvinia.squeak.live.meet.event

class MeetRoomNameChangeSyncEvent(val roomName: String)
