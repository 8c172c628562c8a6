/*
 * Keeps up to 20 RespResources entries, keyed by string, in an in-memory LruCache and mirrors it
 * into MMKV as JSON under one key. On construction the cache is restored from that JSON, or
 * started empty if there is none or parsing fails. Each save or clean rewrites the whole persisted
 * cache. cleanUnknownCache rebuilds the cache without the "unknown" key.
 */
package com.zentezo.quasafen.dispatchcenter.cache

import android.annotation.SuppressLint
import android.os.Build
import android.util.LruCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.zentezo.quasafen.dispatchcenter.model.RespResources
import com.tencent.mmkv.MMKV
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.LogUtils

class DispatchCenterCache : IDispatchCenterCache {

    private val TAG = "QUASAFEN_DISPATCH.DispatchCenterCache"
    private var mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context)

    private val KEY = "dispatch_center_v2"

    private val cacheSize = 20

    /**
     * Property initializers run in declaration order, so mmkv, KEY and cacheSize are already set
     * when thawCache runs here.
     */
    private var lruCache = thawCache() ?: LruCache<String, RespResources>(cacheSize)

    @SuppressLint("NewApi")
    private fun reSize(cache: LruCache<String, RespResources>) {
        // Gson builds the restored instance from JSON field values, so the size limit is applied
        // again where resize is available; below API 21 it is left as restored.
        if (Build.VERSION.SDK_INT >= 21) {
            cache.resize(cacheSize)
        }
    }

    /**
     * 冷冻缓存
     */
    private fun frozenCache(cache: LruCache<String, RespResources>): Boolean {
        try {
            // Gson serializes the whole LruCache object, so every call writes all entries, not
            // just the changed one.
            val result = mmkv.encode(KEY, Gson().toJson(cache))
            LogUtils.info(TAG, "persistenceCache() result=$result")
            return result
        } catch (ex: Exception) {
            LogUtils.error(TAG, "persistenceCache() Exception:$ex")
        }
        return false
    }

    /**
     * 解冻缓存
     */
    @SuppressLint("NewApi")
    private fun thawCache(): LruCache<String, RespResources>? {
        val decode: String? = mmkv.decodeString(KEY)
        LogUtils.debug(TAG, "thawCache()  decode=$decode")
        if (!decode.isNullOrEmpty()) {
            try {
                val result = Gson().fromJson<LruCache<String, RespResources>>(decode,
                                                                              object : TypeToken<LruCache<String, RespResources>>() {}.type)
                reSize(result)
                return result
            } catch (ex: Exception) {
                LogUtils.error(TAG, "thawCache()  Exception:$ex")
            }
        }
        return null
    }

    override fun getResources(appId: String): RespResources? {
        return try {
            // Any RuntimeException from the lookup is treated as a cache miss.
            lruCache[appId]
        } catch (ignored: RuntimeException) {
            null
        }
    }

    override fun save(newResources: RespResources, appId: String): Boolean {
        // The in-memory put stays in effect even if persisting fails; the return value reports
        // only the MMKV write.
        lruCache.put(appId, newResources)
        return frozenCache(lruCache)
    }

    override fun clean(): Boolean {
        try {
            lruCache = LruCache<String, RespResources>(cacheSize)
        } catch (ex: Exception) {
            return false
        }
        LogUtils.warn(TAG, "cleanCache() lruCache.size=${lruCache.size()}")
        return frozenCache(lruCache)
    }

    override fun cleanUnknownCache() {
        val preUnknownCache = HashMap<String, RespResources?>()
        // snapshot() gives a copy of the entries, so the loop can read the live cache while
        // iterating.
        val snapshot = lruCache.snapshot()
        for (key in snapshot.keys) {
            if (key != "unknown") {
                LogUtils.debug(TAG, " the key is not unknown, will be saved! netType=$key")
                preUnknownCache[key] = lruCache.get(key)
            }
        }
        // An empty result, including the case where only "unknown" was present, just starts a
        // fresh cache.
        if (preUnknownCache.size == 0) {
            lruCache = LruCache<String, RespResources>(cacheSize)
        } else {
            // Entries pass through a HashMap, so the rebuilt cache's recency order follows HashMap
            // iteration rather than the original access order.
            val newCache = LruCache<String, RespResources>(cacheSize)
            for (key in preUnknownCache.keys) {
                newCache.put(key, preUnknownCache[key])
            }
            lruCache = newCache
        }
        // Unlike save and clean, this does not call frozenCache; MMKV keeps the earlier copy until
        // the next save or clean.
        LogUtils.info(TAG, "after cleanUnknownCache lruCache=${Gson().toJson(lruCache)}")
    }

}
