/*
 * Keeps the shared constants for network statistics reporting (DNS source codes, TCP result codes,
 * tags) and a few mutable switches, and sends one kind of event: a network-check report built as
 * JSON and handed to RDStatUtils. MAINTAG and PUSHTAG read ApplicationUtils.context when the
 * object is first initialized, which happens on first use of any non-const member, so that context
 * must be ready before then.
 */
package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.RDStatUtils
import org.json.JSONObject

object ITRDStatUtils {
    const val TAG = "ITRDSUtils myip: "

    const val EVENTNET_TAG = "EVENT_NET "

    /**
     * Codes for where a DNS answer came from, with -1 meaning that no source resolved the name.
     */
    const val EVENT_NET_DNS_FAILURE = -1
    const val EVENT_NET_DNS_LOCALDNS: Int = 0
    const val EVENT_NET_DNS_DNSPOD: Int = 1
    const val EVENT_NET_DNS_PUBLICDNS: Int = 2
    const val EVENT_NET_DNS_CACHE: Int = 3
    const val ALL_RESOLVE_FAILURE = "all_resolve_failure"
    private const val EVENT_SUPPORT_NETCHECK_REPORT = "EVENT_SUPPORT_NETCHECK_REPORT"

    private var myipConnId: Int = 0

    const val HTTP_APPDNS: Int = 1
    const val TCP_APPDNS: Int = 0

    var httpDNSFirst = true
    var isConcurrent = true
    var isConcurrentDNS = true

    val MAINTAG = ApplicationUtils.context.packageName
    val PUSHTAG = ApplicationUtils.context.packageName + ":push"

    /**
     * Result codes for TCP operations, numbered 0 to 11, with 1000 as the catch-all.
     */
    const val RDS_NET_TCP_RCODE_OK: Int = 0
    const val RDS_NET_TCP_RCODE_CONN_ERR: Int = 1
    const val RDS_NET_TCP_RCODE_CHAN_REG_ERR: Int = 1

    const val RDS_NET_TCP_RCODE_WRITE_ERR: Int = 2
    const val RDS_NET_TCP_RCODE_READ_ERR: Int = 3
    const val RDS_NET_TCP_RCODE_VALID_ERR: Int = 4
    const val RDS_NET_TCP_RCODE_PROTO_ERR: Int = 5
    const val RDS_NET_TCP_RCODE_NO_VALID_CERT: Int = 6
    const val RDS_NET_TCP_RCODE_NOOP_OK: Int = 7
    const val RDS_NET_TCP_RCODE_NOOP_CONN_FAIL: Int = 8
    const val RDS_NET_TCP_RCODE_NOOP_WRITE_ERR: Int = 9
    const val RDS_NET_TCP_RCODE_NOOP_READ_ERR: Int = 10
    const val RDS_NET_TCP_RCODE_NOOP_VALID_ERR: Int = 11
    const val RDS_NET_TCP_RCODE_UNKNOW: Int = 1000
    const val RDS_HTTP_DNSPOD_BEINTERCEPTED = -2
    const val NET_ERR_CODE_UNREACHABLE: Int = 1001//network is unreachable.
    const val NET_ERR_CODE_BAD_NETWORK: Int = 1002//bad network.

    private var sUserId: String = ""
    private var sTraceId: String = ""
    private var sBizId: String = ""


    /**
     * Puts type, rcode and errMsg into a JSON object and posts it under
     * EVENT_SUPPORT_NETCHECK_REPORT; org.json drops a key whose value is null, so a null errMsg
     * yields JSON without an errMsg key.
     */
    fun postEventNetCheckReport(context: Context?, type: Long, rcode: Int, errMsg: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("rcode", rcode)
            jsonObject.put("errMsg", errMsg)
            RDStatUtils.postEvent(EVENT_SUPPORT_NETCHECK_REPORT, jsonObject)

        } catch (e: Exception) {
            // Any failure while building or posting is reported under the same event name,
            // carrying only the exception message, so callers never see an exception from this
            // method.
            RDStatUtils.postEventErrorEventExpection(EVENT_SUPPORT_NETCHECK_REPORT, e.message)
        }
    }
}
