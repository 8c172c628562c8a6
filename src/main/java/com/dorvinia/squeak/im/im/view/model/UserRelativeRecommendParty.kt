/*
 * Pairs a recommended party from the recommendation protocol with its matching party count item.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf

data class UserRelativeRecommendParty(
    val userRelativeRecommendParty: ZYRecommendModelPtlbuf.UserRelativeRecommendParty,
    val partyCountItem: ZYPartyModelPtlbuf.PartyCountItem)
