/*
 * Subclass of PartySwitchEvent that adds no members of its own.
 */
package com.dorvinia.squeak.common.base.event

class GetPartySwitchEvent : PartySwitchEvent()
