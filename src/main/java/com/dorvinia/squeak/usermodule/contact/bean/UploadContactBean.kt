/*
 * Carries the contact rows to add and to remove. Each take method returns at most the first
 * UPLOAD_NUM_UNIT entries of its list.
 */
package com.dorvinia.squeak.usermodule.contact.bean

import com.dorvinia.squeak.common.base.utils.database.db.ContactDB

/**
 * 上传通讯录实体类
 */
class UploadContactBean(
    var newContactList: List<ContactDB>? = null,
    var removedContactList: List<ContactDB>? = null
) {

    companion object {
        /**
         * This is the cap for each take call. For example, with 250 new contacts, takeAddList
         * returns the first 100.
         */
        const val UPLOAD_NUM_UNIT = 100
    }

    /**
     * Returns null when newContactList is null, and an empty list when it is empty.
     */
    fun takeAddList(): List<ContactDB>? {
        return newContactList?.let {
            val addList = arrayListOf<ContactDB>()
            it.forEach { contactDb ->
                if (newContactList!!.indexOf(contactDb) < UPLOAD_NUM_UNIT) {
                    addList.add(contactDb)
                }
            }
            return@let addList
        }
    }

    fun takeRemovedList(): List<ContactDB>? {
        return removedContactList?.let {
            val removedList = arrayListOf<ContactDB>()
            it.forEach { contactDb ->
                if (removedContactList!!.indexOf(contactDb) < UPLOAD_NUM_UNIT) {
                    removedList.add(contactDb)
                }
            }
            return@let removedList
        }
    }

}
