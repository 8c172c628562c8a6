/*
 * NetSource is a process-wide store for network settings: the full configuration passed at
 * start-up, later patched section by section from cloud config. init must run first. It stores the
 * QuasaFenAllConf, builds the TCP router, makes sure a cloud tcp section exists, and then lets
 * checkConType choose between the TCP and HTTP router. Most getters read allNetConf directly, and
 * it is lateinit, so they throw until init has run; isInited lets callers check first.
 */
package com.dorvinia.cylavik.quasafen.services.stn

import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.zentezo.quasafen.configure.ConfigCenter
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean
import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen.model.NetTypeConf
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.DNSExtraInAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddrHost
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.NetUtil.info
import com.dorvinia.socket.network.util.NetUtil.logger
import com.dorvinia.socket.network.util.hexToDec

/**
 * 描述: 此类保存从服务器获取到的动态端口信息
 */
object NetSource {

  const val SERVER_CONFIG_BAK_HTTPDNS = "SERVER_CONFIG_BAK_HTTPDNS"
  const val PUSH_SERVER_SP_NAME = "PUSH_SERVER_SP_NAME"

  const val PROXY_TIME = 800
  const val DNS_MIN_TIMEOUT = 1000
  const val DNS_GOOD_TIMEOUT = 3000
  const val TCP_MIN_TIMEOUT = 1000
  const val SOCKET_CONN_TYPE_SERIAL = 0//串行
  const val SOCKET_CONN_TYPE_CONCURRENT = 1//并发
  /**
   * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
   */
  const val DNS_CACHE_TIME = 10 * 60 * 1000L
  const val ONE_MINUTE = 60 * 1000
  const val TCP_GOOD_TIMEOUT = 5000
  const val DEFAULT_CHANNEL_TYPE = 2
  /**
   * Values compared against tcp.httpDNSFirst: 0 selects the TCP router first and 1 selects the
   * HTTP router first.
   */
  const val TCPDNS_FIRST = 0
  const val TCPAPPDNS_FIRST = 1

  @Volatile
  var isReady: Boolean = false
  @Volatile
  var isEndReport = false

  var serverConfig = ""
  lateinit var allNetConf: QuasaFenAllConf
  var backUpCacheHosts: Array<QuasaFenAllConf.ShortLinkIp>? = null
  var netCoreCallback: NetCoreCallback? = null
  val mustLongLinkOps = arrayListOf<Int>()
  lateinit var tcpRouter: InAddrHost


  /**
   * Checks whether the lateinit allNetConf has been set, without touching it, so callers can avoid
   * the exception the other getters throw before init.
   */
  val isInited: Boolean
    get() = ::allNetConf.isInitialized

  val httpRouter: Array<String>
    get() = allNetConf.longLink.httpAppDns


  /**
   * Both this and isTcpRouterFirst are false when tcp is null or when httpDNSFirst holds a value
   * other than the two constants.
   */
  val isHttpRouterFirst: Boolean
    get() {
      return allNetConf.cloudConfigBean.tcp?.let {
        it.httpDNSFirst == TCPAPPDNS_FIRST
      } ?: false
    }

  val isTcpRouterFirst: Boolean
    get() {
      return allNetConf.cloudConfigBean.tcp?.let {
        it.httpDNSFirst == TCPDNS_FIRST
      } ?: false
    }

  val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context)


  /**串行TCP的超时时间
   */
  val tcpTimeout: Int
    get() = TCP_GOOD_TIMEOUT


  /**
   * 备用HTTP路由：优先使用配置中的地址，为空时取缓存
   */
  val httpRouterBak: Array<String>
    get() {
      // The configured backup list wins whenever it is non-empty; otherwise the cached list is
      // used, and a null cache becomes an empty array.
      if (allNetConf.longLink.bakHttpAppDns.isNotEmpty()) {
        return allNetConf.longLink.bakHttpAppDns
      } else {
        val cache = ITHttpUtils.bakHttpCache
        info(logger, "EVENT_NET  httpRouterBak cache is ${cache?.joinToString()}")
        return cache ?: emptyArray()
      }
    }


  val shortLinkHttpHosts: Array<String>
    get() = allNetConf.shortLinkHttpHosts

  val typeConf: NetTypeConf
    get() = allNetConf.longLink.enableNetTypes

  /**
   * Returns true only when neither the httpRouter flag nor the tcpRouter flag is true, and this
   * includes the case where enableNetTypes is null.
   */
  fun onlyBackHttp(): Boolean {
    if (allNetConf.longLink.enableNetTypes?.httpRouter == true) {
      return false
    } else if (allNetConf.longLink.enableNetTypes?.tcpRouter == true) {
      return false
    }
    return true
  }

  fun init(netConf: QuasaFenAllConf) {
    allNetConf = netConf
    info(logger, "EVENT_NET " + " allNetConf is " + allNetConf?.toString())
    // Built once from the tcpAppdns hosts and ports; updateTCPConfig changes only the HTTP lists
    // and does not rebuild this router.
    tcpRouter = InAddrHost(allNetConf.longLink.tcpAppdns.hosts,
        allNetConf.longLink.tcpAppdns.ports,
        DNSExtraInAddress())
    // Fills in a default tcp section so that the router-first getters and checkConType find a
    // non-null tcp.
    if (allNetConf.cloudConfigBean.tcp == null) {
      allNetConf.cloudConfigBean.tcp = CloudConfigBean.LongLink()
    }
    info(logger, "EVENT_NET  the httpFirst is $isTcpRouterFirst")
    checkConType()
  }

  fun checkConType() {
    val time = NetUtil.now()
    val netWorkEnvironMentConf = ITHttpUtils.netWorkEnvironMentConf
    // Three days in milliseconds is 259200000. An older entry is replaced with the current
    // preference and a cacheTime of 0, and the value from the config stays in force.
    if (time - netWorkEnvironMentConf.cacheTime >= 3 * 24 * 60 * 60 * 1000) {
      info(logger, "EVENT_NET  cache is timeout,need clear")
      if (isTcpRouterFirst) {
        ITHttpUtils.saveNetWorkEnvironMentConf(TCPDNS_FIRST, 0L)
      } else {
        ITHttpUtils.saveNetWorkEnvironMentConf(TCPAPPDNS_FIRST, 0L)
      }
    } else {
      // A cache entry younger than three days overrides the config: 0 forces TCP first, and any
      // other value forces HTTP first.
      val conType = netWorkEnvironMentConf.conType
      info(logger, "EVENT_NET  use cache contype，the contype is $conType")
      if (conType == TCPDNS_FIRST) {
        allNetConf?.cloudConfigBean?.tcp?.httpDNSFirst = TCPDNS_FIRST
      } else {
        allNetConf?.cloudConfigBean?.tcp?.httpDNSFirst = TCPAPPDNS_FIRST
      }
    }

  }


  val channelType: Int
    get() {
      // Re-read on every access. A linkType from 1 to 3 is kept, while null, 0 or an out-of-range
      // value such as 5 falls back to 2.
      val cloudBean = ConfigCenter.getCloudConfigBean("quasafen_config")
      return try {
        val linkType = cloudBean?.linkType
        if (linkType == null || linkType == 0 || linkType > 3 || linkType < 0) {
          DEFAULT_CHANNEL_TYPE
        } else {
          linkType
        }
      } catch (e: Exception) {
        DEFAULT_CHANNEL_TYPE
      }
    }

  /**
   * A null or empty input leaves mustLongLinkOps as it is and returns false. Otherwise the list is
   * cleared and refilled with the hex-converted ops.
   */
  private fun updateLongLinkOps(longLinkOps: Array<String>?): Boolean {
    if (longLinkOps?.isNotEmpty() == true) {
      mustLongLinkOps.clear()
      for (op in longLinkOps) {
        mustLongLinkOps.add(op.hexToDec())
      }
      for (opValue in mustLongLinkOps) {
        info(logger, "EVENT_NET  新的长链接op为" + opValue)
      }
      return true
    }
    return false
  }

  /**
   * True only when reportOPResult equals 1 exactly.
   */
  val isReportOp: Boolean
    get() = allNetConf?.cloudConfigBean?.reportOPResult == 1


  /**
   * Each list replaces its array only when it is present. An exception is logged and swallowed, so
   * an assignment that already happened stays applied.
   */
  fun updateTCPConfig(cloudConfigBean: CloudConfigBean) {
    try {
      cloudConfigBean.tcp?.httpAppDnsURLs?.let {
        allNetConf.longLink.httpAppDns = it.toTypedArray()
      }
      cloudConfigBean.tcp?.backUpHttpAppDnsURLs?.let {
        allNetConf.longLink.bakHttpAppDns = it.toTypedArray()
      }
      info(logger, "updateTCPConfig success")
    } catch (e: Exception) {
      info(logger, "updateTCPConfig exception,the exception is ${e.message}")
    }
  }

  fun updateDNSConfig(cloudConfigBean: CloudConfigBean) {
    try {
      // Both intervals are copied only when the incoming dns section exists.
      if (cloudConfigBean.dns != null) {
        allNetConf?.dns?.maxInterval = cloudConfigBean.dns!!.maxInterval
        allNetConf?.dns?.minInterval = cloudConfigBean.dns!!.minInterval
        info(logger, "updateDNSConfig success,maxInterval is ${allNetConf?.dns?.maxInterval!!}," +
            "minInterval is ${allNetConf?.dns?.minInterval!!}")
      }
    } catch (e: Exception) {
      info(logger, "updateDNSConfig exception,the exception message is ${e.message}")
    }
  }

  fun updateCommon(cloudConfigBean: CloudConfigBean) {
    try {
      // The cached backup hosts are dropped on every call. The linkType copied here is separate
      // from the ConfigCenter value that channelType reads.
      backUpCacheHosts = null
      allNetConf?.cloudConfigBean?.reportOPResult = cloudConfigBean.reportOPResult
      allNetConf?.cloudConfigBean?.linkType = cloudConfigBean.linkType
      info(logger, "updateCommon success,linktype is ${allNetConf?.cloudConfigBean?.linkType}")
    } catch (e: Exception) {
      info(logger, "updateCommon exception，message is ${e.message}")
    }
  }

  fun updateHTTPConfig(cloudConfigBean: CloudConfigBean) {
    info(logger, "befor update allNetConf.shortLinkHttpHosts=" +
        allNetConf?.shortLinkHttpHosts?.joinToString())
    // The short-link hosts are replaced only when the proxy URL list is present; otherwise the old
    // hosts are kept.
    cloudConfigBean.http?.proxy?.shortLinkURLs?.let {
      allNetConf.shortLinkHttpHosts = it.toTypedArray()
      info(logger, "update allNetConf.shortLinkHttpHosts=" +
          allNetConf?.shortLinkHttpHosts?.joinToString())
    }

  }
}
