package com.dorvinia.squeak.live.groupspace.entity

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

/**
 * Pairs an integer operation with the party guest operation response.
 */
class GroupSpaceQuestMicEntity(
    var operation: Int,
    var response: ZYPartyBusinessPtlbuf.ResponsePartyFunModeGuestOperation
)
