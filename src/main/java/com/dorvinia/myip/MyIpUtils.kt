/*
 * Fetches the device's public IP location from an HTTP endpoint, parses the JSON reply into a
 * LocationModel and reports the IP to RDStatUtils. getNetIp chooses between the in-memory model,
 * the raw response persisted in MMKV under MYIP, and a fresh request. innerReportMyip wraps
 * getNetIp with a retry counter and a cache fallback, and start offers a separate callback-based
 * fetch on its own thread. mLocationModel, the MMKV entry and the counters are shared by all these
 * paths. Because the raw response string is what gets persisted, every reader goes back through
 * jsonAsLocationModel.
 */
package com.dorvinia.myip

import com.zentezo.component.basetool.common.TextUtils
import com.zentezo.component.basetool.network.ConnectivityUtils
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV
import com.dorvinia.myip.bean.LocationModel
import com.dorvinia.myip.interface_.MyIpCallback
import com.dorvinia.socket.network.http.HttpsUtils
import com.dorvinia.socket.network.http.ShortLinkBaseException
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.RDStatUtils
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.json.JSONObject

object MyIpUtils {
    private const val TAG = "ITRDSUtils myip: "
    var myip = "https://myip.example/myip"
    /**
     * Sequence number sent with each myip event; it advances only after the event is posted
     * without an exception.
     */
    private var myipConnId = 0
    val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context)
    const val MYIP = "MYIP"
    var mLocationModel: LocationModel? = null

    const val EVENT_NET_HTTP_MYIP = "EVENT_NET_HTTP_MYIP"

    /**
     * Starts at 2, so the first failed report in innerReportMyip raises it to 3 and goes straight
     * to the cache fallback without retrying. After a reset to 0, a failure allows two retries
     * (counts 1 and 2) before the fallback at 3.
     */
    @Volatile
    private var sRetryCount = 2

    internal fun jsonAsLocationModel(jsonStr: String?): LocationModel? {
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        var tmp = LocationModel()
        try {
            val json = JSONObject(jsonStr)
            if (json.has("code")) {
                val code = json.getInt("code")
                if (code == 0) {
                    if (json.has("data")) {
                        val data = json.getJSONObject("data")
                        if (data.has("ip")) {
                            tmp.mIpAddress = data.getString("ip")
                        }
                        if (data.has("city")) {
                            tmp.mCity = data.getString("city")
                        }
                        if (data.has("country")) {
                            tmp.mCountry = data.getString("country")
                            NetUtil.info(NetUtil.logger, "国家为:" + tmp.mCountry)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
        }
        return tmp
    }

    /**
     * Adds the current network type to the payload before it is handed to RDStatUtils.
     */
    @Throws(JSONException::class)
    private fun postEvent(event: String, json: JSONObject) {
        val network = ConnectivityUtils.getCurrentNetworkType(ApplicationUtils.context)
        json.put("network", network)
        RDStatUtils.postEvent(ApplicationUtils.context, event, json.toString(), 0)
    }

    /**
     * Any failure while building or posting the event is logged and swallowed, so reporting never
     * interrupts the IP fetch.
     */
    private fun postEventNetHttpMyip(statusCode: Int, content: String?, cost: Long, url: String?, ipAddress: String?) {
        try {
            val json = JSONObject()
            json.put("connId", myipConnId)
            json.put("url", url)
            json.put("statusCode", statusCode)
            json.put("cost", cost)
            json.put("content", content)
            postEvent(EVENT_NET_HTTP_MYIP, json)
            myipConnId++
            NetUtil.info(NetUtil.logger, TAG + "report EVENT_NET_HTTP_MYIP success")
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.logger, "postEventNetHttpMyipErr", e)
        }
    }

    /**
     * ascii码转成原字符串
     * @param value 字符串
     * @return 原字符串
     */
    fun asciiTransformString(value: String): String {
        val sbu = StringBuffer()
        //拆分字符串
        val chars = value.split(",".toRegex()).toTypedArray()
        for (i in chars.indices) {
            // Each comma-separated piece is parsed as a decimal character code, so "72,105" gives
            // "Hi"; a non-numeric piece throws NumberFormatException.
            sbu.append(chars[i].toInt().toChar())
        }
        return sbu.toString()
    }

    /**
     * Reads only the persisted response and ignores mLocationModel; returns null when nothing is
     * stored.
     */
    fun getCacheMyIp(): String? {
        return jsonAsLocationModel(mmkv.getString(MYIP, ""))?.mIpAddress
    }

    suspend fun getNetIp(reacquire: Boolean, configIpUrl: String, isNetWorkChange: Boolean) :LocationModel?{
        // Prefers the in-memory model and parses the persisted response only when no model is
        // held.
        var cache : LocationModel? = mLocationModel?:jsonAsLocationModel(mmkv.getString(MYIP, ""))
            // A request is made when it is forced, when the cached IP is missing or empty, or when
            // the network has changed.
            if (reacquire||cache?.mIpAddress.isNullOrEmpty()||isNetWorkChange) {
                val startTime: Long = NetUtil.now()
                var reqMyip: String = myip
                NetUtil.info(NetUtil.logger, "${NetUtil.EVENTNET_TAG} myip url is $reqMyip")
                if(configIpUrl.isNotEmpty()) reqMyip=configIpUrl
                try {
                    val result = HttpsUtils.getForString(reqMyip, null)
                    // The raw body is stored before parsing, so a reply that cannot be parsed
                    // still replaces the previously cached one.
                    mmkv.putString(MYIP, result)
                    val code = 200
                    NetUtil.info(NetUtil.logger, "getNetIp result=$result")
                    cache = jsonAsLocationModel(result)
                    // The event is sent only for network-change fetches that produced an IP.
                    if(isNetWorkChange&&!cache?.mIpAddress.isNullOrEmpty()){
                        val cost: Long = NetUtil.now()- startTime
                        NetUtil.info(NetUtil.logger, TAG + " report EVENT_NET_HTTP_MYIP event")
                        postEventNetHttpMyip(code, result, cost, reqMyip, cache?.mIpAddress)
                    }
                } catch (e: ShortLinkBaseException) {
                    NetUtil.warn(NetUtil.logger, "getNetIp Error!", e)
                    // On this failure the result is an empty model, which callers read as "no IP";
                    // other exception types propagate to the caller.
                    cache = LocationModel()
                }
            }
            // The result replaces the in-memory model even when it is empty, and its country is
            // copied to ApplicationUtils.
            mLocationModel=cache
            mLocationModel?.let {
                ApplicationUtils.mCountry = it.mCountry
                NetUtil.info(NetUtil.logger, "mLocationModel is=$mLocationModel")
        }
        return cache
    }

    suspend fun innerReportMyip(reacquireRefresh: Boolean, isNetWorkChange: Boolean){
            // Passing an empty URL makes getNetIp use the default myip URL.
            val networkMyip = getNetIp(reacquireRefresh,"",isNetWorkChange)
            if (TextUtils.isEmpty(networkMyip?.mIpAddress)) {
                sRetryCount++
                NetUtil.info(NetUtil.logger, String.format("${TAG}the retryCount is %d", sRetryCount))
                if (sRetryCount <= 2) {
                    // A retry with reacquire false still fetches, because the empty model left by
                    // the failure has no IP.
                    if(isNetWorkChange){
                        innerReportMyip(true,true)
                    }else{
                        innerReportMyip(false,false)
                    }
                } else {
                    // Once retries are exhausted, falls back to the in-memory model or else the
                    // persisted response, and reports "UNKNOW" when neither holds an IP.
                    if (mLocationModel == null) {
                        mLocationModel= jsonAsLocationModel(mmkv.getString(MYIP, ""))
                    }
                    if (mLocationModel != null) {
                        if (TextUtils.isEmpty(mLocationModel!!.mIpAddress)) {
                            RDStatUtils.setMyip("UNKNOW")
                            NetUtil.info(NetUtil.logger, TAG + "cache is null,report UKNOWN")
                        } else {
                            RDStatUtils.setMyip(mLocationModel!!.mIpAddress)
                            NetUtil.info(NetUtil.logger, TAG + "cache report success")
                        }
                    } else {
                        RDStatUtils.setMyip("UNKNOW")
                        NetUtil.info(NetUtil.logger, TAG + "cache is null,report UKNOWN")
                    }
                    // Resetting the counter to 0 gives the next failing report its two retries.
                    sRetryCount = 0
                }
            } else {
                RDStatUtils.setMyip(networkMyip?.mIpAddress)
                NetUtil.info(NetUtil.logger, TAG + " network data report success")
                // A success also resets the counter, so later failures get the full two retries.
                sRetryCount = 0
            }
    }

    /**
     * Blocks the calling thread until the whole report, including any retries, finishes.
     */
    @Throws(InterruptedException::class)
    fun innerReportMyipRunBlock(reacquireRefresh: Boolean, isNetWorkChange: Boolean){
        runBlocking {
            innerReportMyip(reacquireRefresh, isNetWorkChange)
        }
    }

    suspend fun reportMyip() {
        innerReportMyip(false,false)
    }

    /**
     * The callback may fire twice: once immediately with any in-memory model, then from a
     * background thread with the fresh result. On error it receives the in-memory model or an
     * empty one. This path neither updates mLocationModel nor writes to MMKV.
     */
    fun start(callback: MyIpCallback, url: String =  myip) {
        mLocationModel?.let {
            callback.myipCallbackSuccess(it)
        }
        val thread =
            Thread {
                var model: LocationModel? = null
                try {
                    var result =""
                    // An empty URL falls back to myip.
                    if(!url.isEmpty()){
                        result = HttpsUtils.getForString(url, null)
                    } else {
                        result = HttpsUtils.getForString(myip, null)
                    }
                    NetUtil.info(NetUtil.logger, "user getNetIp result=$result")
                    model = jsonAsLocationModel(result)
                    // An empty response parses to null and produces no callback.
                    model?.let { callback.myipCallbackSuccess(it) }
                } catch (throwable: Exception) {
                    NetUtil.warn(NetUtil.logger, "user getNetIp Error,callbackcache!", throwable)
                    mLocationModel?.let { callback.myipCallbackSuccess(it) }
                        ?: callback.myipCallbackSuccess(LocationModel())
                }
            }
        thread.start()
    }
}
