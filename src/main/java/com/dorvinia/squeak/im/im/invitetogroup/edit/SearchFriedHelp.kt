/*
 * Implements IInviteSearch with a searchKey that takes no action on the given text.
 */
package com.dorvinia.squeak.im.im.invitetogroup.edit

class SearchFriedHelp : IInviteSearch {
    override fun searchKey(msg: String) {
    }

}
