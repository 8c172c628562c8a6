package com.dorvinia.squeak.common.base.event;

/**
 * The recording reached its longest allowed duration.
 */
public class RecorderTimeUpEvent {
}
