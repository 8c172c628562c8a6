/*
 * Holds the process-wide network configuration and derives connection settings from it. init must
 * run first, because allNetConf and tcpRouter are lateinit and every getter reads allNetConf. init
 * builds the TCP router from the long-link hosts and ports, makes sure serverConfig.tcp exists,
 * then calls checkConType. checkConType ties httpDNSFirst to the connection type cached in
 * ITHttpUtils, and updateNetConf repeats that step after swapping in a new server config. Several
 * getters prefer an override (the quasafen module config, AppConfig's list, the bak HTTP cache),
 * fall back to allNetConf, and clamp numbers into fixed ranges.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.google.gson.Gson
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen.model.NetTypeConf
import com.dorvinia.cylavik.quasafen.model.ServerConfig
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.DNSExtraInAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddrHost
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.RDStatUtils as ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig
import kotlin.math.max
import kotlin.math.min

object NetSource {

    const val DEFAULT_CHANNEL_TYPE = 2

    const val TCPDNS_FIRST = 0
    const val THREAD_POOL_MIN_COUNT = 2
    const val THREAD_POOL_MAX_COUNT = 10
    const val THREAD_POOL_GOOD_COUNT = 5
    const val TCP_MIN_TIMEOUT = 1 * 1000
    const val DNS_MIN_TIMEOUT = 1 * 1000
    const val TCP_GOOD_TIMEOUT = 5 * 1000
    const val DNS_GOOD_TIMEOUT = 3 * 1000
    const val PROXY_TIME = 800
    const val SOCKET_CONN_TYPE_SERIAL = 0
    const val SOCKET_CONN_TYPE_CONCURRENT = 1
    const val ONE_MINUTE = 60 * 1000
    /**
     * 30 * 20 * 1000 ms is 600,000 ms, ten minutes.
     */
    const val DNS_CACHE_TIME = 30 * 20 * 1000L
    const val PUSH_SERVER_SP_NAME = "PUSH_SERVER_SP_NAME"
    const val SERVER_CONFIG_BAK_HTTPDNS = "SERVER_CONFIG_BAK_HTTPDNS"
    lateinit var allNetConf: QuasaFenAllConf
    lateinit var tcpRouter: InAddrHost

    var serverConfig: String = ""//保存上一次的serverconfig 配置

    val mustLongLinkOps = ArrayList<Int>()

    private fun getAppDnsHttpList(): Array<String> {
        return AppConfig.getInstance().appdnsHttpList?.toTypedArray() ?: arrayOf()
    }

    // conType 0 tcp  1  http
    fun checkConType() {
        // Within three days of the cached entry, its conType is mirrored into httpDNSFirst. Once
        // the entry is older, it is re-saved from the current httpDNSFirst instead: 0 if that is
        // 0, and 1 otherwise, including when tcp is null.
        val current = NetUtil.now()
        val netWorkEnvironMentConf = ITHttpUtils.netWorkEnvironMentConf

        // 3 * 24 * 60 * 60 * 1000L  三天的缓存时间
        if (current - netWorkEnvironMentConf.cacheTime >= 3 * 24 * 60 * 60 * 1000L) {
            NetUtil.logger.info("EVENT_NET  cache is timeout,need clear")
            if (isTcpRouterFirst()) {
                // 直接清除掉 上一次的记录
                ITHttpUtils.saveNetWorkEnvironMentConf(NetSource.TCPDNS_FIRST, 0)
            } else {
                ITHttpUtils.saveNetWorkEnvironMentConf(1, 0)
            }
        } else {
            val type = netWorkEnvironMentConf.conType

            NetUtil.logger.info("EVENT_NET  use cache contype，the contype is $type")
            if (type == 0) {
                // Only 0 keeps httpDNSFirst at 0; any other cached type sets it to 1. If tcp is
                // null, the ?. call skips the assignment.
                allNetConf.serverConfig.tcp?.httpDNSFirst = 0
            } else {
                allNetConf.serverConfig.tcp?.httpDNSFirst = 1
            }
        }
    }

    fun getTypeConf(): NetTypeConf {
        return allNetConf.longLink.enableNetTypes
    }


    fun enableNetTypes(value: String) {
        allNetConf.longLink.enableNetTypes = Gson().fromJson(value, NetTypeConf::class.java)
    }

    fun getChannelType(): Int {
        val config = ModuleConfigProvider.getModuleConfig("quasafen")
        return try {
            // A module-config value counts only if it is 1, 2 or 3. Otherwise the server config
            // value is used if it lies in 1..3, else 2. For example, module 5 with server 0 gives
            // 2, and module null with server 3 gives 3.
            config?.configs?.channelType.takeIf {
                it != null && it != 0 && it <= 3 && it >= 0
            } ?: if (allNetConf.serverConfig.channelType < 1 || allNetConf.serverConfig.channelType > 3) DEFAULT_CHANNEL_TYPE else allNetConf.serverConfig.channelType
        } catch (e: Exception) {
            if (allNetConf.serverConfig.channelType < 1 || allNetConf.serverConfig.channelType > 3) DEFAULT_CHANNEL_TYPE else allNetConf.serverConfig.channelType
        }
    }

    fun getDnsTimeout(): Int {
        val timeOut = allNetConf.serverConfig.tcp?.dnsTimeout ?: 0
        // An unset or non-positive value means 3000 ms. Otherwise the value is clamped to
        // 1000..60000, so 500 becomes 1000 and 90000 becomes 60000.
        return if (timeOut <= 0) {
            DNS_GOOD_TIMEOUT
        } else {
            min(1 * 60 * 1000, max(timeOut, DNS_MIN_TIMEOUT))
        }
    }

    fun getHttpHosts(): Array<String> {
        return allNetConf.shortLinkHttpHosts
    }

    fun getHttpIps(): Array<QuasaFenAllConf.ShortLinkIp>? {
        val config = ModuleConfigProvider.getModuleConfig("quasafen")
        return try {
            // The module config's shortLinkIps is used when it is non-null. Otherwise, or if
            // reading it throws, allNetConf.shortLinkIps is returned, which may be null.
            config?.configs?.shortLinkIps ?: allNetConf.shortLinkIps
        } catch (e: Exception) {
            allNetConf.shortLinkIps
        }
    }

    fun getHttpRouter(): Array<String> {
        var httpRouter = getAppDnsHttpList()
        NetUtil.logger.info("EVENT_NET  httpRoute conf is {}", httpRouter.joinToString())
        // A null or empty AppConfig list falls back to the long-link httpAppDns.
        if (httpRouter.isEmpty()) {
            httpRouter = allNetConf.longLink.httpAppDns
        }
        return httpRouter
    }

    //获取本地bak的http域名
    fun getHttpRouterBak(): Array<String>? {
        var httpRouterBak: Array<String>? = ITHttpUtils.bakHttpCache
        NetUtil.logger.info("EVENT_NET  httpRouterBak cache is {}", httpRouterBak?.joinToString())
        // A null or empty cache falls back to bakHttpAppDns, which the return type allows to be
        // null.
        if (httpRouterBak.isNullOrEmpty()) {
            httpRouterBak = allNetConf.longLink.bakHttpAppDns
        }
        return httpRouterBak
    }

    fun getIoThreadCount(): Int {
        // The elvis belongs to the else branch. Serial mode gives 2; otherwise the value is
        // tcp.count, or 5 when that expression is null. The result is clamped to 2..10, so 0
        // becomes 2 and 12 becomes 10.
        val count = if (isConnSerial()) 2 else allNetConf.serverConfig.tcp?.count ?: THREAD_POOL_GOOD_COUNT
        return count.coerceAtLeast(THREAD_POOL_MIN_COUNT).coerceAtMost(THREAD_POOL_MAX_COUNT)
    }

    fun getMyip() = allNetConf.myip

    fun getTcpTimeout(): Int {
        return NetSource.TCP_GOOD_TIMEOUT
    }

    fun init(netConf: QuasaFenAllConf) {
        NetSource.allNetConf = netConf
        NetUtil.logger.info("EVENT_NET  allNetConf is {}", allNetConf.toString())
        val domain = allNetConf.longLink.tcpAppdns.hosts
        val port = allNetConf.longLink.tcpAppdns.ports
        // Must be built here, since tcpRouter is lateinit and nothing else in this object assigns
        // it.
        tcpRouter = InAddrHost(domain, port, DNSExtraInAddress())
        // A missing tcp block is replaced with a fresh TCPBean so later ?. reads find an object.
        // The stat flag is set before checkConType runs, so a cached conType applied there does
        // not reach ITRDStatUtils.httpDNSFirst.
        if (allNetConf.serverConfig.tcp == null) {
            ITRDStatUtils.httpDNSFirst = true
            allNetConf.serverConfig.tcp = ServerConfig.TCPBean()
        } else {
            ITRDStatUtils.httpDNSFirst = NetSource.allNetConf.serverConfig.tcp?.httpDNSFirst == 1
        }
        //拿到最新的httpfirst 状态  之后根据匹配关系给到对应的contype
        NetUtil.logger.info("EVENT_NET " + " the httpFirst is ${NetSource.allNetConf.serverConfig.tcp?.httpDNSFirst}")
        checkConType()
    }

    /**
     * Compares with SOCKET_CONN_TYPE_SERIAL (0); a null tcp gives false.
     */
    fun isConnSerial() = allNetConf.serverConfig.tcp?.type == SOCKET_CONN_TYPE_SERIAL

    fun isReportOp() = allNetConf.serverConfig.tcp?.reportOPResult == 1

    /**
     * 0 means the TCP router is tried first; a null tcp gives false.
     */
    fun isTcpRouterFirst() = allNetConf.serverConfig.tcp?.httpDNSFirst == 0

    fun onlyBackHttp(): Boolean {
        // Returns true only when httpRouter, tcpRouter and tcpBakRouter are all disabled.
        if (allNetConf.longLink.enableNetTypes.httpRouter) {
            return false
        }
        if (allNetConf.longLink.enableNetTypes.tcpRouter) {
            return false
        }
        if (allNetConf.longLink.enableNetTypes.tcpBakRouter) {
            return false
        }
        return true
    }

    //是否包含tcp
    fun containsTcp(): Boolean {
        return allNetConf.longLink.enableNetTypes.tcpRouter
    }

    fun updateNetConf(serverConfigJson: String) {
        NetUtil.logger.info("EVENT_NET  the serverConfig ,updateNetConf is {}", serverConfigJson)
        // Replaces the whole serverConfig, so earlier fields, including a tcp created by init, are
        // discarded. checkConType then reapplies the cached connection type.
        allNetConf.serverConfig = Gson().fromJson(serverConfigJson, ServerConfig::class.java)
        checkConType()
    }


}
