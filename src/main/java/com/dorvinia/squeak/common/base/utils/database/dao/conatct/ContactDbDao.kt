/*
 * Stores and looks up ContactDB rows through a ZyLiteOrmHelper. It is used as one lazily created
 * shared instance, and every method is synchronized on it, so calls run one at a time. When the
 * helper is null, most methods return null, false or nothing, and most log and swallow ORM
 * exceptions.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.conatct

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper
import com.dorvinia.squeak.common.base.utils.database.db.ContactDB
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder

class ContactDbDao : IContactHandle {
    private var mSqlDb: ZyLiteOrmHelper? = ZyLiteOrmHelper.getInstance()
    @Synchronized
    override fun getContactList(): List<ContactDB>? {
        // If the query throws, this empty list is returned, so null means there is no helper while
        // empty means no rows or a failed query.
        var list: List<ContactDB>? = ArrayList()
        if (mSqlDb == null) {
            return null
        }
        try {
            list = mSqlDb!!.query(QueryBuilder(ContactDB::class.java))
        } catch (e: Exception) {
            Logz.e(e)
        }
        return list
    }

    @Synchronized
    override fun saveContactList(contactList: List<ContactDB>) {
        if (mSqlDb == null) {
            return
        }
        try {
            // An empty list skips the insert call entirely.
            if (contactList.isNotEmpty()) {
                mSqlDb!!.insert(contactList)
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    @Synchronized
    override fun isContactInfoInDB(contact: ContactDB): Boolean {
        if (mSqlDb == null) {
            return false
        }
        // Matches on phone number alone, so a row with the same number but another name still
        // counts; query exceptions are not caught here.
        val contactList = mSqlDb!!.query(QueryBuilder(ContactDB::class.java).whereEquals(ContactDB.PHONE_NUM, contact.phoneNum))
        return contactList.isNotEmpty()
    }

    @Synchronized
    override fun deleteContactList(contactList: List<ContactDB>) {
        if (mSqlDb == null) {
            return
        }
        try {
            // A failing delete ends the loop, so entries after it are not attempted.
            for (db in contactList) {
                mSqlDb!!.delete(db)
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    @Synchronized
    override fun getContact(phone: String): ContactDB? {
        val list = mSqlDb!!.query(QueryBuilder(ContactDB::class.java).whereEquals(ContactDB.PHONE_NUM, phone))
        return if (list == null || list.isEmpty()) {
            // When several rows share the number, the first one the query returns wins.
            null
        } else list[0]
    }

    companion object {
        val instance: ContactDbDao
            get() = ContactDbDaoInstance.INSTANCE
    }

    /**
     * The holder is initialized on first access to instance, so the DAO is built once and only
     * when needed.
     */
    private object ContactDbDaoInstance {
        val INSTANCE = ContactDbDao()
    }

}
