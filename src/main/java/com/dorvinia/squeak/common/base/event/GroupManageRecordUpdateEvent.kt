package com.dorvinia.squeak.common.base.event

/**
 * A join request record of the group management list was answered (the answer page sent it).
 */
class GroupManageRecordUpdateEvent(val recordId: Long)
