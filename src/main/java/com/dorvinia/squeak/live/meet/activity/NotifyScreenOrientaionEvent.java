package com.dorvinia.squeak.live.meet.activity;

/**
 * The room's head area was expanded or folded; a shared screen fits itself again.
 */
public class NotifyScreenOrientaionEvent {
}
