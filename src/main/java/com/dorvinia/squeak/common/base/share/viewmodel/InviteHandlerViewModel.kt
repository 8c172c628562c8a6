/*
 * Sends an invite-attribution report for a shared link through the record service. It turns the
 * reply into a success flag plus the built response.
 */
package com.dorvinia.squeak.common.base.share.viewmodel

import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf

class InviteHandlerViewModel : BaseViewModel() {

    suspend fun reportInviteAttr(
        shareLinkTypeId: Long,
        shareFromUserId: Long,
        shareType: Int,
        businessId: Long
    ): Pair<Boolean, ZYUserGrowingBusinessPtlbuf.ResponseOutsideSharePopUp?> {
        val res = commonRequestSync {
            (ModuleServiceUtil.RecordService.scene).sendRequestReportInviteAttr(shareLinkTypeId, shareFromUserId, shareType, businessId)
        }
        // A null result from commonRequestSync yields false with no response.
        if (res == null) {
            return false to null
        }
        // The prompt is shown before the rcode check, so it appears whether the call succeeds or
        // fails.
        if (res.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(res.prompt)
        }
        // Only rcode 0 counts as success; a failure still returns the built response for the
        // caller to inspect.
        if (res.rcode != 0) {
            return false to res.build()
        }
        return true to res.build()
    }
}
