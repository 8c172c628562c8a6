/*
 * Maps a contact to the ContactDB table with an auto-increment id, a phone number and a name. The
 * companion constants are the column names, and ContactDbDao reuses PHONE_NUM in its lookups.
 */
package com.dorvinia.squeak.common.base.utils.database.db

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType

@Table("ContactDB")
class ContactDB {
    @Column(ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    var id: Long = 0
    @Column(PHONE_NUM)
    var phoneNum: String = ""
    @Column(CONTACT_NAME)
    var contactName: String = ""

    companion object {
        const val ID = "id"
        const val PHONE_NUM = "phone_num"
        const val CONTACT_NAME = "contact_name"
    }
}
