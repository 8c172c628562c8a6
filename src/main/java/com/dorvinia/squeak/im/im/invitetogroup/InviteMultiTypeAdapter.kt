/*
 * Gives every row kind in the invite list a stable id, so RecyclerView can match rows across
 * updates. Ids are taken from user ids, from the id fields of DividerBean and CopyLinkBean, or
 * from hashes of class names combined with row fields.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactViewBean
import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.CopyLinkBean

class InviteMultiTypeAdapter : MultiTypeAdapter() {
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is TagItemBean -> {
                item.userId
            }
            is TagConcatPermissionItemBean -> {
                // Hashing a fixed class name gives the permission row the same id on every call.
                TagConcatPermissionItemBean::class.java.canonicalName.toString().hashCode().toLong()
            }
            is TagHeadItemBean -> {
                (TagConcatPermissionItemBean::class.java.canonicalName + item.msg).hashCode().toLong()
            }
            is ContactViewBean -> {
                // Two contacts that match in name, number and first letter get the same id.
                val tagKey = "${item::class.java.canonicalName}${item.name}${item.number}${item.firstLetter}"
                tagKey.hashCode().toLong()
            }
            is DividerBean -> {
                item.id
            }
            is CopyLinkBean -> {
                item.id
            }
            is EmptySearchBean -> {
                EmptySearchBean::class.java.simpleName.hashCode().toLong()
            }
            else -> {
                // Any other item type falls back to the base adapter's id.
                super.getItemId(position)
            }
        }
    }
}
