/*
 * Carries one mutable user id as its payload.
 */
package com.dorvinia.squeak.common.base.event

class RefreshBlackRelationEvent(var userId: Long)
