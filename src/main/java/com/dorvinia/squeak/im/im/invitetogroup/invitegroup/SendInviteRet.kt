/*
 * Outcome of sending an invitation: a success flag plus a group-invite response builder and an
 * outside-invitation response, either of which may be null.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf

data class SendInviteRet(
        val success: Boolean,
        val bp: ZYGroupBusinessPtlbuf.ResponseInviteToGroup.Builder?,
        val resp: ZYUserGrowingBusinessPtlbuf.ResponseOutsideInvitation?
)
