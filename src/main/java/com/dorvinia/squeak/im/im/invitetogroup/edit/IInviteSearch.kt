/*
 * Lets editor views hand their typed search text to whatever runs the search.
 */
package com.dorvinia.squeak.im.im.invitetogroup.edit

interface IInviteSearch {
    fun searchKey(msg: String)
}
