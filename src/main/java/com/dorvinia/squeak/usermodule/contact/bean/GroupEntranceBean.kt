/*
 * Holds an entrance entry's type, which is one of the two constants below, and its logo.
 */
package com.dorvinia.squeak.usermodule.contact.bean

data class GroupEntranceBean(
    val type: Int,
    val logo: Int
) {
    companion object {
        const val TYPE_FIND_GROUP = 0
        const val TYPE_MY_GROUP = 1
    }
}
