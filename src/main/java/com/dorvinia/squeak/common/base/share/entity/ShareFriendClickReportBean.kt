/*
 * Fixes the element business type to "friend" and the system-dialog flag to false, leaves the
 * content null, and passes the other values to the parent.
 */
package com.dorvinia.squeak.common.base.share.entity

import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType

class ShareFriendClickReportBean(
    @ShareUrlReqType
    type: Int,
    pageBusinessId: String,
    reportJson: String? = null,
    elementBusinessId: Long? = null,
    businessNum: Int? = null
) : ShareDialogClickReportBean(type, pageBusinessId, "friend", false, reportJson, elementBusinessId, businessNum = businessNum)
