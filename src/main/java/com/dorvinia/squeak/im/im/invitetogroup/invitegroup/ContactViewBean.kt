/*
 * Display row for a contact, with a mutable select flag that starts unselected.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

data class ContactViewBean(val name: String,
                           val number: String,
                           val firstLetter: String,
                           var select: Boolean = false
)
