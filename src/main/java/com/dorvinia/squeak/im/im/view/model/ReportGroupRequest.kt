/*
 * Sends a report against a group, with reason and detail text captured at construction, each time
 * it is invoked, returning a deferred, nullable response builder.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

import kotlinx.coroutines.Deferred

class ReportGroupRequest(private val groupId: Long, private val reason: String, private val detail: String) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseReportGroup.Builder?> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseReportGroup.Builder?> {
        return IMSceneWrapperKT.reportGroup(groupId, reason, detail)
    }
}
