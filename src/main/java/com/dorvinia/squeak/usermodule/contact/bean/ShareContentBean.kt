/*
 * A row with no data that always reports type_share.
 */
package com.dorvinia.squeak.usermodule.contact.bean

class ShareContentBean : PotentialFriend {
    override fun getType() = PotentialFriend.type_share

}
