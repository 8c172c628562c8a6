package com.dorvinia.squeak.usermodule.contact.bean

/**
 * One entry of the phone's address book, as the local contact list shows it.
 */
class LocalContact(val name: String, val phoneNum: String) : PotentialFriend {

    override fun getType(): Int {
        return PotentialFriend.type_contact_friend
    }
}
