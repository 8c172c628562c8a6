package com.dorvinia.squeak.common.base.event;

/**
 * The room is being left: its game page closes its web socket.
 */
public class KillWebSocketEvent {
}
