/*
 * Wraps the group info request for one group as a no-argument function. The function returns the
 * pending response builder from IMSceneWrapperKT.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import kotlinx.coroutines.Deferred

internal class UpdateGroupInfoRequest(
    private val groupId: Long,
) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseGroupInfo.Builder> =
        IMSceneWrapperKT.requestGroupInfo(groupId)
}
