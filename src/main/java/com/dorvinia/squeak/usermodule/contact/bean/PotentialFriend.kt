/*
 * Common interface for rows in a potential-friend list. getType returns one of the constants below
 * so that different row kinds can be told apart.
 */
package com.dorvinia.squeak.usermodule.contact.bean

interface PotentialFriend {
    fun getType(): Int


    companion object {
        const val type_might_know_friend = 0
        const val type_contact_friend = 1
        const val type_request_friend = 2
        const val type_label = 3
        const val type_header = 4
        const val type_like_user = 5
        const val type_search_id = 6
        const val type_share = 7
    }
}
