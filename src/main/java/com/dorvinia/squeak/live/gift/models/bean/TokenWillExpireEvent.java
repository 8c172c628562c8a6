package com.dorvinia.squeak.live.gift.models.bean;

/**
 * The RTC token of the room is about to expire; the seats ask for a new one.
 */
public class TokenWillExpireEvent {
}
