/*
 * Holds the invite outcome and the response builder, which is null after a request error.
 */
package com.dorvinia.squeak.im.im.invitetogroup.space

import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf

data class InviteToSpaceRet(
    val success: Boolean,
    val bp: ZYSpaceBusinessPtlbuf.ResponseInviteToSpace.Builder?
)
