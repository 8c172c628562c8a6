/*
 * Callback for when a friend tag item is selected.
 */
package com.dorvinia.squeak.im.im.invitetogroup

interface IFriendInteract {
    fun onTiyaFriendSelect(item: TagItemBean)
}
