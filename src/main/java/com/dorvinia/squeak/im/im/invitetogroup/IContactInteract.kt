/*
 * Callbacks for a contact-permission request and a contact-row tap.
 */
package com.dorvinia.squeak.im.im.invitetogroup

import com.dorvinia.squeak.im.im.invitetogroup.invitegroup.ContactViewBean

interface IContactInteract {
    fun onRequestContactPermission()

    fun onClickContact(item: ContactViewBean)
}
