/*
 * Builds network telemetry events for the socket layer and hands them to RDSAgent. Most postEvent*
 * methods start from getEventJsonObject, which copies only the caller's transactionId, then add
 * their own fields and call postEvent(String, JSONObject). That method adds the current network
 * type and forwards the serialized JSON to RDSAgent on an IO coroutine. The flags httpDNSFirst,
 * isConcurrent and isConcurrentDNS are shared state that several events copy when they are built.
 * If building an event throws, most methods log a warning and post an EVENT_ERROR_EVENT_EXPECTION
 * event that names the event which failed.
 */
package com.dorvinia.socket.network.util

import android.content.Context
import com.zentezo.component.basetool.network.ConnectivityUtils
import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.socket.network.util.NetUtil.getLogger
import com.dorvinia.socket.network.util.NetUtil.info
import com.dorvinia.socket.network.util.NetUtil.warn
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 埋点上报工具
 */
object RDStatUtils {
    //运行 code，err code 都是-1
    const val RDS_NET_ERR = -1
    //connection error error code
    const val RDS_NET_TCP_RCODE_CONN_ERR = 1
    //NET 类型下没有网络
    const val NET_ERR_CODE_UNREACHABLE = 1001
    // 是否是 http 优先
    var httpDNSFirst = true
    // 是否并发
    var isConcurrent = true
    // 是否是 httpDns 并发
    var isConcurrentDNS = true
    /**
     * Each event constant below is passed unchanged to RDSAgent as the event name, so changing a
     * value changes the name that is reported. This one is posted by postSocketConnEvent.
     */
    const val EVENT_NET_TCP_SOCKET_CONN = "EVENT_NET_TCP_SOCKET_CONN"
    // push 相关事件
    const val EVENT_NET_PUSH = "EVENT_NET_PUSH"
    // 接入
    const val EVENT_NET_REACHABILITY_ACCESS = "EVENT_NET_REACHABILITY_ACCESS"
    // 丢失
    const val EVENT_NET_REACHABILITY_LOST = "EVENT_NET_REACHABILITY_LOST"
    /**
     * Posted by postEventHttpRespState, which takes an explicit transactionId rather than reading
     * one through getEventJsonObject.
     */
    private const val EVENT_NET_CHANNELTYPE_HTTP = "EVENT_NET_CHANNELTYPE_HTTP"
    // 服务生命周期
    private const val EVENT_NET_SVC_LIFE = "EVENT_NET_SVC_LIFE"
    /**
     * Posted by postEventTransStat. Besides the transfer figures, this event records the three
     * shared flags as they stand when it is built.
     */
    private const val EVENT_NET_TRANS_END_STAT = "EVENT_NET_TRANS_END_STAT"
    // 首个响应延迟。
    private const val EVENT_NET_FIRST_RESPONSE = "EVENT_NET_FIRST_RESPONSE"
    /**
     * Posted by postEventOpState, which reports its cmdId under the key "op".
     */
    private const val EVENT_NET_OP_RESULT = "EVENT_NET_OP_RESULT"
    /**
     * Posted by postEventProxyDisconn, and postEventProxyReg posts the channel registration event
     * on the next line.
     */
    private const val EVENT_NET_TCP_APPSERVER_DISCONN = "EVENT_NET_TCP_APPSERVER_DISCONN"
    private const val EVENT_NET_TCP_CHANNEL_REGIST = "EVENT_NET_TCP_CHANNEL_REGIST"
    /**
     * postEventHttpRouter picks this constant or the backup constant on the next line from its bak
     * argument.
     */
    private const val EVENT_NET_HTTP_APPDNS = "EVENT_NET_HTTP_APPDNS"
    private const val EVENT_NET_HTTP_BACKUP_APPDNS = "EVENT_NET_HTTP_BACKUP_APPDNS"
    /**
     * Posted by postEventHttpDns, which also records isConcurrentDNS.
     */
    private const val EVENT_NET_HTTP_DNSPOD = "EVENT_NET_HTTP_DNSPOD"
    private const val EVENT_NET_HTTP_END = "EVENT_NET_HTTP_END"
    private const val EVENT_NET_TCP_APPDNS = "EVENT_NET_TCP_APPDNS"
    /**
     * Carries failures that happen while another event is being built. Its payload holds the
     * failing eventId and the exception message.
     */
    private const val EVENT_ERROR_EVENT_EXPECTION = "EVENT_ERROR_EVENT_EXPECTION"
    const val EVENT_SUPPORT_LIBRARY_INFO = "EVENT_SUPPORT_LIBRARY_INFO"
    const val EVENT_NET_BROADCAST_EXCEPTION = "EVENT_NET_BROADCAST_EXCEPTION"
    /**
     * Posted by postEventDispatchCenterRequest, which builds from an empty object and gets its
     * transactionId as a parameter.
     */
    private const val EVENT_NET_DISPATCH_CENTER_REQUEST = "EVENT_NET_DISPATCH_CENTER_REQUEST"
    /**
     * Posted by postEventBadNetwork with the caller's JSON passed through unchanged, apart from
     * the "network" key that postEvent adds.
     */
    private const val EVENT_NET_BADNETWORK = "EVENT_NET_BADNETWORK"
    const val EVENT_NET_RESOLVE_TEST = "EVENT_NET_RESOLVE_TEST"
    /**
     * Posted by postEventAppdnsStatus, and the next line's weak-status event is posted by
     * postWeakStatusEvent.
     */
    const val EVENT_NET_APPDNS_STATUS = "EVENT_NET_APPDNS_STATUS"
    const val EVENT_NET_WEAK_STATUS = "EVENT_NET_WEAK_STATUS"
    private const val EVENT_NET_WEBSOCKET_CONN = "EVENT_NET_WEBSOCKET_CONN"
    private const val EVENT_NET_WEBSOCKET_END = "EVENT_NET_WEBSOCKET_END"
    /**
     * Two methods share this id with different payloads. postEventDNSResolve sends a map through a
     * callback, and postEventDnsResult sends JSON built through postEvent.
     */
    const val EVENT_NET_DNS_RESOLVE = "EVENT_NET_DNS_RESOLVE"

    const val EVENT_NET_RESOLVE_CACHE = "EVENT_NET_RESOLVE_CACHE"

    const val EVENT_NET_RESOLVE_CORRECTION = "EVENT_NET_RESOLVE_CORRECTION"

    const val EVENT_NET_FOREGROUND = "EVENT_NET_FOREGROUND"

    const val EVENT_NET_CHECK = "EVENT_NET_CHECK"

    /**
     * 处理 http 失败，但是 network 未连接的情况下 不需要打印 -1。
     */
    private fun getCodeFromNetworkIsConnect(code: Int): Int {
        // Remaps the two generic failure codes when the device has no connection, so that the
        // report can tell "offline" apart from a real connect error. For example, -1 while offline
        // gives 1001, 1 while online stays 1, and 500 stays 500 without any connectivity check.
        var retCode = code
        //-1 or 1 and netWorkUnConnect then NetErrCodeUnreachable
        if (retCode == RDS_NET_ERR || retCode == RDS_NET_TCP_RCODE_CONN_ERR) {
            // The connectivity check runs only for -1 and 1, so other codes never pay for it.
            if (!ConnectivityUtils.isConnect(ApplicationUtils.context)) {
                retCode = NET_ERR_CODE_UNREACHABLE
            }
        }
        return retCode
    }

    /**
     * Catches exceptions thrown inside coroutines launched by postEvent and only logs them, so a
     * failure inside RDSAgent does not propagate out of the coroutine.
     */
    val mCoHandler: CoroutineExceptionHandler = object :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            LogUtils.error("CoroutineUtils Exception:", exception)
        }
    }
    /**
     * This context is shared by every postEvent scope. SupervisorJob keeps one failed child from
     * cancelling the shared job, which would otherwise stop every later event from launching.
     */
    val coroutineContext: CoroutineContext = SupervisorJob() + mCoHandler


    /**
     * 发现底层 transactionId -1 不埋点
     */
    private fun getEventJsonObject(json: JSONObject?): JSONObject {
        // Always returns a new object and never the caller's, so the fields each method adds do
        // not touch its input.
        val jsonObject = JSONObject()
        try {
            // A null json, a missing key, or a stored value of -1 all produce an empty object. For
            // example, {"transactionId":42,"x":1} becomes {"transactionId":42}, and every other
            // key is dropped.
            json?.let {
                val transactionId = it.optLong("transactionId", -1)
                if (transactionId != -1L) {
                    jsonObject.put("transactionId", transactionId)
                }
            }
        } catch (e: Exception) {
            warn(getLogger(), "getEventJsonObject", e)
        }
        return jsonObject
    }


    @JvmStatic
    fun postEventNetCheck(json: JSONObject) {
        try {
            // The caller's own object is posted. postEvent later adds "network" to that same
            // instance on an IO thread.
            postEvent(EVENT_NET_CHECK, json)
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_CHECK, e.message)
        }
    }

    @JvmStatic
    fun postEventPingCheck(task: String?, id: Long?, host: String?, protocol: String, vendor: String, resource_type: String, max_delay: Float, min_delay: Float, mean_delay: Float, median_delay: Float, tp25_delay: Float, tp75_delay: Float, delay_jitter: Float, loss: Float) {
        try {
            // This method starts from null, so there is never a transactionId. With org.json,
            // putting a null value removes the key, so a null task, id or host is simply absent.
            postEvent(EVENT_NET_CHECK, getEventJsonObject(null).apply {
                put("task", task)
                put("id", id)
                put("host", host)
                put("protocol", protocol)
                put("vendor", vendor)
                put("resource_type", resource_type)
                put("max_delay", max_delay)
                put("min_delay", min_delay)
                put("mean_delay", mean_delay)
                put("median_delay", median_delay)
                put("tp25_delay", tp25_delay)
                put("tp75_delay", tp75_delay)
                put("delay_jitter", delay_jitter)
                put("loss", loss)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_CHECK, e.message)
        }
    }

    /**
     * Builds from an empty object, so there is no transactionId. org.json rejects a NaN or
     * infinite double, which sends the call to the catch block. That catch reports
     * EVENT_ERROR_EVENT_EXPECTION itself as the failing eventId.
     */
    fun postEventDnsProbe(domain: String, ip: String, test_type: String, test_port: String, avg_cost: Double, std_dev_cost: Double, score: Double) {
        try {
            val obj = JSONObject()
            obj.put("domain", domain)
            obj.put("ip", ip)
            obj.put("test_type", test_type)
            obj.put("test_port", test_port)
            obj.put("avg_cost", avg_cost)
            obj.put("std_dev_cost", std_dev_cost)
            obj.put("score", score)
            postEvent(EVENT_NET_RESOLVE_TEST, obj)
        } catch (e: Exception) {
            warn(getLogger(), "postEventDnsProbe", e)
            postEventErrorEventExpection(EVENT_ERROR_EVENT_EXPECTION, e.message)
        }
    }


    /**
     * Service lifecycle report with no transactionId, because the object is seeded from null.
     */
    fun postEventSvcState(connected: Boolean, cost: Long) {
        try {
            postEvent(EVENT_NET_SVC_LIFE, getEventJsonObject(null).apply {
                put("connected", connected)
                put("cost", cost)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_SVC_LIFE, e.message)
        }
    }

    fun postEventNetAccess(json: JSONObject?, connId: Int, network: String?) {
        try {
            // Adds connId and the caller-supplied network string on top of the copied
            // transactionId.
            postEvent(EVENT_NET_REACHABILITY_ACCESS, getEventJsonObject(json).apply {
                put("connId", connId)
                put("network", network)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_REACHABILITY_ACCESS, e.message)
        }
    }

    fun postEventNetLost(json: JSONObject?, connId: Int, cost: Int) {
        try {
            // Same shape as the access event, except that it carries cost instead of network.
            postEvent(EVENT_NET_REACHABILITY_LOST, getEventJsonObject(json).apply {
                put("connId", connId)
                put("cost", cost)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_REACHABILITY_LOST, e.message)
        }
    }

    fun postEventDNSResolve(status: Int, target: String, domain: String, model: String, content: String, resultIPs: String, startTime: Long, endTime: Long, cost: Long, errMsg: String,ipVersion: String) {
        // Skips postEvent. There is no coroutine hop, no "network" field and no try/catch here,
        // and the map holds the values the parameters had at call time. When RDSAgent calls get()
        // is decided by RDSAgent.
        RDSAgent.postEvent(EVENT_NET_DNS_RESOLVE, object : RDSAgent.ReceiveMapParamsCallback {
            override fun get(): Map<String, Any>? {
                return mapOf(
                    "status" to status,
                    "target" to target,
                    "domain" to domain,
                    "model" to model,
                    "content" to content,
                    "resultIPs" to resultIPs,
                    "startTime" to startTime,
                    "endTime" to endTime,
                    "cost" to cost,
                    "errMsg" to errMsg,
                    "ipVersion" to ipVersion
                )
            }
        })
    }

    fun postEventNetResolveCache(
            domain: String?,
            status: Int,
            model: String,
            result: String,
            cost: Long,
            carrier: String
    ) {
        try {
            // Starts from a fresh object, so no transactionId is attached. A null domain drops the
            // "domain" key.
            postEvent(EVENT_NET_RESOLVE_CACHE, JSONObject().apply {
                put("domain", domain)
                put("status", status)
                put("model", model)
                put("result", result)
                put("cost", cost)
                put("carrier", carrier)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventNetResolveCache", e)
            postEventErrorEventExpection(EVENT_NET_RESOLVE_CACHE, e.message)
        }
    }

    fun postEventNetResolveCorrection(domain: String?, status: Int, result: String, cost: Long) {
        try {
            // Same pattern as the cache event: an empty base object and four fields, with a null
            // domain omitted.
            postEvent(EVENT_NET_RESOLVE_CORRECTION, JSONObject().apply {
                put("domain", domain)
                put("status", status)
                put("result", result)
                put("cost", cost)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventNetResolveCorrection", e)
            postEventErrorEventExpection(EVENT_NET_RESOLVE_CORRECTION, e.message)
        }
    }

    fun postEventNetForeground(json: JSONObject?, isForeground: Boolean) {
        try {
            // Reports a foreground/background change, tagged with the caller's transactionId when
            // one is present.
            postEvent(EVENT_NET_FOREGROUND, getEventJsonObject(json).apply {
                put("isForeground", isForeground)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventNetForeground", e)
            postEventErrorEventExpection(EVENT_NET_FOREGROUND, e.message)
        }
    }

    fun postEventFirstRsp(json: JSONObject?, time: Long, cost: Int) {
        try {
            // Reports the first-response timing. time and cost are passed through exactly as the
            // caller gives them.
            postEvent(EVENT_NET_FIRST_RESPONSE, getEventJsonObject(json).apply {
                put("time", time)
                put("cost", cost)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventFirstRsp", e)
            postEventErrorEventExpection(EVENT_NET_FIRST_RESPONSE, e.message)
        }
    }

    fun postEventTransStat(json: JSONObject?, hcCache: Int, dnsCache: Int, cost: Long, rcode: Int, conType: Int) {
        try {
            // The flag values are read while the object is built on the caller's thread, so a
            // later initConf call does not change an event that is already built.
            postEvent(EVENT_NET_TRANS_END_STAT, getEventJsonObject(json).apply {
                put("hcCache", hcCache)
                put("dnsCache", dnsCache)
                put("cost", cost)
                put("conType", conType)
                // A -1 or 1 rcode becomes 1001 when the device is offline, through
                // getCodeFromNetworkIsConnect.
                put("rcode", getCodeFromNetworkIsConnect(rcode))
                put("httpFirst", httpDNSFirst)
                put("isConcurrentDNS", isConcurrentDNS)
                put("isConcurrent", isConcurrent)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_TRANS_END_STAT, e.message)
        }
    }

    fun postEventOpState(json: JSONObject?, cmdId: Int, status: Int, errType: Int, errCode: Int, totalCost: Long, transferCost: Long, queueCost: Long, sendCost: Long, recvCost: Long, sendSize: Int, recvSize: Int, sendSpeed: Long, recvSpeed: Long, cryptCost: Long) {
        try {
            // Every parameter is copied unchanged. The only rename is cmdId, which is stored as
            // "op".
            postEvent(EVENT_NET_OP_RESULT, getEventJsonObject(json).apply {
                put("op", cmdId)
                put("status", status)
                put("errType", errType)
                put("errCode", errCode)
                put("totalCost", totalCost)
                put("transferCost", transferCost)
                put("queueCost", queueCost)
                put("sendCost", sendCost)
                put("recvCost", recvCost)
                put("sendSize", sendSize)
                put("recvSize", recvSize)
                put("sendSpeed", sendSpeed)
                put("recvSpeed", recvSpeed)
                put("cryptCost", cryptCost)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventOpState", e)
            postEventErrorEventExpection(EVENT_NET_OP_RESULT, e.message)
        }
    }

    /** One DNS result of the long link's TCP router: which resolver answered (type), status and cost. */
    fun postEventDnsResult(json: JSONObject?, type: Int, resolveType: Int, status: Int, cost: Long, httpFirst: Boolean) {
        try {
            // Shares its event id with postEventDNSResolve. httpFirst here comes from the
            // parameter, not from the httpDNSFirst field.
            postEvent(EVENT_NET_DNS_RESOLVE, getEventJsonObject(json).apply {
                put("type", type)
                put("resolveType", resolveType)
                put("status", status)
                put("cost", cost)
                put("httpFirst", httpFirst)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventDnsResult", e)
            postEventErrorEventExpection(EVENT_NET_DNS_RESOLVE, e.message)
        }
    }

    fun postEventProxyDisconn(json: JSONObject?, hostType: Int, host: String?, port: Int, pver: Int, cost: Long, reason: String?) {
        try {
            // Reports an app-server disconnect. Null host or reason keys are omitted by org.json.
            postEvent(EVENT_NET_TCP_APPSERVER_DISCONN, getEventJsonObject(json).apply {
                put("hostType", hostType)
                put("host", host)
                put("port", port)
                put("pver", pver)
                put("cost", cost)
                put("reason", reason)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventProxyDisconn", e)
            postEventErrorEventExpection(EVENT_NET_TCP_APPSERVER_DISCONN, e.message)
        }
    }

    fun postEventProxyReg(json: JSONObject?, hostType: Int, host: String?, index: Int, port: Int, pver: Int, cost: Long, rcode: Int, connectionId: Long, errMsg: String?) {
        try {
            // Reports a channel registration attempt. It stores connectionId as a Long and remaps
            // rcode as in postEventTransStat.
            postEvent(EVENT_NET_TCP_CHANNEL_REGIST, getEventJsonObject(json).apply {
                put("hostType", hostType)
                put("host", host)
                put("index", index)
                put("port", port)
                put("pver", pver)
                put("cost", cost)
                put("rcode", getCodeFromNetworkIsConnect(rcode))
                put("connectionId", connectionId)
                put("errMsg", errMsg)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventProxyReg", e)
            postEventErrorEventExpection(EVENT_NET_TCP_CHANNEL_REGIST, e.message)
        }
    }

    fun postEventAppdnsStatus(json: JSONObject?, type: Int, status: Int, cost: Long, httpFirst: Boolean) {
        try {
            // Like postEventDnsResult, this takes httpFirst as a parameter instead of reading the
            // shared flag.
            postEvent(EVENT_NET_APPDNS_STATUS, getEventJsonObject(json).apply {
                put("type", type)
                put("status", status)
                put("cost", cost)
                put("httpFirst", httpFirst)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventAppdnStatus", e)
            postEventErrorEventExpection(EVENT_NET_APPDNS_STATUS, e.message)
        }
    }

    fun postEventHttpRouter(json: JSONObject?, bak: Boolean, url: String?, params: String?, statusCode: Int, cryptoLen: Int, content: String?, cost: Long, decryptCost: Long, errMsg: String?) {
        try {
            // The same bak choice is repeated in the catch block, so the error event names
            // whichever event was being built.
            postEvent(if (bak) EVENT_NET_HTTP_BACKUP_APPDNS else EVENT_NET_HTTP_APPDNS, getEventJsonObject(json).apply {
                put("url", url)
                put("params", params)
                // An HTTP statusCode of -1 or 1 is remapped to 1001 while the device is offline.
                // Other status codes pass through unchanged.
                put("statusCode", getCodeFromNetworkIsConnect(statusCode))
                put("cryptoLen", cryptoLen)
                put("content", content)
                put("cost", cost)
                put("decryptCost", decryptCost)
                put("httpFirst", httpDNSFirst)
                put("isConcurrent", isConcurrent)
                put("errMsg", errMsg)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventHttpRouter", e)
            postEventErrorEventExpection(if (bak) EVENT_NET_HTTP_BACKUP_APPDNS else EVENT_NET_HTTP_APPDNS, e.message)
        }
    }

    fun postEventTcpRouter(json: JSONObject?, host: String?, port: Int, cost: Long, content: String?, rcode: Int, errMsg: String?) {
        try {
            // TCP router result. It records httpDNSFirst and isConcurrent but not isConcurrentDNS.
            postEvent(EVENT_NET_TCP_APPDNS, getEventJsonObject(json).apply {
                put("host", host)
                put("port", port)
                put("cost", cost)
                put("content", content)
                // rcode goes through the same offline remapping as the other rcode and statusCode
                // fields.
                put("rcode", getCodeFromNetworkIsConnect(rcode))
                put("errMsg", errMsg)
                put("httpFirst", httpDNSFirst)
                put("isConcurrent", isConcurrent)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTcpRouter", e)
            postEventErrorEventExpection(EVENT_NET_TCP_APPDNS, e.message)
        }
    }

    fun postEventHttpDns(json: JSONObject?, errMsg: String?, url: String?, statusCode: Int, content: String?, cost: Long) {
        try {
            // Only this event records isConcurrentDNS without the other two flags.
            postEvent(EVENT_NET_HTTP_DNSPOD, getEventJsonObject(json).apply {
                put("url", url)
                // statusCode is remapped with the same -1 or 1 offline rule.
                put("statusCode", getCodeFromNetworkIsConnect(statusCode))
                put("content", content)
                put("cost", cost)
                put("errMsg", errMsg)
                put("isConcurrentDNS", isConcurrentDNS)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventHttpDns", e)
            postEventErrorEventExpection(EVENT_NET_HTTP_DNSPOD, e.message)
        }
    }

    /**
     * Every other method's catch ends up here. It reports the failing event id and message as its
     * own event.
     */
    fun postEventErrorEventExpection(eventId: String, errMsg: String?) {
        try {
            val obj = JSONObject()
            obj.put("eventId", eventId)
            obj.put("errMsg", errMsg)
            postEvent(EVENT_ERROR_EVENT_EXPECTION, obj)
        } catch (e: Exception) {
            // This catch only logs and does not post again, so a failure here cannot loop back
            // into itself.
            warn(getLogger(), "postEventErrorEventExpection", e)
        }
    }

    fun postEventLibraryInfo(json: JSONObject?, libraryName: String, libraryVersion: Int, componentVersion: String, appName: String, libraryCofScore: Int, libraryCofDetail: String, appVer: Int) {
        try {
            // Builds on the caller's transactionId and adds the library and app description fields
            // unchanged.
            postEvent(EVENT_SUPPORT_LIBRARY_INFO, getEventJsonObject(json).apply {
                put("libraryName", libraryName)
                put("libraryVersion", libraryVersion)
                put("componentVersion", componentVersion)
                put("appName", appName)
                put("libraryCofScore", libraryCofScore)
                put("libraryCofDetail", libraryCofDetail)
                put("appVer", appVer)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventLibraryInfo", e)
            postEventErrorEventExpection(EVENT_SUPPORT_LIBRARY_INFO, e.message)
        }
    }

    fun postEventHttpRespState(transactionId: Long, cmdId: Int, errType: Int, errCode: Int, cost: Long, errMsg: String?, host: String, retry: Int, isFirst: Boolean) {
        try {
            // transactionId is written even when it is -1, because this method does not use
            // getEventJsonObject. errType is stored as "status" and errCode as "statusCode".
            postEvent(EVENT_NET_CHANNELTYPE_HTTP, JSONObject().apply {
                put("transactionId", transactionId)
                put("op", cmdId)
                put("status", errType)
                put("statusCode", errCode)
                put("cost", cost)
                put("errMsg", errMsg)
                put("host", host)
                put("retry", retry)
                put("isFirst", isFirst)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventTransStat", e)
            postEventErrorEventExpection(EVENT_NET_CHANNELTYPE_HTTP, e.message)
        }
    }

    fun postEventBadNetwork(json: JSONObject) {
        // The caller's object is posted directly, without the try/catch wrapper the other methods
        // use.
        postEvent(EVENT_NET_BADNETWORK, json)
    }

    fun postBroadcastExceptionEvent(json: JSONObject?, errMsg: String?) {
        try {
            // Reports a broadcast failure. A null errMsg leaves only the transactionId and the
            // network field added later.
            postEvent(EVENT_NET_BROADCAST_EXCEPTION, getEventJsonObject(json).apply {
                put("errMsg", errMsg)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postBroadcastExceptionEvent", e)
            postEventErrorEventExpection(EVENT_NET_BROADCAST_EXCEPTION, e.message)
        }
    }

    fun initConf(httpFirst: Boolean) {
        // Only httpDNSFirst is assigned. isConcurrent and isConcurrentDNS keep whatever value they
        // already have and are only logged.
        httpDNSFirst = httpFirst
        info(getLogger(),
                "the httpFirst=$httpDNSFirst,the isConcurrent=$isConcurrent,the isConcurrentDNS=$isConcurrentDNS")
    }

    fun postSocketConnEvent(json: JSONObject?, connTime: Long, port: Int, host: String?, index: Int, conType: Int, status: Int) {
        try {
            postEvent(EVENT_NET_TCP_SOCKET_CONN, getEventJsonObject(json).apply {
                // connTime is stored under "socketcost". On failure this method logs and prints
                // the stack trace but posts no error event.
                put("socketcost", connTime)
                put("index", index)
                put("port", port)
                put("host", host)
                put("conType", conType)
                put("status", status)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postSocketConnEvent", e)
            e.printStackTrace()
        }
    }

    fun postEventDispatchCenterRequest(transactionId: Long, domain: String?, status: Int, quasafen_sdk_version: String, req_expect: String, exclude: String, code: Int, msg: String, resp_expect: String, req_resp: String?, push: String) {
        try {
            // transactionId is written as given. req_expect and resp_expect are stored under the
            // plural keys "req_expects" and "resp_expects".
            postEvent(EVENT_NET_DISPATCH_CENTER_REQUEST, JSONObject().apply {
                put("transactionId", transactionId)
                put("domain", domain)
                put("status", status)
                put("quasafen_sdk_version", quasafen_sdk_version)
                put("req_expects", req_expect)
                put("exclude", exclude)
                put("code", code)
                put("msg", msg)
                put("resp_expects", resp_expect)
                put("req_resp", req_resp)
                put("push", push)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventDispatchCenterRequest", e)
            postEventErrorEventExpection(EVENT_NET_DISPATCH_CENTER_REQUEST, e.message)
        }
    }

    fun postEventWebSocketConn(domain: String?, connCost: Long, connStatus: Int, retry: Int, msg: String?, connTime: Long) {
        try {
            // The msg parameter is stored under "errorMsg".
            postEvent(EVENT_NET_WEBSOCKET_CONN, JSONObject().apply {
                put("domain", domain)
                put("connCost", connCost)
                put("connStatus", connStatus)
                put("retry", retry)
                put("errorMsg", msg)
                put("connTime", connTime)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventWebSocketConn", e)
            postEventErrorEventExpection(EVENT_NET_WEBSOCKET_CONN, e.message)
        }
    }

    fun setTraceId(traceId: String) {
        // Passes the trace id straight to RDSAgent with no null or empty check.
        RDSAgent.setTraceId(traceId)
    }

    fun setUserId(userId: String) {
        // Passes the user id straight to RDSAgent, the same way setTraceId passes the trace id.
        RDSAgent.setUserId(userId)
    }

    fun ipv6Version(isIpv6: Boolean): String {
        // Maps a flag to a label. For example, true gives "v6" and false gives "v4".
        return if(isIpv6) "v6" else "v4"
    }

    fun postEventWebSocketEnd(taskId: Long, domain: String?, path: String?, callCost: Long, callStatus: Int, isReuse: Boolean, sendSize: Long?, recvSize: Long?, errMsg: String?) {
        try {
            // sendSize and recvSize are nullable, so a null size removes its key instead of
            // storing 0.
            postEvent(EVENT_NET_WEBSOCKET_END, JSONObject().apply {
                put("taskId", taskId)
                put("domain", domain)
                put("path", path)
                put("callCost", callCost)
                put("callStatus", callStatus)
                put("isReuse", isReuse)
                put("sendSize", sendSize)
                put("recvSize", recvSize)
                put("errorMsg", errMsg)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventWebSocketEnd", e)
            postEventErrorEventExpection(EVENT_NET_WEBSOCKET_END, e.message)
        }
    }

    fun postEventHttpEnd(domain: String?, ip: String?, path: String?, dnsCost: Long, sslCost: Long, connCost: Long, callCost: Long, sslStatus: Int, connStatus: Int, callStatus: Int, isReuse: Boolean, sendSize: Long, recvSize: Long, errMsg: String?) {
        try {
            // Covers a full HTTP call: DNS, SSL, connect and call costs with a status for each.
            // errMsg is stored as "errorMsg".
            postEvent(EVENT_NET_HTTP_END, JSONObject().apply {
                put("domain", domain)
                put("ip", ip)
                put("path", path)
                put("dnsCost", dnsCost)
                put("sslCost", sslCost)
                put("connCost", connCost)
                put("callCost", callCost)
                put("sslStatus", sslStatus)
                put("connStatus", connStatus)
                put("callStatus", callStatus)
                put("isReuse", isReuse)
                put("sendSize", sendSize)
                put("recvSize", recvSize)
                put("errorMsg", errMsg)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postEventHttpEnd", e)
            postEventErrorEventExpection(EVENT_NET_HTTP_END, e.message)
        }
    }

    /**
     * push 事件的埋点
     */
    fun postPushEvent(taskId: Int, cmdId: Int, length: Int) {
        try {
            // Starts from null, so push events never carry a transactionId.
            postEvent(EVENT_NET_PUSH, getEventJsonObject(null).apply {
                put("taskId", taskId)
                put("cmdId", cmdId)
                put("length", length)
            })
        } catch (e: Exception) {
            warn(getLogger(), "postPushEvent", e)
            postEventErrorEventExpection(EVENT_NET_PUSH, e.message)
        }
    }

    /**
     * 弱网状态埋点
     */
    fun postWeakStatusEvent(json: JSONObject?, isEnterWeak: Int, isFirstEnter: Int, weakDuration: Long, weakWorkReason: Int) {
        try {
            // Builds from the caller's transactionId and adds the weak-network fields and the
            // network type directly.
            val jsonObject = getEventJsonObject(json).also { obj ->
                obj.put("isEnterWeak", isEnterWeak)
                obj.put("isFirstEnter", isFirstEnter)
                obj.put("weakDuration", weakDuration)
                obj.put("weakWorkReason", weakWorkReason)
                obj.put("network", ConnectivityUtils.getCurrentNetworkType(ApplicationUtils.context))
            }
            // Posts synchronously on the caller's thread instead of going through postEvent, so
            // the caller waits for RDSAgent.postEvent to return. The catch below only logs.
            RDSAgent.postEvent(ApplicationUtils.context, EVENT_NET_WEAK_STATUS, jsonObject.toString(), 0)
        } catch (e: Exception) {
            warn(getLogger(), "postWeakStatusEvent", e)
            e.printStackTrace()
        }
    }

    fun setBizId(bizId: String) {
        // Passes the biz id straight to RDSAgent.
        RDSAgent.setBizId(bizId)
    }

    fun postEvent(context: Context?, eventId: String?, label: String?, policy: Int) {
        // A null context or eventId makes this a silent no-op. A null label is passed on to
        // RDSAgent, and the call runs on the caller's thread.
        if (context == null || eventId == null) {
            return
        }
        RDSAgent.postEvent(context, eventId, label, policy)
    }

    fun setMyip(myIp: String?) {
        // A null address is ignored and never reaches RDSAgent.
        if(myIp == null){
            return
        }
        RDSAgent.setMyip(myIp)
    }

    fun postEvent(event: String, json: JSONObject) {
        // Each call creates a scope on the shared coroutineContext and returns as soon as launch
        // does. Dispatchers.IO may run separate events on different threads, so their order is not
        // guaranteed. Exceptions thrown here reach mCoHandler, not the caller's catch block.
        CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
            val begin = System.currentTimeMillis()
            // The network type is read on the IO thread when the coroutine runs, not when the
            // caller built the event.
            json.put("network", ConnectivityUtils.getCurrentNetworkType(ApplicationUtils.context))
            RDSAgent.postEvent(ApplicationUtils.context, event, json.toString(), 0)
            // cost covers the network-type lookup and the RDSAgent call and is logged at debug
            // level with the thread name.
            val cost = System.currentTimeMillis() - begin
            LogUtils.debug("EVENT_NET_","rds cost $cost.thread:${Thread.currentThread().name} ========")
        }
    }
}
