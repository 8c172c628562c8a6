/*
 * Carries one reassignable WealthLevelUpgradeInfo bean as its payload.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class PartyWealthLevelUpgradeCommentEvent(
    var bean: ZYPartyModelPtlbuf.WealthLevelUpgradeInfo
)
