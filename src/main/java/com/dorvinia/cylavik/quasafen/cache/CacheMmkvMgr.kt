/*
 * Implements ICacheMgr on an MMKV store named quasafenCache, wrapping each value in a CacheItem
 * with its expiry. load hides expired items. cleanOld, started from a timer in init, deletes stale
 * keys at most once per calendar day and records the last run under CLEAN_FLAG.
 */
package com.dorvinia.cylavik.quasafen.cache

import android.content.Context
import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import java.nio.ByteBuffer
import java.util.Date

class CacheMmkvMgr : ICacheMgr {
    private lateinit var mmkv: MMKV
    private var days: Long = 0

    private fun saveItem(key: String?, expireTime: Long, data: ByteArray) {
        val item = CacheItem().apply {
            mExpireTime = expireTime
            mData = data
        }
        mmkv.encode(key, item)
    }

    internal fun cleanOld() {
        // Skips the clean when the flag shows one already ran on the same day of month and month
        // as today.
        if (isTodayClean()) {
            return
        }
        NetUtil.logger.warn("cleaning mmkv old data!")

        val now = NetUtil.now()
        val oldKeys = ArrayList<String>()
        val keys = mmkv.allKeys()
        if (keys != null) {
            for (key in keys) {
                val data = mmkv.decodeBytes(key)
                // Reads each value's first 8 bytes as a big-endian long; a null value counts as 0
                // and is removed.
                val t = if (data != null) readLong(data) else 0L
                if (now >= t) {
                    oldKeys.add(key)
                }
            }
            mmkv.removeValuesForKeys(oldKeys.toTypedArray())
        }
        saveTodayClean(now)
    }

    override fun init(context: Context, days: Long): Boolean {
        this.days = days
        MMKV.initialize(context)
        mmkv = MMKV.mmkvWithID("quasafenCache")
        // Cleanup is deferred to the timer callback instead of running during init.
        NetUtil.createTimer(60 * 2000L, null) {
            cleanOld()
            false
        }
        return null != mmkv
    }

    internal fun isTodayClean(): Boolean {
        val buf = load(CLEAN_FLAG)
        if (null != buf && buf.remaining() >= 8) {
            val today = Date()
            val date = Date(buf.long)
            // Only day of month and month are compared, not year.
            if (date.date == today.date && date.month == today.month) {
                return true
            }
        }
        return false
    }

    override fun load(key: String): ByteBuffer? {
        val item = mmkv.decodeParcelable(key, CacheItem::class.java)
        return if (null != item && NetUtil.now() <= item.mExpireTime) ByteBuffer.wrap(item.mData) else null
    }

    override fun save(key: String, data: ByteArray): Boolean {
        saveItem(key, NetUtil.now() + days * MS_PER_DAY, data)
        return true
    }

    internal fun saveTodayClean(now: Long) {
        val data = ByteArray(8)
        writeLong(now, data)
        // A Long.MAX_VALUE expiry keeps load from ever treating the flag as expired.
        saveItem(CLEAN_FLAG, java.lang.Long.MAX_VALUE, data)
    }

    companion object {
        const val CLEAN_FLAG: String = "___clean_flag___"

        fun readLong(input: ByteArray): Long {
            var code: Long = 0

            for (i in 0..7) {
                code = code shl Byte.SIZE_BITS
                code = code or (input[i].toLong() and 0xFF)
            }
            return code
        }

        fun writeLong(x: Long, out: ByteArray) {
            var x = x
            for (i in 7 downTo 0) {
                out[i] = (x and 0xff).toByte()
                x = x ushr Byte.SIZE_BITS
            }
        }
    }
}
