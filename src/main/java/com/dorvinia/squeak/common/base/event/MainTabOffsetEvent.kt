/*
 * Carries one immutable Float offset as its only payload.
 */
package com.dorvinia.squeak.common.base.event

class MainTabOffsetEvent(val offset: Float)
