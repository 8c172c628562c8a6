/*
 * A header row that reports type_header and carries an action constant and a permission flag,
 * which defaults to false.
 */
package com.dorvinia.squeak.usermodule.contact.bean

class ShareHeaderBean(
    var action: Int,
    var hasPermission: Boolean = false
) : PotentialFriend {

    override fun getType() = PotentialFriend.type_header

    companion object {
        const val ACTION_SHARE = 0
        const val ACTION_GO_CONTACTS = 1
    }
}
