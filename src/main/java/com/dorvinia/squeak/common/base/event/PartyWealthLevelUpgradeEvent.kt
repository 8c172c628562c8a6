/*
 * Carries a reassignable WealthLevelUpgradeInfo bean set at construction.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class PartyWealthLevelUpgradeEvent(
    var bean: ZYPartyModelPtlbuf.WealthLevelUpgradeInfo
)
