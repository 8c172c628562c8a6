/*
 * Carries one mutable user id as its only payload.
 */
package com.dorvinia.squeak.common.base.event

class RemoveBlockEvent(var userId: Long)
