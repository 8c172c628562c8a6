package com.dorvinia.squeak.common.base.event

/**
 * The information of a group (name, picture, introduction, joining rules) was changed.
 */
class ModifyGroupEvent(val groupId: Long)
