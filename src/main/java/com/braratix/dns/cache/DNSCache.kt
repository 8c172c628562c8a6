/*
 * Caches resolved DNS records per domain and per network name in a 20-entry LruCache, and writes
 * the whole cache to MMKV as JSON after each save or mark. On construction it restores that JSON,
 * then posts the domain names it holds on KBus so subscribers can refresh them. Lookups return
 * cached records or build InetAddress objects from them. When a record is older than the
 * threshold, a lookup posts a refresh event for the domain but still returns the record. mark()
 * reorders or drops one IP, based on whether a connection to it worked.
 */
package com.braratix.dns.cache

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import android.util.LruCache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV
import com.braratix.dns.bus.CommEvent
import com.braratix.dns.bus.EventId
import com.braratix.dns.bus.KBus
import com.braratix.dns.model.ResolveRecord
import com.braratix.dns.resolve.method.ResolveMethod
import com.braratix.dns.util.DNSResolveUtils
import com.braratix.dns.util.InetAddressUtil
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils

import java.net.InetAddress
import java.net.UnknownHostException

@SuppressLint("ObsoleteSdkInt")
class DNSCache : IDNSCache {

    private val TAG = TAGUtils.TAG_DNS + ".DNSCache"
    private val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context)
    private val KEY = "dns_record_v2"
    private val cacheSize = 20  //缓存20个域名
    private val threshold = 600000 //10*60*1000ms
    /**
     * Keys are domains; each value maps a network name to that network's ordered record list, so
     * one domain can hold separate lists per network.
     */
    private var lruCache: LruCache<String, Map<String, List<ResolveRecord>>>

    init {
        // If restoring fails or nothing is stored, the cache starts empty with room for cacheSize
        // domains.
        lruCache = thawCache() ?: LruCache(cacheSize)  //从本地解冻失败，重新分配一个
        // This runs after the cache is restored, so the event lists the domains that were loaded
        // from storage.
        postEvent() //通知更新缓存
        NetUtil.getLogger().log(
            Log.DEBUG,
            TAG,
            "init() lruCache.size=${lruCache.size()}, threadid=${Thread.currentThread().id}"
        )
    }

    override fun save(domain: String, recordList: List<ResolveRecord>, networkName: String) {
        if (domain.isNullOrEmpty() || recordList.isNullOrEmpty()) {
            NetUtil.getLogger().log(Log.WARN, TAG, "save() domain or recordList is empty")
            return
        }
        // A new HashMap is built from the old entries rather than editing the stored map, so other
        // networks' lists survive; e.g. {wifi:[a]} saved with networkName "4g" becomes {wifi:[a],
        // 4g:[b]}.
        val operatorMap = lruCache[domain]
        val hashMap: HashMap<String, List<ResolveRecord>> = HashMap()
        if (operatorMap != null && !operatorMap.isEmpty()) {
            operatorMap.keys.forEach { key ->
                operatorMap[key]?.let {
                    hashMap[key] = it
                }
            }
        }
        hashMap[networkName] = recordList
        NetUtil.getLogger().log(
            Log.DEBUG,
            TAG,
            "save() domain=${domain}, networkName=${networkName}, hashMap=${Gson().toJson(hashMap)}"
        )
        lruCache.put(domain, hashMap)

        // The whole cache, not just this domain, is serialized on every save.
        frozenCache(lruCache)
    }

    /**
     * Returns the list as stored even when it is stale; the break means at most one refresh event
     * per call.
     */
    override fun getRecord(
        domain: String,
        networkName: String,
        checkOverdu: Boolean
    ): List<ResolveRecord>? {
        val operatorMap = lruCache[domain]
        val recordList = operatorMap?.get(networkName)
        if(recordList != null) {
            for (record in recordList) {
                if (checkOverdu && isOverdue(record)) {
                    updateOverdue(domain)
                    break
                }
            }
        }
        return recordList
    }

    @Throws(UnknownHostException::class)
    override fun getAddress(domain: String, networkName: String): InetAddress? {
        val operatorMap = lruCache[domain]
        val recordList = operatorMap?.get(networkName)
        // Only the first record is used, since mark() keeps the most recently successful IP at
        // index 0.
        if (!recordList.isNullOrEmpty() && recordList.firstOrNull() != null) {
            // 如果第一个元素过期了,通知外部去刷新缓存
            recordList.firstOrNull()?.let {
                if (isOverdue(it)) updateOverdue(domain)
                return DNSResolveUtils.getAddr(domain, arrayListOf(it.ip))?.get(0)
            }
        }
        return null
    }

    @Throws(UnknownHostException::class)
    override fun getAddresses(domain: String, networkName: String): List<InetAddress>? {
        NetUtil.getLogger().log(
            Log.INFO,
            TAG,
            "domain=${domain}, networkName=${networkName}"
        )
        val operatorMap: Map<String, List<ResolveRecord>>? = lruCache[domain]
        val recordList = operatorMap?.get(networkName)
        if (recordList != null) {
            val addrList = mutableListOf<InetAddress>()
            // This flag keeps the refresh event to one per call even when several records are
            // stale.
            var hasCheck = false
            for (index in recordList.indices) {
                val item: ResolveRecord = recordList[index]
                if (item.type == 1) {
                    val ipBuffer = ByteArray(4)
                    item.ip?.split(".")?.forEachIndexed { index, value ->
                        ipBuffer[index] = value.toInt().toByte()
                    }
                    addrList.add(InetAddress.getByAddress(domain, ipBuffer))
                } else if (item.type == 28 && item.ip.contains(":")) {
                    // Brackets are skipped by decoding from index 1 to length-1; e.g. "[::1]"
                    // decodes only "::1".
                    val ipv6Address = if (item.ip.startsWith("[") && item.ip.endsWith("]")) {
                        InetAddressUtil.decodeIpv6(item.ip, 1, item.ip.length - 1)
                    } else {
                        InetAddressUtil.decodeIpv6(item.ip, 0, item.ip.length)
                    }
                    // A record that fails to decode stops the loop, and the addresses collected up
                    // to that point are returned.
                    if (ipv6Address == null) break else addrList.add(ipv6Address)
                }
                if (isOverdue(item) && !hasCheck) {
                    updateOverdue(domain)
                    hasCheck = true
                }
            }
            return addrList
        }
        return null
    }

    override fun mark(domain: String?, ip: String?, isSuccess: Boolean, networkName: String) {
        if (domain.isNullOrEmpty() || ip.isNullOrEmpty()) {
            NetUtil.getLogger().log(Log.WARN, TAG, "mark()  domain or ip is empty")
            return
        }
        // 加锁防并发
        val operatorMap = lruCache[domain]
        val recordList = operatorMap?.get(networkName)
        if (recordList.isNullOrEmpty()) {
            NetUtil.getLogger().log(Log.WARN, TAG, "mark()  cache is empty. domain=${domain}")
            return
        }

        // The lock is on the class object, so it also covers other DNSCache instances.
        synchronized(DNSCache::class.java) {
            // The stored list is copied, so the change only becomes visible when the map is
            // written back below.
            val updateList = ArrayList(recordList)
            val record = getRecordByIp(ip, recordList)
            if (record != null) {
                if (isSuccess) {
                    if(record.first == 0) {
                        NetUtil.getLogger().log(
                            Log.INFO,
                            TAG,
                            "mark()  the ip is fist in list, not need change."
                        )
                        return
                    }
                    // A successful IP moves to the front; e.g. [a,b,c] with success on c (index 2)
                    // becomes [c,a,b].
                    updateList.add(0, updateList.removeAt(record.first))
                } else {
                    NetUtil.getLogger().log(Log.INFO, TAG, "mark() connect fail, remove ip from cache.")
                    // A failed IP is removed from the list, so later lookups on this network no
                    // longer return it.
                    updateList.remove(record.second)
                }
            } else {
                return
            }

            // The map is updated in place and written back only if it is a HashMap, which is the
            // type that save() stores.
            val operatorRecordMap = lruCache[domain]
            if (operatorRecordMap != null && operatorRecordMap is HashMap) {
                operatorRecordMap[networkName] = updateList
                lruCache.put(domain, operatorRecordMap)

                NetUtil.getLogger().log(
                    Log.DEBUG,
                    TAG,
                    "after change. operatorMap=${Gson().toJson(operatorRecordMap)}"
                )
                frozenCache(lruCache)
            } else {
                NetUtil.getLogger().log(Log.WARN, TAG, "operatorMap is null or not a haspMap!")
            }
        }
    }

    /**
     * 将cache持久化到本地
     */
    private fun frozenCache(cache: LruCache<String, Map<String, List<ResolveRecord>>>) {
        try {
            // Gson serializes the LruCache object itself, and the JSON string is stored under KEY.
            val result = mmkv.encode(KEY, Gson().toJson(cache))
            NetUtil.getLogger().log(Log.INFO, TAG, "persistenceCache() result=${result}")
        } catch (e: Exception) {
            NetUtil.getLogger().log(Log.ERROR, TAG, "persistenceCache() Exception:${e}")
        }
    }

    /**
     * 解冻cache
     */
    private fun thawCache(): LruCache<String, Map<String, List<ResolveRecord>>>? {
        val decode = mmkv.decodeString(KEY)
        NetUtil.getLogger().log(Log.DEBUG, TAG, "thawCache()  decode=$decode")
        // A missing or empty value returns null, which makes init fall back to a new empty cache.
        return if (decode.isNullOrEmpty()) null
        else try {
            val type = object : TypeToken<LruCache<String, Map<String, List<ResolveRecord>>>>() {}.type
            Gson().fromJson<LruCache<String, Map<String, List<ResolveRecord>>>>(decode, type)
                .apply {
                    // On API 21 and above the restored cache's limit is reset to cacheSize; on
                    // older versions the restored limit is kept.
                    reSize(this)
                }
        } catch (e: Exception) {
            NetUtil.getLogger().log(Log.ERROR, TAG, "thawCache()  Exception:${e}")
            null
        }
    }

    /**
     * 重置LruCache的最大容量
     */
    private fun reSize(cache: LruCache<String, Map<String, List<ResolveRecord>>>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cache.resize(cacheSize)
        }
    }

    /**
     * 判断缓存是否失效
     */
    private fun isOverdue(record: ResolveRecord): Boolean {
        // For example, a record with time 1,000 checked at 601,000 gives a difference of 600,000,
        // which reaches threshold, so it is overdue.
        return System.currentTimeMillis() - record.time >= threshold
    }

    /**
     * 清空LruCache
     */
    override fun cleanCache() {
        // A new object replaces the cache, and the empty state is saved so it is not restored on
        // the next start.
        lruCache = LruCache(cacheSize)
        frozenCache(lruCache)
        NetUtil.getLogger().log(Log.WARN, TAG, "cleanCache() lruCache.size=${lruCache.size()}")
    }

    /**
     * Drops every network entry keyed "unknown". A domain is added to hashMap only when it has at
     * least one other key.
     */
    override fun cleanUnknownCache() {
        val hashMap = HashMap<String, Map<String, List<ResolveRecord>>>()
        val data = lruCache.snapshot()
        data.keys.forEach { domain ->
            val operatorMap = data[domain]
            val operatorData = HashMap<String, List<ResolveRecord>>()
            operatorMap?.keys?.iterator()?.forEach { key ->
                if (key == "unknown") {
                    NetUtil.getLogger().log(
                        Log.DEBUG,
                        TAG,
                        " the key is unknown, will be filtered! domain=${domain}"
                    )
                } else {
                    operatorMap?.get(key)?.let {
                        operatorData[key] = it
                    }
                    hashMap[domain] = operatorData
                }
            }
        }

        // If no domain kept any entry, the cache is reset; otherwise the filtered maps overwrite
        // their domains. Domains that had only "unknown" are not overwritten here.
        if (hashMap.size == 0) {
            lruCache = LruCache(cacheSize)
        } else {
            for (domain in hashMap.keys) {
                lruCache.put(domain, hashMap[domain])
            }
        }

        // The result stays in memory only, because frozenCache is not called in this method.
        NetUtil.getLogger().log(
            Log.INFO,
            TAG,
            "after cleanUnknownCache lruCache=${Gson().toJson(lruCache)}"
        )
    }

    /**
     * 从list里找出某个ip和对应的index，可能为null
     */
    private fun getRecordByIp(ip: String, recordList: List<ResolveRecord>): Pair<Int, ResolveRecord>? {
        // Returns the first record whose ip string is equal to ip, together with its index, which
        // mark() needs for removeAt.
        recordList.forEachIndexed { index, item ->
            if (ip == item.ip) {
                return Pair(index, item)
            }
        }
        return null
    }

    /**
     * 通知外部，某个域名的缓存过期了
     */
    private fun updateOverdue(domain: String) {
        KBus.post(CommEvent(EventId.EVENT_DNS_TIMELY_REFRESH, domain))
    }

    private fun postEvent() {
        // snapshot() copies the entries, so iterating them is not affected by later changes to the
        // cache.
        lruCache.snapshot()?.apply {
            NetUtil.getLogger()
                .log(
                    Log.DEBUG,
                    TAG,
                    "postEvent() event.id=${EventId.EVENT_DNS_CACHE_RECODE}, keys.size=${keys.size}, threadid=${Thread.currentThread().id}"
                )
            val keys = mutableMapOf<String, Map<String, List<ResolveRecord>>>()
            forEach {
                // The flag ends up reflecting only the last record visited across all networks;
                // e.g. [CUSTOM, other] keeps the domain, while [other, CUSTOM] drops it.
                var isSupport = false
                it.value?.values?.forEach { recordList ->
                    recordList.forEach { record ->
                        isSupport = record.method != ResolveMethod.CUSTOM
                    }
                }
                // 过滤, 以最后一条记录为准, 自定义方式解析的域名不保存
                if(isSupport) {
                    keys[it.key] = it.value
                }
            }
            NetUtil.getLogger()
                .log(
                    Log.DEBUG,
                    TAG,
                    "postEvent() after filter, keys.size=${keys.keys.size}"
                )
            // Only the domain names are posted, not their records.
            KBus.post(CommEvent(EventId.EVENT_DNS_CACHE_RECODE, ArrayList<String>(keys.keys)))
        }

    }
}
