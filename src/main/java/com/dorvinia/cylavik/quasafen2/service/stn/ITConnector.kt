/*
 * Opens socket connections for a network source by gathering candidate proxy addresses and
 * connecting to many of them at once, then reports timing and outcome statistics. startConnect
 * resets state and hands off to connectWithLoops, which runs connect1Loop for round 1 and then
 * round 2, each round with a connect timeout scaled by its number. connect1Loop takes address
 * arrays from queryProxyList (memory cache, then disk cache, then router queries), keeps only new
 * type-1 addresses and connects to them concurrently through getConnection. onConn1Finish reorders
 * the router's address list and passes on only validated connections, and onConnAllFinish and
 * reportEndStat send the final report. State shared across these steps lives in the connected
 * flag, startTime, tcpAddrCount, the address set created for each call, and global flags on
 * ITHttpUtils that keep several events from being reported twice.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.model.NetTypeConf
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ConnPoolManager
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QueryValidator
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.RDStatUtils as ITRDStatUtils
import com.dorvinia.cylavik.quasafen.util.NetStateUtils
import com.dorvinia.cylavik.quasafen2.utils.NetUtil.logger
import com.dorvinia.cylavik.quasafen2.utils.NetUtil.now
import com.dorvinia.cylavik.rds.RdsAgentFactory
import com.dorvinia.myip.MyIpUtils
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The coroutine context supplied by the caller is the scope for the fire-and-forget launches in
 * startConnect and reportConnectSocketResult; mReport is the shared payload handed to every
 * statistics event.
 */
class ITConnector(
    override val coroutineContext: CoroutineContext,
    val netSource: NetSource,
    private var mReport: JSONObject
) : CoroutineScope {


    /**
     * Set inside the filter of the connection flow and read in its onCompletion, which may run on
     * different threads, so the write must be visible to the later read.
     */
    @Volatile
    private var connected = false

    /**
     * Recorded by startConnect; every elapsed and cost time in this class is measured from it.
     */
    private var startTime = 0L

    /**
     * Size of the in-memory proxy cache when connectWithLoops starts, reported later as the
     * address count in the transfer statistic.
     */
    private var tcpAddrCount = 0


    // 尝试用TCP Router 拉取代理地址列表
    private fun queryTcpRouter(): Flow<Array<InAddress>> {
        // Resolves each TCP router host by DNS, connects to every distinct resolved address with
        // round-1 timeout, and emits the proxy address array each validated connection returned.
        val tcpRouter = netSource.tcpRouter
        logger.info("EVENT_NET  queryTcpRouter just init, hosts = {}", tcpRouter.host.contentToString())
        // Concurrent set because flatMapMerge may run the dedupe filter for several resolved
        // addresses at once.
        val nonBlockingHashSet = ConcurrentSkipListSet<InAddress>()
        // Never updated, so each logged cost is the time since this flow was built, not since the
        // previous resolution.
        var next = now()
        return InAddress.resolveDNSMul(tcpRouter.host, tcpRouter.port, mReport)
            .onCompletion {
                logger.info("EVENT_NET,queryTcpRouter ${tcpRouter.host.contentToString()} dns completed")
            }
            .flatMapMerge { inAddr ->
                logger.info("EVENT_NET,queryTcpRouter {} resolved, cost is {}", inAddr.host, now() - next)
                flowOf(inAddr)
            }
            .filter { it.addIfTypeMatches(InAddress.DNS, nonBlockingHashSet) }
            .withIndex()
            .onEach { (index, inAddr) ->
                logger.info("EVENT_NET, queryTcpRouter index is {}, addr is {}", index, inAddr)
            }
            .flatMapMerge { (_, inAddr) ->
                flow {
                    // Each router address gets its own inner flow, so connections to different
                    // router addresses run concurrently and emit in completion order.
                    val conn = getConnection(1, inAddr)
                    // A failed or unvalidated router connection yields an empty array rather than
                    // an error, so the outer flows keep going.
                    emit(collectDnsResult(conn, inAddr))
                }
            }
    }

    fun startConnect(): Flow<Connection> {
        // 重置连接状态
        connected = false

        // 0. use cache myip
        val cacheMyIp: String? = MyIpUtils.getCacheMyIp()
        // A cached public IP is pushed to the RDS agent before any connection so later reports can
        // carry it.
        if (!cacheMyIp.isNullOrEmpty()) {
            logger.info("startConnect use cache myip")
            RdsAgentFactory.getRdsAgent()
                .setMyip(cacheMyIp)
        }

        launch { logger.info("EVENT_NET  startConnect launched") }
        // Must be set before connectWithLoops is collected, because onConn1Finish and
        // reportConnectSocketResult subtract it.
        startTime = now()
        logger.info("EVENT_NET  startConnect(),netSource.isTcpRouterFirst is " + netSource.isTcpRouterFirst())

        // The returned flow is cold: nothing connects until the caller collects it.
        return connectWithLoops(netSource.isTcpRouterFirst(), netSource.isConnSerial())
    }

    private fun InAddress.addIfTypeMatches(
        type: Int,
        set: MutableSet<InAddress>
    ): Boolean {
        // The && short-circuits, so the set is touched only for matching types; add returns false
        // for an address already seen, which drops duplicates.
        return this.type == type && set.add(this)
    }

    private fun onConn1Finish(conn: Connection, cacheHc: MutableSet<InAddress>): Boolean {
        // 清除缓存,下一次重新获取
        logger.info("EVENT_NET onConn1Finish state={}", conn.state)
        // A failed address is pushed to the end of the router's list and removed from the
        // per-round set.
        if (!conn.isConnected()) {
            netSource.tcpRouter.removeToLast(conn.address)
            cacheHc.remove(conn.address)
            return false
        }
        logger.info("EVENT_NET  connTime is " + conn.lastActiveTime)
        // A connection that succeeded but took 800 or more time units is still used, but its
        // address is demoted to the end of the list.
        if (conn.lastActiveTime >= 800) {
            netSource.tcpRouter.removeToLast(conn.address)
        }

        // Connected but not validated: rejected without being demoted or removed from the set.
        if (!conn.isValidated()) return false
        connected = true
        // 当前连接的地址
        netSource.tcpRouter.curAddr=conn.address
        val elapse: Long = now() - startTime
        val remote = conn.socket?.remoteAddress
        logger.info("EVENT_NET onConn1Finish success, connectTime={} remote={} ", elapse, remote)
        // Passes the enum ordinal of the address's origin as the connection type; reportEndStat
        // treats ordinals 0 and 1 specially when saving the network environment.
        reportConnectSocketResult(
            conn.address.from.ordinal,
            1
        )
        return true

    }

    private fun onConnAllFinish(cacheHc: MutableSet<InAddress>) {
        logger.info("EVENT_NET onConnAllFinish connected={}, cacheHcSize={}", connected, cacheHc.size)
        // Runs once, when the whole connection flow completes or is cut short by take; a single
        // accepted connection is enough to skip the failure report.
        if (!connected) {// 未连接上
            reportConnectSocketResult(-1, 3)
        } else {
            netSource.tcpRouter.saveProxyAddress()
        }
    }

    suspend fun getConnection(roundType: Int, address: InAddress): Connection {
        logger.info("EVENT_NET getConnection just init, addr={}", address)
        // Connecting to an address taken from the disk cache counts as a retry in a global counter
        // that reportEndStat resets after success.
        if (netSource.tcpRouter.mDiskAddress.contains(address)) {
            ITHttpUtils.retryCount++
            logger.info("EVENT_NET  retryCount is " + ITHttpUtils.retryCount)
        }
        val connection =
            Connection(address, netSource.tcpRouter.timeout.toLong() * roundType)
        var connfailed = 0
        try {
            connection.connSocket() // 挂起直到建立连接
        } catch (e: CancellationException) {
            logger.info("EVENT_NET connect cancel, addr=" + address + ",status=1")
            connection.close()
            connfailed = 1
        } catch (e: Exception) {
            logger.info("EVENT_NET,connect error, addr=" + address + "!,status=1", e.message)
            logger.warn("connect error", e)
            // Kept on the address so the statistics events below can include it.
            address.errMsg = e.toString()
            connection.close()
            connfailed = 1
        }
        val completionTime = now() - connection.connectStartTime
        // Stores how long the attempt took, success or not; onConn1Finish compares this value with
        // its 800 limit.
        connection.lastActiveTime = completionTime
        var hostAddress = address.addr.hostAddress
        val index = netSource.tcpRouter.getInAddrInPos(address)
        // Type-1 addresses are proxies and get a registration event with their position in the
        // router list; all others are router addresses and feed the DNS and router statistics.
        if (address.type == 1) {
            logger.info("EVENT_NET  index is $index")
            ITRDStatUtils.postEventProxyReg(
                mReport, address.hostType,
                hostAddress, index,
                address.port,
                address.ver, completionTime, address.rdsTcpRcode,
                address.connId,
                address.errMsg
            )
        } else {
            // The DNS success result is sent only once per process, and only for successful
            // connections to addresses that came from the TCP path.
            if (ITHttpUtils.mReportDNSError) {
                logger.info("quasafen,already report dns")
            } else {
                if (address.from == InAddress.From.TCP) {
                    if (connfailed == 0) {
                        ITRDStatUtils
                            .postEventDnsResult(
                                mReport, 0, address.resolveType,
                                0, address.resolveTime, ITRDStatUtils.httpDNSFirst
                            )
                        ITHttpUtils.mReportDNSError = true
                    }
                }
            }
            ITHttpUtils.mTCPAppdnsTime = completionTime
            ITRDStatUtils.postEventTcpRouter(
                mReport, hostAddress,
                address.port,
                completionTime, address.proxyList?.joinToString(), address.rdsTcpRcode,
                address.errMsg
            )
            // On success the app-DNS status is reported once; on failure only a flag is set, and
            // reportEndStat sends the failure event later.
            if (ITHttpUtils.mReportTCP) {
                logger.info("quasafen,already report tcp appdns")
            } else {
                if (address.rdsTcpRcode == 0) {
                    ITRDStatUtils.postEventAppdnsStatus(
                        mReport, 0, 0,
                        completionTime, ITRDStatUtils.httpDNSFirst
                    )
                    ITHttpUtils.mReportTCP = true
                    ITHttpUtils.mTCPAppdnsFailure = false
                } else {
                    ITHttpUtils.mTCPAppdnsFailure = true
                }
            }

        }
        // Always returns the connection, failed or not; callers decide by its state.
        return connection
    }

    private fun collectDnsResult(conn: Connection, params: InAddress): Array<InAddress> {
        if (!conn.isValidated()) {
            return InAddress.EMPTY_ADDR
        }
        // Assumes a validated connection carries a QueryValidator with a non-null address array.
        val incoming = conn.validator as QueryValidator
        val result = incoming.addr!!

        // Only a non-empty answer caches the router's own resolved address under its host for
        // later DNS lookups.
        if (result.isNotEmpty()) {
            logger.info("EVENT_NET the dns type is {},inaddress is {}", params.resolveType, params)
            InAddress.saveDNSCacheList(
                params.host, arrayOf(
                    params.addr
                )
            )
        }
        return result
    }



     private fun queryHttpRouter(
        httpRouter: Array<String>,
        proxyExpire: Boolean
    ): Flow<Array<InAddress>> {
        logger.info("EVENT_NET queryHttpRouter just init, hosts={}", httpRouter.contentToString())
        // Stays at -1 in this method; it is only read for the completion log.
        val type = AtomicInteger(-1)
        return httpRouter.asFlow()
            .withIndex()
            .onEach {
                logger.info("EVENT_NET queryHttpRouter ${it.value} host start ready to init queryHttpRouter")
            }
            .flatMapMerge { (index, host) ->
                logger.info("BDNS EVENT_NET  curhost is $host $index $proxyExpire")
                emptyFlow<Array<InAddress>>()
            }.onCompletion {
                logger.info(
                    "EVENT_NET queryHttpRouter {} completed, type is {}, proxyExpire is {}",
                    httpRouter.contentToString(), type.get(), proxyExpire
                )
            }
    }

    /**
     * Priority order: in-memory proxy cache, then disk cache, then live router queries; the first
     * non-empty cache returns at once and no router is queried.
     */
    private fun queryProxyList(proxyExpire: Boolean): Flow<Array<InAddress>> {
        val httpDNS: Array<String>
        val bakHttpDNS: Array<String>
        val typeConf: NetTypeConf = netSource.getTypeConf()
        logger.info("EVENT_NET  httpDNS is {}", typeConf.toString())
        httpDNS = if (typeConf.httpRouter) {
            netSource.getHttpRouter()
        } else {
            emptyArray()
        }
        logger.info("EVENT_NET  httpDNS is {}", httpDNS.joinToString())
        bakHttpDNS = if (typeConf.httpBakRouter) {
            // A missing backup list is treated as empty.
            netSource.getHttpRouterBak() ?: emptyArray()
        } else {
            emptyArray()
        }

        logger.info("EVENT_NET  bakHttpDNS is {}", bakHttpDNS.joinToString())

        val cacheProxyList = netSource.tcpRouter.getAddrsArray()
        if (cacheProxyList.isNotEmpty()) {
            logger.info(
                "EVENT_NET  use cache proxy,cache proxy size is " + cacheProxyList.size + ", memory cache hc is {}",
                cacheProxyList.joinToString()
            )
            return flowOf(cacheProxyList)
        }

        val diskProxyList = netSource.tcpRouter.getDiskAddrArray()
        if (diskProxyList.isNotEmpty()) {
            logger.info(
                "EVENT_NET  use disk proxy,cache proxy size is " + diskProxyList.size + ",disk cache hc is {}",
                diskProxyList.joinToString()
            )
            return flowOf(diskProxyList)
        }

        // 按优先级先后查询 TCP Router 与 HTTP Router, 最后查询备份 HTTP Router
        val firstFlow = if (proxyExpire) {
            if (typeConf.tcpRouter) queryTcpRouter() else emptyFlow()
        } else {
            queryHttpRouter(httpDNS, false)
        }
        val secondFlow = if (!proxyExpire) {
            if (typeConf.tcpRouter) queryTcpRouter() else emptyFlow()
        } else {
            queryHttpRouter(httpDNS, false)
        }
        val backHttpFlow = queryHttpRouter(bakHttpDNS, true)
        // Each onCompletion starts the next source only after the previous one completes, so the
        // three sources run one after another, not in parallel.
        return firstFlow.onCompletion {
            emitAll(secondFlow)
        }.onCompletion {
            emitAll(backHttpFlow)
        }
    }


    /**
     * 每个proxyList 中的地址并发去连接
     */
    private fun connect1Loop(
        roundType: Int,
        proxyExpire: Boolean,
        cacheHc: MutableSet<InAddress>
    ): Flow<Connection> {
        logger.info("connect1Loop tcpFirst={}", proxyExpire)
        // The same set is shared across both rounds; clearing it lets round 2 retry addresses
        // round 1 already tried.
        cacheHc.clear()
        val addrFlow = queryProxyList(proxyExpire)
            .flatMapMerge { addrArray -> // 保存代理IP
                netSource.tcpRouter.saveDiskProxyList(addrArray)
                // Every fetched array is persisted to disk before its addresses are tried, so a
                // later start can use the disk-cache branch of queryProxyList.
                addrArray.asFlow()
            }

        return addrFlow.filter { newAddr ->
                newAddr.addIfTypeMatches(1, cacheHc)
            }.takeWhile {
                cacheHc.contains(it)
            }.withIndex()
            .onEach { (index, newAddr) ->
                logger.info("EVENT_NET  onEach inaddr is {},index is {}", newAddr, index)
            }.flatMapMerge { (_, inAddr) ->
                flow<Connection> {
                    emit(getConnection(roundType, inAddr))
                }
            }
    }

    private
    fun connectWithLoops(
        tcpFirst: Boolean,
        connSerial: Boolean
    ): Flow<Connection> {
        // Records the serial-or-concurrent setting and the TCP-first choice for the statistics
        // layer before any event is posted.
        ITRDStatUtils.isConcurrent = !connSerial; ITRDStatUtils.initConf(!tcpFirst)

        tcpAddrCount = netSource.tcpRouter.getAddrsArray().size
        val proxyAddrSet = ConcurrentSkipListSet<InAddress>()

        // flatMapConcat makes round 2 start only after every round-1 connection has finished, and
        // take stops both rounds once the connection pool's maximum number of accepted connections
        // is reached.
        return (1..2).asFlow()
            .flatMapConcat { roundType ->
                connect1Loop(roundType, tcpFirst, proxyAddrSet)
            }
            .filter { connection ->
                onConn1Finish(connection, proxyAddrSet)
            }.take(ConnPoolManager.maxConnCount())
            .onCompletion {
                onConnAllFinish(proxyAddrSet)
            }
    }

    // 上报连接结果
    private fun reportConnectSocketResult(
        conType: Int,
        status: Int
    ) {
        // Cost is captured before launching, so the delay in starting the coroutine does not
        // inflate the reported time.
        val costTime: Long = now() - startTime
        launch { reportEndStat(conType, status, costTime) }
    }

    suspend fun reportEndStat(
        conType: Int, status: Int, costTime: Long
    ): Int {
        var netstat = 0
        // Maps the outcome to a status: 0 for success, 1001 with no network, 1002 when the network
        // answers a 3-second ping, and 1 otherwise.
        if (status == 1) { // 连接成功
            netstat = 0
        } else if (!ConnectivityUtils.isConnect(ApplicationContext.getContext())) { // 无网络
            netstat = 1001
        } else if (NetStateUtils.ping("www.baidu.com", 3000)) {// 网络可用但是无IP可用
            netstat = 1002
            ITRDStatUtils
                .postEventBadNetwork(mReport)
        } else { // 网络不可用
            netstat = 1
        }

        logger.info("quasafen,reportEndStat(),the cost is {}", costTime)
        // Sends pending failure events collected during connection, each guarded by a flag so it
        // is reported at most once per process.
        if (ITHttpUtils.mHttpAppdnsFailure && !ITHttpUtils.mReportHttp) {
            ITRDStatUtils.postEventAppdnsStatus(
                mReport, 1, 1,
                ITHttpUtils.mHttpAPPDnsTime, ITRDStatUtils.httpDNSFirst
            )
            ITHttpUtils.mReportHttp = true
        }

        // 上报DNS解析失败埋点
        if (!ITHttpUtils.mReportDNSError) {
            // When only the backup HTTP router is in use, the DNS failure event is not sent.
            if (netSource.onlyBackHttp()) {
                logger.info("EVENT_NET,onlyBackHttp")
            } else {
                if (ITHttpUtils.mDNSResolveFailure && ITHttpUtils.mTCPAppnds) {
                    logger.info("EVENT_NET", "ITHttpUtils.mDNSResolveFailure")
                    ITRDStatUtils.postEventDnsResult(
                        mReport, 0, -1,
                        1, ITHttpUtils.mDNSResolveTime, ITRDStatUtils.httpDNSFirst
                    )

                    ITHttpUtils.mReportDNSError = true
                }
            }

        }


        // 上报TCP解析失败埋点
        if (ITHttpUtils.mTCPAppdnsFailure && !ITHttpUtils.mReportTCP) {

            ITRDStatUtils.postEventAppdnsStatus(
                mReport, 0, 1,
                ITHttpUtils.mTCPAppdnsTime, ITRDStatUtils.httpDNSFirst
            )

            ITHttpUtils.mReportTCP = true
        }
        // 上报备份HTTP解析失败埋点
        if (ITHttpUtils.mBackHttpAppdnsFailure && !ITHttpUtils.mReportBackHttp) {

            ITRDStatUtils
                .postEventAppdnsStatus(
                    mReport, 2, 1, ITHttpUtils.mBackHttpAppDnsTime, ITRDStatUtils.httpDNSFirst
                )

            ITHttpUtils.mReportBackHttp = true
        }
        // 连接成功重置重试次数
        if (netstat == 0) {
            // Only a successful connection clears the retry counter incremented in getConnection.
            ITHttpUtils.retryCount = 0
        }


        ITRDStatUtils.postEventTransStat(
            mReport, tcpAddrCount,
            0, costTime, netstat, conType
        )
        // For successful connections whose type is 0 or 1, saves that type with a timestamp: a
        // stored cacheTime of 0 means none exists yet, so the current time is saved; otherwise the
        // existing time is kept.
        if (status == 1 && (conType == 0 || conType == 1)) {
            val result = ITHttpUtils.netWorkEnvironMentConf
            if (result.cacheTime == 0L) {
                logger.info(
                    "EVENT_NET  the first time is " + now() + ",the conType is " + conType
                        + ",the networktype is " + ConnectivityUtils.getCurrentNetworkType()
                )
                if (conType == 0) {
                    ITHttpUtils.saveNetWorkEnvironMentConf(0, now())
                } else {
                    ITHttpUtils.saveNetWorkEnvironMentConf(1, now())
                }

            } else {
                logger.info(
                    "EVENT_NET"
                            + "  save contype，the conType is " + conType + ",the time is " + result.cacheTime
                            + ",the networktype is " + ConnectivityUtils.getCurrentNetworkType()
                            + " "
                )
                if (conType == 0) {
                    ITHttpUtils.saveNetWorkEnvironMentConf(0, result.cacheTime)
                } else {
                    ITHttpUtils.saveNetWorkEnvironMentConf(1, result.cacheTime)
                }
            }
        }


        // Returns the status computed above, 0 for success.
        return netstat
    }
}
