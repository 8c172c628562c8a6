package com.dorvinia.squeak.usermodule.contact.bean

/**
 * The contact home's state row: type 0 = no friends yet, 1 = load failed (retry), other = hidden.
 */
data class ContactEmptyBean(val type: Int)
