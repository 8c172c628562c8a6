/*
 * Holds a list of party ids and, when invoked, requests counts for all of them in one call,
 * returning a deferred, nullable response builder.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.coroutines.Deferred

class PartyCountsRequest(private val partyIds: List<Long>) : () -> Deferred<ZYPartyBusinessPtlbuf.ResponseGetPartyCounts.Builder?> {
    override fun invoke(): Deferred<ZYPartyBusinessPtlbuf.ResponseGetPartyCounts.Builder?> {
        return IMSceneWrapperKT.getPartyCounts(partyIds)
    }
}
