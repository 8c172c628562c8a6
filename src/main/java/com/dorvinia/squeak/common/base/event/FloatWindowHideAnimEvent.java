package com.dorvinia.squeak.common.base.event;

/**
 * The voice call's float window starts its hide animation.
 */
public class FloatWindowHideAnimEvent {

}
