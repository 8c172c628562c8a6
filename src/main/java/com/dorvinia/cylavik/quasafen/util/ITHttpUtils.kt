package com.dorvinia.cylavik.quasafen.util

import com.braratix.dns.DnsManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.socket.network.http.OkHttpManager
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil

import java.net.InetAddress
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request

import org.json.JSONObject

/**
 * HTTP side of the long connection's routing: host names resolved through the app's DNS module,
 * the backup app-DNS URL list and the chosen router order (kept in MMKV), and the retry count of
 * the address pool.
 */
object ITHttpUtils {
    private const val SP_NAME = "quasafen_http"
    private const val KEY_BAK_HTTP = "bak_http_app_dns"
    private const val KEY_NET_ENV = "net_work_environment"

    /** Addresses of the pool tried since the last reset. */
    @Volatile
    var retryCount = 0

    /**
     * What one connect of the long link has reported so far (each app-DNS and DNS result is
     * reported once per connect), whether each router failed, and how long each took; the long
     * link resets them before every connect.
     */
    @Volatile var mReportHttp = false
    @Volatile var mReportBackHttp = false
    @Volatile var mReportTCP = false
    @Volatile var mReportDNSError = false
    @Volatile var mTCPAppnds = false
    @Volatile var mDNSResolveFailure = true
    @Volatile var mHttpAppdnsFailure = false
    @Volatile var mBackHttpAppdnsFailure = false
    @Volatile var mTCPAppdnsFailure = false
    @Volatile var mTCPAppdnsTime = 0L
    @Volatile var mHttpAPPDnsTime = 0L
    @Volatile var mBackHttpAppDnsTime = 0L
    @Volatile var mDNSResolveTime = 0L

    private val mmkv: MMKV by lazy {
        MmkvSharedPreferences.getSharedPreferences(ApplicationUtils.context, SP_NAME, 0)
    }

    /** The router order last chosen (NetSource.TCPDNS_FIRST / TCPAPPDNS_FIRST) and when. */
    class NetWorkEnvironMentConf {
        var conType = 0
        var cacheTime = 0L
    }

    val netWorkEnvironMentConf: NetWorkEnvironMentConf
        get() = try {
            Gson().fromJson(mmkv.getString(KEY_NET_ENV, null), NetWorkEnvironMentConf::class.java)
        } catch (e: Exception) {
            null
        } ?: NetWorkEnvironMentConf()

    fun saveNetWorkEnvironMentConf(conType: Int, cacheTime: Long) {
        val conf = NetWorkEnvironMentConf()
        conf.conType = conType
        conf.cacheTime = cacheTime
        mmkv.putString(KEY_NET_ENV, Gson().toJson(conf))
    }

    /** The backup app-DNS URLs last received, or null. */
    val bakHttpCache: Array<String>?
        get() = mmkv.getString(KEY_BAK_HTTP, null)?.takeIf { it.isNotEmpty() }?.split(',')?.toTypedArray()

    fun saveBakHttpCache(hosts: Array<String>?) {
        mmkv.putString(KEY_BAK_HTTP, hosts?.joinToString(",") ?: "")
    }

    /**
     * Resolves host through the app's DNS module (its cache and resolvers); an empty array when it
     * has no answer. With reportData the result goes into it under "dns_<host>".
     */
    suspend fun queryHttpDns(host: String, reportData: JSONObject?, report: Boolean): Array<InetAddress> =
        withContext(Dispatchers.IO) {
            val result = try {
                DnsManager.lookup(host)?.toTypedArray() ?: emptyArray()
            } catch (e: Exception) {
                NetUtil.warn(NetUtil.logger, "queryHttpDns $host failed", e)
                emptyArray<InetAddress>()
            }
            reportData?.put("dns_$host", result.joinToString { it.hostAddress ?: "" })
            if (report) {
                NetUtil.info(NetUtil.logger, "EVENT_NET queryHttpDns $host -> ${result.joinToString()}")
            }
            result
        }

    /** The same lookup for callers outside coroutines; blocks the calling thread. */
    fun queryHttpDns(host: String, reportData: JSONObject?): Array<InetAddress> =
        runBlocking { queryHttpDns(host, reportData, false) }

    /** A GET call on the shared client with the given headers and a whole-call timeout in ms. */
    @JvmStatic
    fun httpGetCall(url: String, headers: Map<String, String>?, timeout: Int): Call {
        val client = OkHttpManager.okHttpClient.newBuilder()
            .callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
            .build()
        val request = Request.Builder().url(url).headers(Headers.of(headers ?: emptyMap())).get().build()
        return client.newCall(request)
    }
}
