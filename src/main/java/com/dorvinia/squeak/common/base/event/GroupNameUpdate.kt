/*
 * A data class, so two events with the same groupId are equal.
 */
package com.dorvinia.squeak.common.base.event

data class GroupNameUpdate(val groupId: Long)
