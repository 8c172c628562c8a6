/*
 * Carries a list of user ids that defaults to an empty list.
 */
package com.dorvinia.squeak.common.base.event

class RefreshFindFriendListEvent(val updateUserId: List<Long> = listOf())
