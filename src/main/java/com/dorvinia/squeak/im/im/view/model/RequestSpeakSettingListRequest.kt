/*
 * Wraps the frequency-limit request for one group as a no-argument function returning the pending
 * response builder, the type RequestSpeakSettingListHandler accepts.
 */
package com.dorvinia.squeak.im.im.view.model

import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import kotlinx.coroutines.Deferred

internal class RequestSpeakSettingListRequest(
    private val groupId: Long,
) : () -> Deferred<ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.Builder> {
    override fun invoke(): Deferred<ZYGroupBusinessPtlbuf.ResponseGetMsgFreqLimit.Builder> =
        IMSceneWrapperKT.sendRequestGetMsgFreqLimitAsync(groupId)
}
