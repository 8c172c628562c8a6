/*
 * Resolves host names to addresses for network clients. It checks fixed IP mappings set through
 * resolve(), then a cache kept per network name, and falls back to the system resolver while
 * starting a background query through ResolveManager. Results of background work come back as bus
 * events that handleEvent runs on the shared DNS coroutine context. Resolve results are probed or
 * saved, probe results are cached and put on the wheel timer to refresh after their largest TTL,
 * and wheel triggers query again. Each lookup is reported with whether it was served from cache
 * and how long it took.
 */
package com.braratix.dns

import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.google.common.eventbus.Subscribe
import com.zentezo.component.basetool.common.Logger
import com.zentezo.component.basetool.env.Environments
import com.braratix.dns.bus.CommEvent
import com.braratix.dns.bus.EventId
import com.braratix.dns.bus.KBus
import com.braratix.dns.cache.DNSCache
import com.braratix.dns.cache.IDNSCache
import com.braratix.dns.model.ResolveRecord
import com.braratix.dns.resolve.ResolveManager
import com.braratix.dns.resolve.method.ResolveMethod
import com.braratix.dns.sonar.SonarSys
import com.braratix.dns.util.ConfigUtils
import com.braratix.dns.util.DNSResolveUtils
import com.braratix.dns.wheel.IWheel
import com.braratix.dns.wheel.impl.WheelTask
import com.braratix.dns.wheel.impl.WheelTimer
import com.dorvinia.socket.network.receiver.NetStatusListener
import com.dorvinia.socket.network.receiver.NetStatusManager
import com.dorvinia.socket.network.receiver.NetType
import com.dorvinia.socket.network.util.IPUtils
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.NetWorkUtils
import com.dorvinia.socket.network.util.RDStatUtils
import com.dorvinia.socket.network.util.TAGUtils
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Dns

object DnsManager {

    private val TAG = TAGUtils.TAG_DNS + ".DnsManager"

    private val coroutineContext = DNSResolveUtils.coroutineContext

    /**
     * Domain to IP strings pinned by resolve(). getAddress and getRecord check this before the
     * dnsEnable switch. lookup checks it only after that switch, so pinned entries reach lookup
     * callers only while the cache is enabled.
     */
    private val customResolve = mutableMapOf<String, List<String>>()

    /**
     * Filled by initConfig and init(config). This same list instance is handed to ResolveManager
     * in the init block.
     */
    private val methodList = mutableListOf<ResolveMethod>()

    private var cache: IDNSCache

    private var sonar: SonarSys

    private var wheel: IWheel

    private var resolve: ResolveManager

    /**
     * Wheel span, slot width and probe age limit. probeThreshold is compared against seconds in
     * handleResolveResult. wheelCycle / interval gives the slot count used in handleCacheResult,
     * which is 10 with these defaults.
     */
    private var wheelCycle = 600

    private var interval = 60

    private var probeThreshold = 600

    /**
     * initConfig must run before ResolveManager and WheelTimer are built so they receive the
     * configured methods and wheel sizes. KBus registration is what routes events to handleEvent.
     */
    init {
        LogUtils.info(TAG, "DnsManager init~")
        KBus.register(this)
        addEnvListener()
        initConfig()
        resolve = ResolveManager(coroutineContext, methodList)
        wheel = WheelTimer(wheelCycle, interval)
        cache = DNSCache()
        sonar = SonarSys()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            addNetListener()
        }
    }

    private fun addEnvListener() {
        // Cached records are tied to the environment, so every environment switch drops the whole
        // cache.
        Environments.addEnvChangeCallback {
             NetUtil.logger.i(TAG, "addEnvListener() env change to $it")
             cache!!.cleanCache()
          }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun addNetListener() {
        NetUtil.logger.d(TAG, "addNetListener!!!!!!!!!!!!!!")
        NetStatusManager.addListener(object : NetStatusListener {
            override fun onAvailable(type: NetType) {
                // Only when the reported network name is "unknown" are the entries stored under
                // that name dropped. Other network changes keep the cache.
                if (NetWorkUtils.getNetName() == "unknown") {
                    NetUtil.logger.d(TAG, "addNetListener() cleanUnknownCache , netName=" + NetWorkUtils.getNetName())
                    cache!!.cleanUnknownCache()
                }
            }

            override fun onLost() {

            }
        })
    }

    private fun dnsReport(domain: String, status: Int, localIPs: List<InetAddress>?, cost: Long) {
        var dns = ""
        var localDns = ""
        if (status == 1) {
            val recordList = cache.getRecord(domain, NetWorkUtils.getNetName(), false)
            if (recordList != null) {
                for (record in recordList) {
                    localDns += record.ip + ","
                    dns += when (record.method) {
                        ResolveMethod.ALI_HTTP -> {
                            "ALI.HTTP"
                        }
                        ResolveMethod.TENCENT_HTTP -> {
                            "TENCENT.HTTP"
                        }
                        ResolveMethod.GOOGLE_HTTP -> {
                            "GOOGLE.HTTP"
                        }
                        ResolveMethod.ALI_UDP -> {
                            "ALI.UDP"
                        }
                        ResolveMethod.GOOGLE_UDP -> {
                            "GOOGLE.UDP"
                        }
                        ResolveMethod.LOCAL -> {
                            "LOCAL"
                        }
                        else -> {
                            ""
                        }
                    } + ","
                }
            }
        } else {
            dns = "LOCAL"
            localIPs?.forEach {
                localDns += "${it.hostAddress},"
            }
        }
        RDStatUtils.postEventNetResolveCache(domain, status, dns.substringBeforeLast(","), localDns.substringBeforeLast(","), cost, NetWorkUtils.getNetName())
    }

    /**
     * Spreads cached domains over the wheel slots so they do not all refresh at once. With 600/60
     * there are 10 slots: index 0 waits 60, index 9 waits 600, and index 10 wraps back to 60.
     * interval must be nonzero here or the division fails.
     */
    internal fun handleCacheResult(domains: List<String>?) {
        if (!ConfigUtils.dnsEnable) {
            NetUtil.logger.w(TAG, "dns cache disable, cannot add domains to wheel time!")
            return
        }
        domains?.forEachIndexed { index, domain ->
            this.startWheel(WheelTask(domain), (index % (wheelCycle / interval) + 1) * interval)
        }
    }

    /**
     * Saves the records under the current network name, then schedules a refresh after the largest
     * TTL in the list. For TTLs 30 and 120 the delay is 120. An empty list saves nothing useful
     * and schedules with delay 0.
     */
    internal fun handleProbeResult(domain: String, recordList: List<ResolveRecord>?) {
        recordList?.let { list ->
            cache.save(domain, list, NetWorkUtils.getNetName())
            var maxTtl = 0L
            for (record in list) {
                if (record.ttl > maxTtl) {
                    maxTtl = record.ttl
                }
            }
            startWheel(WheelTask(domain), maxTtl.toInt())
        }
    }

    /**
     * Only the first cached record's probeTime is checked. If it was probed 120 s ago with a
     * threshold of 600, the new result is dropped.
     */
    internal fun handleResolveResult(domain: String, recordList: List<ResolveRecord>?) {
        recordList?.let {
            val localRecord = cache.getRecord(domain, NetWorkUtils.getNetName(), false)
            if (!localRecord.isNullOrEmpty()) { // 查看当前域名下是否有缓存
                val probeTime = (System.currentTimeMillis() - localRecord[0].probeTime) / 1000 // 距上次探测的秒数
                if (probeTime < probeThreshold) {
                    NetUtil.logger.i(TAG, "The probe has not expired yet, not need reProbe! domain=$domain, time=$probeTime, probeThreshold=$probeThreshold")
                    return
                }
            }
            // Several candidate IPs go to the sonar probe instead of being saved directly. A
            // single record, or an empty list, is saved as is.
            if (it.size > 1) {
                sonar.probe(it)
                return
            }
            handleProbeResult(domain, it)
        }

    }

    internal fun handleWheelResult(domain: String) {
        // A wheel tick only starts a new query. The cache is updated later, when the result event
        // arrives.
        resolve!!.queryIps(domain)
    }

    private fun initConfig() {
        ConfigUtils.resolveMode?.let {
            methodList += it
        }
        // Wheel settings apply only when both the cycle and the interval are positive.
        // probeThreshold is taken along with them without its own check.
        ConfigUtils.wheelConfig?.let {
            if (it.wheelCycle > 0 && it.interval > 0) {
                wheelCycle = it.wheelCycle
                interval = it.interval
                probeThreshold = it.probeThreshold
            }
        }
    }

    /**
     * The defaults read DnsManager's current values when an instance is built. Building one
     * therefore runs DnsManager's init block first if it has not run yet.
     */
    class DnsConfig(
        var methodList: List<ResolveMethod>? = null,
        var wheelCycle: Int = DnsManager.wheelCycle,
        var interval: Int = DnsManager.interval,
        var probeThreshold: Int = DnsManager.probeThreshold
    ) {
        override fun toString(): String {
            return "methodList:$methodList, wheelCycle:$wheelCycle, interval:$interval, probeThreshold:$probeThreshold"
        }
    }

    /**
     * Removing the pending wheel task first keeps the scheduled refresh from firing on top of this
     * immediate query.
     */
    internal fun refreshDomain(domain: String) {
        wheel!!.removeTask(domain)
        resolve.queryIps(domain)
    }

    private fun startWheel(wheelTask: WheelTask, delayTime: Int) {
        wheel!!.addTask(wheelTask, delayTime)
        wheel!!.start()
    }

    /**
     * Checks run in this order: IP literal, pinned IPs, cache disabled (system lookup), cache,
     * then system fallback. Only the first address is returned. Dns.SYSTEM.lookup throws
     * UnknownHostException when the name cannot be resolved.
     */
    @Throws(UnknownHostException::class)
    fun getAddress(domain: String): InetAddress? {
        if (IPUtils.isIpv4(domain) || IPUtils.isIpv6(domain)) {
            NetUtil.logger.i(TAG, "getAddress() domain is a ip.")
            val addrList = DNSResolveUtils.getAddr(domain, ArrayList(listOf(domain)))
            return addrList[0]
        }
        val customHosts = customResolve[domain]
        if (!customHosts.isNullOrEmpty()) {
            val addrList = DNSResolveUtils.getAddr(domain, customHosts)
            val address = addrList[0]
            NetUtil.logger.i(TAG, "address=$address, from custom.")
            return address
        }
        if (!ConfigUtils.dnsEnable) {
            var address: InetAddress? = null
            val addrList = Dns.SYSTEM.lookup(domain)
            if (addrList.isNotEmpty()) address = addrList[0]
            NetUtil.logger.i(TAG, "dns cache disable,get from local dns.address=$address")
            return address
        }
        val startTimestamp = System.currentTimeMillis()
        var isCache = true
        var address = cache.getAddress(domain, NetWorkUtils.getNetName())
        if (address == null) {
            val addrList = Dns.SYSTEM.lookup(domain)
            if (addrList.isNotEmpty()) {
                address = addrList[0]
            }
            isCache = false
            NetUtil.logger.w(TAG, "getAddress() domain=$domain, address=$address. lookup from local dns.")
            // The caller gets the system answer now. The background query fills the cache so later
            // calls can hit it.
            resolve.queryIps(domain)
        }
        NetUtil.logger.d(TAG, "getAddress() domain=$domain, address=$address")
        val mutableListOf = mutableListOf<InetAddress>()
        if (address != null) {
            mutableListOf.add(address)
        }
        // Only the cache and fallback path is reported. IP literals, pinned hosts and the disabled
        // path return before this point.
        dnsReport(domain, if (isCache) 1 else 0, mutableListOf, System.currentTimeMillis() - startTimestamp)
        return address
    }

    @Throws(UnknownHostException::class)
    fun getRecord(domain: String): List<ResolveRecord>? {
        val customHosts = customResolve[domain]
        if (!customHosts.isNullOrEmpty()) {
            val recordList = mutableListOf<ResolveRecord>()
            customHosts.forEach {
                recordList.add(ResolveRecord(domain, it, DNSResolveUtils.getIpType(it), 0L, ResolveMethod.CUSTOM))
            }
            NetUtil.logger.i(TAG, "from custom. recordList=$recordList")
            return recordList
        }
        if (!ConfigUtils.dnsEnable) {
            val recordList = mutableListOf<ResolveRecord>()
            val addrList = Dns.SYSTEM.lookup(domain)
            addrList.forEach {
                recordList.add(ResolveRecord(domain, it.hostAddress, DNSResolveUtils.getIpType(it.hostAddress), 0L, ResolveMethod.LOCAL))
            }
            NetUtil.logger.i(TAG, "dns cache disable,get from local dns. recordList=$recordList")
            return recordList
        }
       return cache!!.getRecord(domain, NetWorkUtils.getNetName())
    }

    @Subscribe
    fun handleEvent(event: CommEvent) {
        CoroutineScope(coroutineContext).launch {
            NetUtil.logger.d(TAG, "handleEvent() event.id=" + event.type + ", event.data=" + event.dataList + ". threadid=" + Thread.currentThread().id)
            when (event.type) {
                EventId.EVENT_DNS_RESOLVE_RESULT -> {
                    // Resolve results need both the domain and the records, so shorter payloads
                    // are ignored.
                    if (event.dataList != null && event.dataList.size > 1) {
                        handleResolveResult(event.dataList[0].toString(), event.dataList[1] as List<ResolveRecord>)
                    }
                }
                EventId.EVENT_DNS_PROBE_RESULT -> {
                    handleProbeResult(event.dataList[0].toString(), event.dataList[1] as List<ResolveRecord>)
                }
                EventId.EVENT_DNS_CACHE_RECODE -> {
                    val data = event.dataList
                    if (data != null) {
                        handleCacheResult(data[0] as List<String>)
                    }
                }
                EventId.EVENT_DNS_WHEEL_TRIGGER -> {
                    val data = event.dataList
                    if (data != null) {
                        handleWheelResult(data[0].toString())
                    }
                }
                EventId.EVENT_DNS_TIMELY_REFRESH -> {
                    val data = event.dataList
                    if (data != null) {
                        refreshDomain(data[0].toString())
                    }
                }
                else -> {

                }
            }
        }


    }

    /**
     * Adds methods and overwrites cycle and interval without the positivity check that initConfig
     * applies. probeThreshold from the config is not used. The WheelTimer was already built in the
     * init block, so the new values only change the slot arithmetic in handleCacheResult.
     */
    fun init(config: DnsConfig) {
        config.methodList?.let {
            methodList.addAll(it)
        }
        wheelCycle = config.wheelCycle
        interval = config.interval
    }

    /**
     * Returns null for an empty name. Unlike getAddress, the dnsEnable check comes before pinned
     * IPs. The disabled path is reported as status 0.
     */
    fun lookup(domain: String): List<InetAddress>? {
        if (TextUtils.isEmpty(domain)) return null
        val startTimestamp = System.currentTimeMillis()
        if (IPUtils.isIpv4(domain) || IPUtils.isIpv6(domain)) {
            val ipList = ArrayList<String>()
            ipList.add(domain)
            val addrList = DNSResolveUtils.getAddr(domain, ipList)
            NetUtil.logger.i(TAG, "lookup() domain is a ip. addrList=$addrList")
            return addrList
        }
        if (!ConfigUtils.dnsEnable) {
            val addresses = Dns.SYSTEM.lookup(domain)
            NetUtil.logger.w(TAG, "lookup() domain=$domain, addresses=$addresses. dns cache disable,lookup from local dns.")
            dnsReport(domain, 0, addresses, System.currentTimeMillis() - startTimestamp)
            return addresses
        }
        val customAddresses = customResolve[domain]
        if (!customAddresses.isNullOrEmpty()) {
            val addrList = DNSResolveUtils.getAddr(domain, customAddresses)
            NetUtil.logger.i(TAG, "lookup from custom! domain=$domain, addrList=$addrList")
            return addrList
        }
        // A null or empty cache result counts as a miss. The system answer is returned and a
        // background query is started.
        var addresses: List<InetAddress>? = cache!!.getAddresses(domain, NetWorkUtils.getNetName())
        var isCache = true
        if (addresses.isNullOrEmpty()) {
            addresses = Dns.SYSTEM.lookup(domain)
            NetUtil.logger.w(TAG, "lookup() domain=$domain, addresses=$addresses. lookup from local dns.")
            resolve.queryIps(domain)
            isCache = false
        }
        NetUtil.logger.i(TAG, "lookup() domain=$domain, addresses=${addresses?.joinToString()}")

        dnsReport(domain, if (isCache) 1 else 0, addresses, System.currentTimeMillis() - startTimestamp)

        return addresses
    }

    /**
     * 标记IP可用性
     *
     * @param domain         域名
     * @param ip             IP
     * @param conn_isSuccess 连接结果
     * @param req_isSuccess  请求结果
     * @param path           标记路径
     * @param conn_cost      连接耗时
     * @param req_cost       请求耗时
     */
    fun mark(domain: String?, ip: String?, conn_isSuccess: Boolean, req_isSuccess: Boolean, path: String?, conn_cost: Long, req_cost: Long) {
        // Marks with an empty domain are dropped. The ip is passed to the cache even if it is
        // null.
        if (domain == null || domain.isEmpty()) {
            NetUtil.logger.w(TAG, "domain is null or empty! path=$path")
            return
        }
        val netName = NetWorkUtils.getNetName()
        NetUtil.logger.i(TAG, "domain=" + domain + ", ip=" + ip + ", conn_isSuccess=" + conn_isSuccess + ", req_isSuccess=" + req_isSuccess + ",path=" + path + ", conn_cost=" + conn_cost + ", req_cost=" + req_cost + ", networkName=" + netName)

        // Connection success is recorded per network name only while the cache is enabled.
        // req_isSuccess and the cost values are only logged.
        if (ConfigUtils.dnsEnable) {
            cache!!.mark(domain, ip, conn_isSuccess, netName)
        }
    }

    /**
     * Pins a domain to fixed IPs, and a later call for the same domain replaces the earlier list.
     * An empty domain or an empty list is ignored, so this cannot clear a pinned entry.
     */
    suspend fun resolve(domain: String, ips: List<String>) {
        if (domain.isNullOrEmpty() || ips.isNullOrEmpty()) {
            NetUtil.logger.w(TAG, "resolve() domain or ips is empty!")
            return
        }
        NetUtil.logger.d(TAG, "domain=$domain, ips=$ips")
        customResolve[domain] = ips
        // The pinned domain no longer needs periodic refresh, so its wheel task is removed.
        wheel.removeTask(domain)
    }

}

/**
 * File-private shortcuts that map d, i and w onto Logger.log with the matching level constant.
 */
private fun Logger.d(tag: String, message: String?) = log(Logger.DEBUG, tag, message)
private fun Logger.i(tag: String, message: String?) = log(Logger.INFO, tag, message)
private fun Logger.w(tag: String, message: String?) = log(Logger.WARN, tag, message)
