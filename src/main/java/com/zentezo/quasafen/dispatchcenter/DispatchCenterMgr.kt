/*
 * Fetches, caches and serves per-app lists of request/response endpoint URLs from a dispatch
 * service. getUrls answers from the cache and falls back to configured defaults for the configured
 * app id. On the first call for each app id, getUrls also runs requestDispatchCenter
 * synchronously. requestDispatchCenter posts the getReBody JSON to each configured base URL in
 * turn, parses the reply with decodeResp, saves code-0 replies to the cache and reports every
 * attempt to stats. currentIndex and lastRequestFailTime are shared across calls and enforce a
 * cool-down between rounds that get no reply.
 */
package com.zentezo.quasafen.dispatchcenter

import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zentezo.component.basetool.algorithm.UniqId
import com.zentezo.quasafen.configure.ConfigCenter
import com.zentezo.quasafen.dispatchcenter.cache.DispatchCenterCache
import com.zentezo.quasafen.dispatchcenter.cache.Excluder
import com.zentezo.quasafen.dispatchcenter.cache.IDispatchCenterCache
import com.zentezo.quasafen.dispatchcenter.model.RespResources
import com.zentezo.quasafen.dispatchcenter.util.ConfigUtils
import com.dorvinia.socket.network.http.HttpsUtils
import com.dorvinia.socket.network.http.ShortLinkOtherException
import com.dorvinia.socket.network.http.ShortLinkRequestException
import com.dorvinia.socket.network.http.ShortLinkResponseException
import com.dorvinia.socket.network.http.ShortLinkTimeoutException
import com.dorvinia.socket.network.receiver.NetStatusListener
import com.dorvinia.socket.network.receiver.NetStatusManager
import com.dorvinia.socket.network.receiver.NetType
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.NetWorkUtils
import com.dorvinia.socket.network.util.RDStatUtils
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide singleton reached only through instance, so all callers share one cache and one
 * cool-down state.
 */
class DispatchCenterMgr private constructor() {

    companion object {
        // 使用 synchronized 保证线程安全
        val instance: DispatchCenterMgr by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DispatchCenterMgr()
        }
    }

    private val TAG = "QUASAFEN_DISPATCH.DispatchCenterMgr"

    val PATH = "/v2/getResource"
    /**
     * Holds decoded replies keyed by app id; getUrls reads it, and requestDispatchCenter writes to
     * it only on code 0.
     */
    @Volatile
    private var cache: IDispatchCenterCache = DispatchCenterCache()

    /**
     * App ids that have already triggered a request from getUrls; nothing here removes entries, so
     * getUrls triggers at most one request per app id.
     */
    private var requestMark = ConcurrentLinkedQueue<String>()
    /**
     * Number of rounds started since the last reset; it selects the cool-down length through
     * DispatchLogic.getInterval.
     */
    @Volatile
    private var  currentIndex = 0
    /**
     * Start time of the latest round; it is set before sending and reset to 0 on any parsed reply,
     * so it is non-zero only after a round that got no reply.
     */
    @Volatile
    private  var  lastRequestFailTime = 0L

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun addNetListener() {
        NetUtil.logger.log(
            Log.DEBUG,
            TAG,  "addNetListener!!!!!!!!!!!!!!")
        NetStatusManager.addListener(object : NetStatusListener {
            override fun onAvailable(type: NetType) {
                LogUtils.debug(
                    TAG,
                    "onAvailable()  netName=${NetWorkUtils.getNetName()}"
                )
                if (NetWorkUtils.getNetName() == "unknown") {
                    LogUtils.debug(
                        TAG,
                        "addNetListener() cleanUnknownCache , netName=${NetWorkUtils.getNetName()}"
                    )
                    cache.cleanUnknownCache()
                }
            }

            override fun onLost() {
            }

        })
    }

    /**
     * Reads code, msg and the http then ws arrays under data.req-resp into one flat reqResp list,
     * with http entries first. Missing fields keep the RespResources defaults. A body that is not
     * a JSON object, or a non-string array entry, throws inside the try, and the partly filled
     * result is returned after logging.
     */
    internal fun decodeResp(byteArray: ByteArray): RespResources {
        val respResources  = RespResources()
        try {
            val parser = JsonParser()
            // Kotlin's String(bytes, offset, length) decodes as UTF-8.
            val jsonElem :JsonElement = parser.parse(String(byteArray, 0, byteArray.size))
            val respBody = jsonElem.asJsonObject
            LogUtils.info(TAG," respBody:$respBody")
            val code = respBody["code"]
            if (code != null ){
                respResources.code = code.asInt
            }
            val msg = respBody["msg"]
            if (msg != null ){
                respResources.msg = msg.asString
            }
            //解析data字段的数据
            val dataJsonObject = respBody["data"]
            if (dataJsonObject != null && dataJsonObject is JsonObject) {
                val reqResp = dataJsonObject.getAsJsonObject("req-resp")
                if ( reqResp != null ) {
                    val httpReqResp = reqResp.getAsJsonArray("http")
                    if (httpReqResp != null) {
                        for (httpElem in httpReqResp) {
                            respResources.data.reqResp.add(httpElem.asString)
                        }
                    }
                    val wsReqResp = reqResp.getAsJsonArray("ws")
                    if (wsReqResp != null) {
                        for (wsElem in wsReqResp) {
                            respResources.data.reqResp.add(wsElem.asString)
                        }
                    }
                }

            }
        }catch ( ex:Exception) {
            LogUtils.error(TAG,ex)
        }
        return  respResources
    }

    /**
     * Builds {"expect":{"req-resp":["http","ws"]},"exclude":{"req-resp":{...}}}; the http or ws
     * key under exclude is left out when Excluder returns null, so with no exclusions
     * exclude.req-resp is an empty object.
     */
    internal fun getReBody(appId:String): JSONObject {
        return JSONObject().apply {
            val expect = JSONObject()
            val jsonArray = JSONArray("[\"http\", \"ws\"]")
            expect.put("req-resp",jsonArray)
            val exclude = JSONObject()
            val reqResp = JSONObject().apply {
                val httpExcluded = Excluder.getHttpExcluded(appId)
                if (httpExcluded != null ) {
                    put("http", JSONArray(httpExcluded.toTypedArray()))
                }
                val wsExcluded = Excluder.getWSExcluded(appId)
                if (wsExcluded != null ) {
                    put("ws", JSONArray(wsExcluded.toTypedArray()))
                }
            }
            exclude.put("req-resp",reqResp)
            put("expect",expect)
            put("exclude",exclude)
        }
    }
    /**
     * When the service is off, or the cache is empty, the configured defaults are returned only if
     * appId matches the configured app id. Otherwise, another app id gets null when the service is
     * off and an empty list when nothing is cached.
     */
    fun getUrls(appId:String): List<String>? {
        if (!ConfigUtils.dispatchCenterEnable()){
            LogUtils.debug(
                TAG,
                "getUrls() dispatchCenter is not enable. appId=${appId}")

            if (ConfigCenter.configBean.appId.toString() == appId) {
                return ConfigUtils.defaultReqResps()
            }
            return null
        }
        var reqResps:List<String>? = null
        cache.getResources(appId)?.apply {
           val data = this.data
            if (data != null ) {
                reqResps = data.reqResp
            }
        }
        if ((reqResps  == null || reqResps?.isEmpty() == true) &&
            ConfigCenter.configBean.appId.toString() == appId) {
            LogUtils.debug(
                TAG,
                "getUrls() dispatchCenter cache is empty.")
            reqResps = ConfigUtils.defaultReqResps()
        }
        // The first call per app id runs a blocking request, but the list returned is the one read
        // above, so it does not include that request's result.
        if (!requestMark.contains(appId) ) {
            requestMark.offer(appId)
            NetUtil.logger.log(
                Log.DEBUG,
                TAG, "requestDispatchCenter first time")

            requestDispatchCenter(appId)
            // Because of this reset, a failure in that first request sets the next cool-down from
            // getInterval(0) rather than getInterval(1).
            currentIndex = 0
        }

        LogUtils.debug(
            TAG,
            "getUrls() dispatchCenter urls=${reqResps}")
        return  reqResps?:ArrayList<String>()
    }

    /**
     * Synchronized, so only one round runs at a time and the counter updates do not interleave.
     * Returns -2 when disabled, -4 during cool-down, the decoded reply from the first base URL
     * that answers, or the error from the last base URL that failed.
     */
    @Synchronized
    fun requestDispatchCenter(appId:String): RespResources {
        LogUtils.info(
            TAG,
            "requestDispatchCenter() enable:${ConfigUtils.dispatchCenterEnable()}, appId=${appId}")
        var respResources = RespResources()
        if (!ConfigUtils.dispatchCenterEnable()){
            respResources.code = -2
            respResources.msg = "dispatch center not enable"
            LogUtils.info(
                TAG,
                "requestDispatchCenter() return code:${respResources.code},msg:${respResources.msg}")
            return respResources
        }
        // Example: after a failed round, currentIndex is 1 and lastRequestFailTime is that round's
        // start, so a call within getInterval(1) ms returns -4. On the very first call
        // lastRequestFailTime is 0, so the elapsed time is the full clock value and the check
        // passes.
        if ( (System.currentTimeMillis() - lastRequestFailTime) < DispatchLogic.getInterval(currentIndex)) {
            respResources.code = -4
            respResources.msg = "dispatch center is cool down time"
            LogUtils.info(
                TAG,
                "requestDispatchCenter() return code:${respResources.code},msg:${respResources.msg}")
            return  respResources
        }

        // The round is marked as failed up front; only a parsed reply resets both values, so a
        // round where every base URL throws, or that has no base URLs, leaves the cool-down armed.
        currentIndex++
        lastRequestFailTime = System.currentTimeMillis()
        val requestId: Long = UniqId.getUniqId()
        val headers: MutableMap<String, String> = LinkedHashMap()
        val deviceId = ConfigCenter.configBean.deviceId
        // deviceId must be set; a null value throws here, after the counters were already advanced
        // and before any base URL is tried.
        headers["device-id"] = deviceId!!
        headers["app-id"] = "$appId"
        headers["quasafen-sdk-version"] = "4.8.1"
        headers["platform"] = "android"
        val body = getReBody(appId).toString().toByteArray()
        val dispatchCenter = ConfigCenter.configBean.dispatchCenter
        // Base URLs are tried in list order. When dispatchCenter or its resources is null, the
        // loop is skipped and a RespResources with default values is returned.
        dispatchCenter?.resources?.forEachIndexed { index, s ->
            val url = s + PATH
            LogUtils.info(TAG, "--------> 请求调度服务第${index + 1}个域名 开始 url:" + url)
            try {
                LogUtils.info(
                    TAG,
                    "全量已排除的短连接资源:" + getReBody(appId).getJSONObject("exclude") + ",请求head内容" + headers + "，请求的body内容,排除的短连接资源最多只取最近4个:" + getReBody(
                        appId
                    ).toString()
                )
                val resQuest =
                    HttpsUtils.postForJson(url = url, byteArray = body, headers = headers)
                // A null body throws here and ends up in the generic handler as code -3.
                respResources = decodeResp(resQuest!!)
                // Only code 0 is cached, but any parsed reply, whatever its code, ends the round
                // below and resets the cool-down.
                if (respResources.code == 0) {
                    cache.save(respResources, appId)
                }
                // Joins push entries as ip:port(version) separated by semicolons, e.g.
                // "a:1(v1);b:2(v2)".
                var pushStr = ""
                //请求成功的处理
                respResources.data?.push?.forEach {
                    if (pushStr == "")
                        pushStr += "${it?.ip}:${it?.port}(${it?.version})"
                    else pushStr += ";${it?.ip}:${it?.port}(${it?.version})"
                }
                RDStatUtils.postEventDispatchCenterRequest(
                    transactionId = requestId,
                    domain = s,
                    status = 1,
                    quasafen_sdk_version = "4.8.1",
                    req_expect = "[\"req-resp\", \"push\"]",
                    exclude = "${getReBody(appId).getJSONObject("exclude")}",
                    code = respResources.code,
                    msg = respResources.msg,
                    resp_expect = "[\"req-resp\", \"push\"]",
                    req_resp = respResources.data?.reqResp?.toString(),
                    push = pushStr
                )
                currentIndex = 0
                lastRequestFailTime = 0
                LogUtils.info(TAG, "--------> 请求调度服务第${index + 1}个域名结束 成功")
                // forEachIndexed is inline, so this returns from requestDispatchCenter itself and
                // skips the remaining base URLs.
                return  respResources
            } catch (ex: ShortLinkTimeoutException) {
                respResources.code = ex.code
                respResources.msg = ex.message
            } catch (ex: ShortLinkRequestException) {
                respResources.code = ex.code
                respResources.msg = ex.message
            } catch (ex: ShortLinkResponseException) {
                respResources.code = ex.code
                respResources.msg = ex.message
            } catch (ex: ShortLinkOtherException) {
                respResources.code = ex.code
                respResources.msg = ex.message
            } catch (ex: Exception) {
                respResources.code = -3
                respResources.msg =  ex.message.toString()
            }
            // Status 0 marks a base URL that gave no parsed reply, and status 1 above marks one
            // that did.
            RDStatUtils.postEventDispatchCenterRequest(
                transactionId = requestId,
                domain = s,
                status = 0,
                quasafen_sdk_version = "4.8.1",
                req_expect = "req-resp",
                exclude = "${getReBody(appId).getJSONObject("exclude")}",
                code = respResources.code,
                msg = respResources.msg,
                resp_expect = "",
                req_resp = "",
                push = ""
            )
            LogUtils.info(TAG, "--------> 请求调度服务第${index + 1}个域名结束 失败  code:${respResources.code}，msg:${respResources.msg}")
        }
        LogUtils.info(TAG, "--------> 请求调度服务所有域名结束 全部失败}")
        // Carries the code and message of the last base URL that failed, since respResources is
        // overwritten on each attempt.
        return  respResources
    }
}
