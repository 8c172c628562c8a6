package com.dorvinia.squeak.common.base.event;

/**
 * A meet room was shared into a group chat.
 */
public class ShareMeetRoomEvent {

}
