/*
 * Declares no fields or methods, so an instance conveys nothing beyond its type.
 */
package com.dorvinia.squeak.live.gift.models.bean;

public class EventClearPerformanceId {
}
