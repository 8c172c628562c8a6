package com.dorvinia.squeak.usermodule.contact.bean

/**
 * A section label in the contact lists. showAllType says which "see all" page the label opens:
 * 0 = friend requests, 1 = people you may know, -1 = none (invite label).
 */
class FriendLabelBean(val label: String, val showAllType: Int) : PotentialFriend {

    override fun getType(): Int {
        return PotentialFriend.type_label
    }
}
