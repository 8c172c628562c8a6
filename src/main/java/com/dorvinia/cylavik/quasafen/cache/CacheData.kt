/*
 * LiteOrm row for the database cache: key is the caller-supplied primary key, expireTime an
 * absolute time on the NetUtil.now() scale, data the stored bytes.
 */
package com.dorvinia.cylavik.quasafen.cache

import com.dorvinia.cylavik.db.liteorm.annotation.NotNull
import com.dorvinia.cylavik.db.liteorm.annotation.PrimaryKey
import com.dorvinia.cylavik.db.liteorm.annotation.Table
import com.dorvinia.cylavik.db.liteorm.enums.AssignType

@Table(value = "pbcache")
class CacheData {
    @PrimaryKey(AssignType.BY_MYSELF)
    var key: String? = null

    @NotNull
    var expireTime: Long = 0

    @NotNull
    lateinit var data: ByteArray
}
