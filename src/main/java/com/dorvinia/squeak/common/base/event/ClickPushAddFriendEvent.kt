/*
 * Event object that carries one read-only clickAdd flag.
 */
package com.dorvinia.squeak.common.base.event

class ClickPushAddFriendEvent(val clickAdd: Boolean)
