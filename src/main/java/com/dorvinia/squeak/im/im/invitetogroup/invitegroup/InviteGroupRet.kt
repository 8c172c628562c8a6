/*
 * Carries the contact rows and the tag items together as one result.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import com.dorvinia.squeak.im.im.invitetogroup.TagItemBean

data class InviteGroupRet(
        val contactList: List<ContactViewBean>,
        val tagItemList: List<TagItemBean>
)
