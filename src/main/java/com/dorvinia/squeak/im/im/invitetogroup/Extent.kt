/*
 * Extension converters from contact, group-member and friend models into the view and tag beans
 * that the invite screens use.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactBean
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactViewBean

fun ContactBean.convertContactViewBean(): ContactViewBean {
    return ContactViewBean(this.name, this.telPhone, this.getFirstLetter())
}

fun LocalGroupMember.convertTagItemBean(): TagItemBean {
    // A null nickname or portrait becomes an empty string, so TagItemBean never receives null for
    // them.
    return TagItemBean(this.userId, this.nickname.orEmpty(), this.portrait.orEmpty())
}

fun FriendWrapperEntity.convertTagItemBean(): TagItemBean {
    return TagItemBean(this.userId, this.nickname.orEmpty(), this.portrait.orEmpty())
}
