/*
 * Measures the timing, traffic and outcome of one OkHttp call by overriding its EventListener
 * phases and reports the results. Each start callback stamps NetUtil.now() into a field, and the
 * matching end callback turns that stamp into a cost. The fields are never reset, so one instance
 * holds the state of a single call. Connect results go to WeakNetworkLogic when the request
 * carries an "index" header; IHttpConnListener receives ResponseEvents at connect end and at call
 * end, and DnsListener is marked when the call ends or fails. Each overridden callback is also
 * forwarded to the optional wrapped EventListener, so an existing listener still sees every event.
 */
package com.dorvinia.cylavik.weaknetwork.stn

import com.dorvinia.cylavik.weaknetwork.listener.DnsListener
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Headers
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * @desc - 弱网监控
 */
class WeakNetWorkMonitor(callId: Long, callStartTime: Long, listener: IHttpConnListener,
                         eventListener: EventListener? = null, dnsListener: DnsListener? = null) : EventListener() {

    private val TAG = TAGUtils.TAG_WEAKNET + ".WeakNetWorkMonitor"
    private var listener: IHttpConnListener? = null      //监听者
    private var mEventListener : EventListener?= null
    private var mDnsListener : DnsListener?= null

    /**
     * -1 means no "index" header has been read yet; readHeaders replaces it with the header's
     * integer value, and only values other than -1 are passed to WeakNetworkLogic.
     */
    var index: Int? = -1
    /**
     * Both counters add body byte counts plus the number of header fields in each message, not the
     * header size in bytes.
     */
    private var sendSize = 0L   //测量双向流量
    private var recvSize = 0L   //测量双向流量
    /**
     * Stays -1 when responseHeadersEnd never runs, for example when the call fails before any
     * response arrives.
     */
    private var callStatus = -1 //调用返回的HTTP状态码

    /**
     * Stays 0 when the call has no DNS phase; callEnd and callFailed rely on this to detect
     * connection reuse.
     */
    private var dnsStartTime: Long = 0  //DSN解析的开始时间
    private var dnsCostTime: Long = 0   //DSN解析花费的时间

    private var connectionAcquireStartTime: Long = 0
    private var connectionAcquireCostTime: Long = 0

    private var isReuse: Boolean = false

    private var connStartTime: Long = 0 //连接开始时间
    private var connCostTime: Long = 0  //tcp连接耗时

    private var requestHeadersStartTime: Long = 0
    private var requestHeadersCostTime: Long = 0    //请求头的耗时

    private var responseHeadersStartTime: Long = 0
    private var responseHeadersCostTime: Long = 0

    private var requestBodyStartTime: Long = 0
    private var requestBodyCostTime: Long = 0   //请求Body耗时

    private var responseBodyStartTime: Long = 0
    private var responseBodyCostTime: Long = 0    //返回Body耗时

    /**
     * Stays 0 for plain HTTP, so the rtt computed at connect end then equals the whole connect
     * cost.
     */
    private var secureConnStartTime : Long = 0
    private var secureConnCostTime : Long = 0 //TLS连接/握手耗时

    private var callOnStartTime: Long = 0
    private var callOnCostTime: Long = 0    //Call连接耗时

    private var hostAddress: String? = null
    private var path: String? = null
    private var hostName: String? = null     //域名
    private var isFirst: Boolean = true
    /**
     * Starts true, so a call that reuses a pooled connection, with no connect events, still
     * reports connStatus 0.
     */
    private var isConnSuccess : Boolean = true  //链接是否成功
    private var secureConnSuccess : Boolean = true  //TLS连接/握手是否成功

    init {
        this.listener = listener
        this.mEventListener = eventListener
        this.mDnsListener = dnsListener
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        // Spans the whole call, from the stamp taken in callStart to now.
        callOnCostTime = NetUtil.now() - callOnStartTime

        // A pooled connection skips both DNS and connect events, which leaves both costs at 0; for
        // example dnsCost 0 and connCost 0 give isReuse true, while dnsCost 12 gives false.
        isReuse = dnsCostTime == 0L && connCostTime == 0L
        mEventListener?.callEnd(call)
        // Passes the host, the IP, the connect result, true for a completed call, the path and the
        // two costs.
        mDnsListener?.mark(call.request()?.url()?.host(), hostAddress, isConnSuccess, true, call.request()?.url()?.encodedPath(), connCostTime, callOnCostTime)

        // In the status fields 1 means failure and 0 means success, so secureConnSuccess=false
        // becomes sslStatus 1.
        listener?.onCallEnd(ResponseEvent.Builder()
                .domain(hostName)
                .ip(hostAddress)
                .path(path)
                .dnsCost(dnsCostTime)
                .sslCost(secureConnCostTime)
                .connCost(connCostTime)
                .callCost(callOnCostTime)
                .sslStatus(if (!secureConnSuccess) 1 else 0)
                .connStatus(if (!isConnSuccess) 1 else 0)
                .callStatus(callStatus)
                .isReuse(isReuse)
                .sendSize(sendSize)
                .recvSize(recvSize)
                .build())
        LogUtils.info(TAG, "host=" + call.request()?.url()?.host() + ',' +
                "hostAddress=" + hostAddress + ", isConnSuccess=" + isConnSuccess + ", isReqSuccess=" + true + ","
            + "paht=" + call.request()?.url()?.encodedPath() + ", connCostTime=" + connCostTime + ',' +
                "callOnCostTime=" + callOnCostTime + '.')
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        // Mirrors callEnd, but passes false to the DNS listener and adds the exception message to
        // the event.
        callOnCostTime = NetUtil.now() - callOnStartTime

        isReuse = dnsCostTime == 0L && connCostTime == 0L
        mEventListener?.callFailed(call, ioe)
        mDnsListener?.mark(call.request()?.url()?.host(), hostAddress, isConnSuccess, false, call.request()?.url()?.encodedPath(), connCostTime, callOnCostTime)

        listener?.onCallEnd(ResponseEvent.Builder()
                .domain(hostName)
                .ip(hostAddress)
                .path(path)
                .dnsCost(dnsCostTime)
                .sslCost(secureConnCostTime)
                .connCost(connCostTime)
                .callCost(callOnCostTime)
                .sslStatus(if (!secureConnSuccess) 1 else 0)
                .connStatus(if (!isConnSuccess) 1 else 0)
                .callStatus(callStatus)
                .isReuse(isReuse)
                .sendSize(sendSize)
                .recvSize(recvSize)
                .errMsg(ioe.message)
                .build())
        LogUtils.warn(TAG, "host=" + call.request()?.url()?.host() + ',' +
                "hostAddress=" + hostAddress + ", isConnSuccess=" + isConnSuccess + ", isReqSuccess=" + false + ","
            + "paht=" + call.request()?.url()?.encodedPath() + ", connCostTime=" + connCostTime + ',' +
                "callOnCostTime=" + callOnCostTime + '.')
    }

    override fun callStart(call: Call) {
        // The stamp is taken before super and delegation, so their work is not counted in the call
        // cost.
        callOnStartTime = NetUtil.now()
        super.callStart(call)
        LogUtils.info(TAG, "callStart() url=" + call.request()?.url())

        hostName = call.request()?.url()?.host()
        path = call.request()?.url()?.encodedPath()
        mEventListener?.callStart(call)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        NetUtil.info(NetUtil.logger, NetUtil.EVENTNET_TAG + "connectEnd")
        // OkHttp calls secureConnectEnd before connectEnd, so this cost includes the TLS
        // handshake.
        connCostTime = NetUtil.now() - connStartTime
        LogUtils.info(TAG, "connectEnd() hostName is " + inetSocketAddress.hostName)
        // Replaces the URL host with the socket's host name; InetSocketAddress.getHostName may do
        // a reverse lookup when the address was built from an IP only.
        hostName = inetSocketAddress.hostName
        isConnSuccess = true

        // The header must be read before the index check below, otherwise index would still be -1
        // and no result would reach WeakNetworkLogic.
        readHeaders(call)
        if (index != -1) {
            // The TLS time is subtracted to leave the TCP part of the connect: connCost 180 and
            // sslCost 120 give an rtt of 60.
            val rtt = (connCostTime - secureConnCostTime).toInt()

            WeakNetworkLogic.onConnectEvent(true,rtt, index!!)
            isFirst = false
            NetUtil.info(NetUtil.logger," isSuccess is true,rtt is "+rtt+",index is "+index!!)
        }

        listener?.onConnEnd(ResponseEvent.Builder()
                .domain(hostName)
                .ip(hostAddress)
                .path(path)
                .dnsCost(dnsCostTime)
                .sslCost(secureConnCostTime)
                .connCost(connCostTime)
                .sslStatus(if (!secureConnSuccess) 1 else 0)
                .connStatus(if (isConnSuccess) 0 else 1)
                .build())
        mEventListener?.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // OkHttp may try another route after a failure, and the next connectStart then overwrites
        // connStartTime, so each attempt is timed on its own.
        connCostTime = NetUtil.now() - connStartTime
        hostName = inetSocketAddress.hostName
        isConnSuccess = false

        readHeaders(call)
        if (index != -1) {
            val rtt = (connCostTime - secureConnCostTime).toInt()

            WeakNetworkLogic.onConnectEvent(false,rtt, index!!)
            isFirst = false
            NetUtil.info(NetUtil.logger," isSuccess is false,rtt is "+rtt+",index is "+index!!)
        }

        listener?.onConnEnd(ResponseEvent.Builder()
                .domain(hostName)
                .ip(hostAddress)
                .path(path)
                .dnsCost(dnsCostTime)
                .sslCost(secureConnCostTime)
                .connCost(connCostTime)
                .sslStatus(if (!secureConnSuccess) 1 else 0)
                .connStatus(if (isConnSuccess) 0 else 1)
                .errMsg(ioe.message)
                .build())
        mEventListener?.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        LogUtils.info(TAG, "connectFailed() connect fail. IOException:" + ioe)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        connStartTime = NetUtil.now()
        super.connectStart(call, inetSocketAddress, proxy)
        // Only set here; on a reused connection connectStart does not fire, so hostAddress stays
        // null in the reports.
        this.hostAddress = inetSocketAddress.address.hostAddress
        LogUtils.info(TAG, "connectStart() hostAddress=" + inetSocketAddress.address?.hostAddress + ", url=" + call.request()?.url())
        mEventListener?.connectStart(call, inetSocketAddress, proxy)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        // Together with connectionReleased, this measures how long the call holds the connection.
        connectionAcquireStartTime = NetUtil.now()
        super.connectionAcquired(call, connection)
        mEventListener?.connectionAcquired(call, connection)
        LogUtils.debug(TAG, "connectionAcquired() inetAddress=" + connection.socket()?.inetAddress)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        connectionAcquireCostTime = NetUtil.now() - connectionAcquireStartTime
        mEventListener?.connectionReleased(call, connection)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: MutableList<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        // Measured from the dnsStart stamp of the same call.
        dnsCostTime = NetUtil.now() - dnsStartTime
        LogUtils.info(TAG, "dnsStart() dnsEnd=" + domainName + ", cost=" + dnsCostTime)
        mEventListener?.dnsEnd(call, domainName, inetAddressList)

    }

    override fun dnsStart(call: Call, domainName: String) {
        dnsStartTime = NetUtil.now()
        super.dnsStart(call, domainName)
        LogUtils.info(TAG, "dnsStart() domain=" + domainName)
        mEventListener?.dnsStart(call, domainName)

    }

    //从请求头 "index" 中读取index
    fun readHeaders(call: Call) {
        // Scans header names in order and stops at the first one named "index"; if none is found,
        // the field keeps its earlier value.
        val headers: Headers = call.request().headers()
        // This local loop counter shadows the field, which is why the field is written through
        // this.index.
        var index = 0
        val count = headers.size()
        if(count>0){
            while (index<count){
                val name=headers.name(index)
                // Headers.get returns the last value for the name, so with repeated "index"
                // headers the last one is used.
                val value=headers.get(name)
                if(name=="index"){
                    // toInt throws NumberFormatException on a non-numeric value, and that
                    // exception propagates out of the connect callback.
                    this.index=value?.toInt()
                    NetUtil.info(NetUtil.logger, NetUtil.EVENTNET_TAG+" name is "+name+",value is "+value+",index is "+this.index)
                    break
                }
                index++
            }
        }

    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        requestBodyCostTime = NetUtil.now() - requestBodyStartTime
        // Adds to the header-field count that requestHeadersEnd already put in sendSize.
        sendSize += byteCount
        mEventListener?.requestBodyEnd(call, byteCount)
    }

    override fun requestBodyStart(call: Call) {
        requestBodyStartTime = NetUtil.now()
        super.requestBodyStart(call)
        mEventListener?.requestBodyStart(call)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        requestHeadersCostTime = NetUtil.now() - requestHeadersStartTime
        // Adds the number of header fields, so a request with 5 headers adds 5.
        sendSize += request.headers()?.size() ?: 0
        mEventListener?.requestHeadersEnd(call, request)
    }

    override fun requestHeadersStart(call: Call) {
        requestHeadersStartTime = NetUtil.now()
        super.requestHeadersStart(call)
        mEventListener?.requestHeadersStart(call)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        responseBodyCostTime = NetUtil.now() - responseBodyStartTime
        recvSize += byteCount
        mEventListener?.responseBodyEnd(call, byteCount)
    }

    override fun responseBodyStart(call: Call) {
        responseBodyStartTime = NetUtil.now()
        super.responseBodyStart(call)
        mEventListener?.responseBodyStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        responseHeadersCostTime = NetUtil.now() - responseHeadersStartTime
        recvSize += response.headers()?.size() ?: 0
        // The HTTP status is recorded as soon as the response headers arrive, before the body is
        // read.
        callStatus = response.code()
        mEventListener?.responseHeadersEnd(call, response)
    }

    override fun responseHeadersStart(call: Call) {
        responseHeadersStartTime = NetUtil.now()
        super.responseHeadersStart(call)

        mEventListener?.responseHeadersStart(call)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        // A null handshake counts as a TLS failure and is reported as sslStatus 1.
        secureConnSuccess = handshake != null
        NetUtil.info(NetUtil.logger, NetUtil.EVENTNET_TAG+" secureConnSuccess is "+secureConnSuccess)
        // The connect callbacks read this value to split TLS time from TCP time.
        secureConnCostTime = NetUtil.now() - secureConnStartTime
        mEventListener?.secureConnectEnd(call, handshake)
    }

    override fun secureConnectStart(call: Call) {
        secureConnStartTime = NetUtil.now()
        super.secureConnectStart(call)
        mEventListener?.secureConnectStart(call)
    }
}
