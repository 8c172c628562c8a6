/*
 * Implements ICacheMgr on a LiteOrm table of CacheData rows. init stores the retention period and
 * deletes rows already past expireTime. load returns only rows whose expireTime has not been
 * reached, and save writes a row expiring days * MS_PER_DAY after now.
 */
package com.dorvinia.cylavik.quasafen.cache

import android.content.Context
import com.dorvinia.cylavik.db.liteorm.LiteOrm
import com.dorvinia.cylavik.db.liteorm.assit.WhereBuilder
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import java.nio.ByteBuffer

class CacheDBMgr : ICacheMgr {
    private lateinit var liteOrm: LiteOrm
    private var days: Long = 0

    override fun init(context: Context, days: Long): Boolean {
        this.days = days

        liteOrm = LiteOrm.newSingleInstance(context, "quasafen.db")!!.apply {
            delete(WhereBuilder(CacheData::class.java).lessThan("expireTime", NetUtil.now()))
        }
        return true
    }

    override fun load(key: String): ByteBuffer? {
        val data = liteOrm.queryById(key, CacheData::class.java)
        return if (null != data && NetUtil.now() <= data.expireTime) ByteBuffer.wrap(data.data) else null
    }

    override fun save(key: String, data: ByteArray): Boolean {
        val v = CacheData().apply {
            this.key = key
            // With days = 7 the entry expires 604,800,000 ms after now.
            this.expireTime = NetUtil.now() + days * MS_PER_DAY
            this.data = data
        }
        liteOrm.save(v)
        return true
    }
}
