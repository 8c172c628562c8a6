/*
 * Carries one mutable trend id as its payload.
 */
package com.dorvinia.squeak.common.base.event

class TrendDeleteEvent(var trendID: Long) {
}
