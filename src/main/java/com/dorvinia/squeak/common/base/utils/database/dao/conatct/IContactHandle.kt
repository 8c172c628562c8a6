/*
 * Contact storage operations implemented by ContactDbDao; getContactList may return null as well
 * as an empty list.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.conatct

import com.dorvinia.squeak.common.base.utils.database.db.ContactDB

interface IContactHandle {
    fun saveContactList(contactList: List<ContactDB>)

    fun isContactInfoInDB(contact: ContactDB): Boolean

    fun deleteContactList(contactList: List<ContactDB>)

    fun getContactList(): List<ContactDB>?

    fun getContact(phone: String): ContactDB?
}
