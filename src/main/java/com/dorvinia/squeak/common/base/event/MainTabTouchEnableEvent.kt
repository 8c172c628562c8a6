/*
 * Carries a single immutable Boolean enabled flag as its payload.
 */
package com.dorvinia.squeak.common.base.event

class MainTabTouchEnableEvent(val isEnable: Boolean)
