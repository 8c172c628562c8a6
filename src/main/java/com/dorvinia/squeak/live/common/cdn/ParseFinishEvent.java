package com.dorvinia.squeak.live.common.cdn;

/**
 * The room's HTTP DNS answers have been parsed.
 */
public class ParseFinishEvent {
}
