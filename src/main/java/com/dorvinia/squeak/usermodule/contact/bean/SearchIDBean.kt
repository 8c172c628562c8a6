/*
 * A row with no data that always reports type_search_id.
 */
package com.dorvinia.squeak.usermodule.contact.bean

class SearchIDBean : PotentialFriend {
    override fun getType(): Int = PotentialFriend.type_search_id
}
