/*
 * Event carrying a room name as a read-only string value.
 */
package com.dorvinia.squeak.live.meet.event

class MeetRoomNameChangeEvent(val roomName: String)
