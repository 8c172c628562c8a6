/*
 * Disk cache over one MMKV store in which each key holds a CacheItem with an absolute expiry.
 * initialize must run first, because it creates the store that every other method uses; it also
 * schedules clearExpired after seven days. put stamps entries with the configured lifetime, and
 * get returns null once that time has passed. clearExpired drops stale keys and records its run
 * under a reserved flag key, which makes it skip further runs on the same date.
 */
package unnamed

import android.content.Context

import com.tencent.mmkv.MMKV
import com.dorvinia.socket.network.util.NetUtil

import java.nio.ByteBuffer
import java.util.Date

class CacheMmkvMgr : CacheStore {

    private lateinit var mMMKV: MMKV
    private var expireDays: Long = 0

    /**
     * 初始化 mmkv
     */
    override fun initialize(context: Context, expireDays: Long): Boolean {
        this.expireDays = expireDays
        MMKV.initialize(context)
        mMMKV = MMKV.mmkvWithID("quasafenCache")
        // 7 天后清理过期缓存
        NetUtil.createTimer(604800000L, null) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  7 days after del cache")
            clearExpired()
            false
        }
        return mMMKV != null
    }

    /**
     * 今天是否已清理缓存
     */
    fun isCleanedToday(): Boolean {
        get("___clean_flag___")?.let {
            // The stored run time needs eight bytes, so a shorter or missing flag counts as not
            // cleaned.
            if (it.remaining() >= 8) {
                val now = Date()
                val date = Date(it.long)
                // Compares only the day of month and the month, not the year.
                return date.date == now.date && date.month == now.month
            }
        }
        return false
    }


    /**
     * 清理过期缓存
     */
    fun clearExpired() {
        if (isCleanedToday()) {
            return
        }
        NetUtil.warn(NetUtil.logger, "cleaning mmkv old data!")
        val now = NetUtil.now()
        val remove = mutableListOf<String>()
        mMMKV.allKeys()?.let {
            for (v in it) {
                // Each value is read as raw bytes, and its first eight bytes are taken as a
                // big-endian expiry. A key with no bytes keeps expiry 0 and is therefore removed.
                val key = mMMKV.decodeBytes(v)
                var expireTime = 0L
                key?.let {
                    expireTime = Codec.decodeLong(it)
                }
                if (now >= expireTime) {
                    remove.add(v)
                }
            }
            mMMKV.removeValuesForKeys(remove.toTypedArray())
        }
        // The run is recorded even when nothing was removed, so later calls on the same date
        // return early.
        saveCleanTime(now)
    }

    /**
     * 保存清理缓存标记
     */
    fun saveCleanTime(now: Long) {
        val k = ByteArray(8)
        Codec.encodeLong(now, k)
        // Long.MAX_VALUE keeps get from ever treating the flag as expired.
        storeItem("___clean_flag___", Long.MAX_VALUE, k)
    }

    override fun put(key: String, data: ByteArray): Boolean {
        // Example: with expireDays 3 the entry expires 3 × 86400000 = 259200000 ms after now.
        storeItem(key, NetUtil.now() + expireDays * 86400000L, data)
        return true
    }

    private fun storeItem(key: String, expire: Long, data: ByteArray) {
        val item = CacheItem()
        item.expireTime = expire
        item.mData = data
        mMMKV.encode(key, item)
    }

    override fun get(key: String): ByteBuffer? {
        val item = mMMKV.decodeParcelable(key, CacheItem::class.java)
        // An entry still counts as live at exactly its expiry time; a missing or expired entry
        // yields null.
        if (item != null && NetUtil.now() <= item.expireTime) {
            return ByteBuffer.wrap(item.mData)
        }
        return null
    }

    companion object Codec {
        // 按大端序写入 8 字节
        fun encodeLong(v: Long, out: ByteArray) {
            var value = v
            for (i in 7 downTo 0) {
                // Fills the array from index 7 downward, so the lowest byte goes last; for v =
                // 258, indexes 6 and 7 end as 1 and 2.
                out[i] = (value and 0xFF).toByte()
                value = value ushr 8
            }
        }

        // 按大端序读取 8 字节
        fun decodeLong(input: ByteArray): Long {
            var ret: Long = 0
            for (i in 0..7) {
                ret = ret shl 8
                // Masking with 0xFF stops a negative byte from sign-extending over the higher
                // bytes already shifted in.
                ret = ret or (input[i].toLong() and 0xFF)
            }
            return ret
        }
    }
}
