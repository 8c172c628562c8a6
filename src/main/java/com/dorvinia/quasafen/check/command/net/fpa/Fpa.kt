/*
 * Probes an HTTP URL through the Agora FPA proxy service and reports the results to an
 * HttpCallback. Constructing an instance starts the proxy service, with this object as its event
 * listener, so construction can throw. run() then makes up to two rounds of FpaTask requests, the
 * first on fresh connections and any later round with keep-alive, and reports each round as its
 * own HttpResult. The proxy service is stopped when run() finishes or when stop() is called.
 */
package com.dorvinia.quasafen.check.command.net.fpa

import android.net.Uri
import android.text.TextUtils

import com.dorvinia.quasafen.check.command.CommandPerformer
import com.dorvinia.quasafen.check.command.bean.CommandStatus
import com.dorvinia.quasafen.check.command.net.http.HttpCallback
import com.dorvinia.quasafen.check.command.net.http.HttpResult
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.TAGUtils

import io.agora.fpa.proxy.FpaProxyConnectionInfo
import io.agora.fpa.proxy.FpaProxyService
import io.agora.fpa.proxy.FpaProxyServiceConfig
import io.agora.fpa.proxy.IFpaServiceListener
import io.agora.fpa.proxy.LogLevel

import java.io.File

import kotlin.math.ceil

class Fpa @Throws(Exception::class) constructor(var config: Config, var callback: HttpCallback): CommandPerformer, IFpaServiceListener {

    private val TAG = TAGUtils.TAG_CHECK + ".Fpa"
    private val PARTS = 2
    private var task: FpaTask? = null
    private var isUserStop = false

    init {
        initFpa()
    }

    override fun onProxyEvent(eventCode: Int, proxyInfo: FpaProxyConnectionInfo?, errorCode: Int) {
        LogUtils.info(TAG, "onProxyEvent() eventCode=$eventCode, errorCode=$errorCode")
    }

    @Throws(Exception::class)
    private fun initFpa() {
        // The SDK writes its log file under the app cache directory.
        val logPath = File(ApplicationUtils.context.cacheDir.absoluteFile.toString() + "/agora/fpa_log_sdk.log").absolutePath

        val builder = FpaProxyServiceConfig.Builder(logPath)
        builder.setAppId("YOUR_APP_ID")
                .setToken("YOUR_TOKEN")
                .setLogFileSizeKb(1 * 1024)
                .setLogLevel(LogLevel.LOG_INFO)
        val fpaServiceConfig = builder.build()
        // The listener is attached before start() so that events raised during startup reach
        // onProxyEvent.
        FpaProxyService.getInstance().listener = this
        FpaProxyService.getInstance().start(fpaServiceConfig)
    }

    private fun getUrl(): String {
        val uri = Uri.parse(config.url)
        val schemes = uri.scheme
        return if (schemes.isNullOrEmpty()) {
            "https://" + config.url
        } else {
            config.url
        }
    }

    private fun destroy() {
        FpaProxyService.getInstance().stop()
        FpaProxyService.getInstance().listener = null
    }

    override fun run() {

        if (TextUtils.isEmpty(config.url)) {
            callback?.onHttpFinish(null, CommandStatus.CMD_STATUS_ERROR_UNKNOW_HOST)
            return
        }

        var isKeepAlive = false
        // The number of rounds is the smaller of PARTS and countPerRoute, so countPerRoute 0 skips
        // the loop and goes straight to destroy().
        val count = PARTS.coerceAtMost(config.countPerRoute)
        for (i in 0 until count) {
            // Each round sends ceil(countPerRoute / PARTS) requests; countPerRoute 5 gives 2
            // rounds of 3 (6 requests), and 1 gives 1 round of 1.
            task = FpaTask(getUrl(), ceil(config.countPerRoute.toDouble()/PARTS).toInt(), config.interval, isKeepAlive)
            val httpResults = task?.run()
            val httpResult = HttpResult( config.url)
            httpResult.pingPackages = httpResults
            httpResult.isKeepAlive = isKeepAlive
            // Only the first round measures fresh connections; every later round reuses a
            // connection, so its connect and SSL figures can be absent.
            isKeepAlive = true
            // Each round is reported as soon as it ends, marked user-stopped if stop() was called
            // by then.
            callback?.onHttpFinish(httpResult, if (isUserStop) CommandStatus.CMD_STATUS_USER_STOP else CommandStatus.CMD_STATUS_SUCCESSFUL)
        }

        destroy()
    }

    /**
     * The flag is set before the service stops, so a round that finishes afterwards reports
     * CMD_STATUS_USER_STOP.
     */
    override fun stop() {
        isUserStop = true
        destroy()
    }

    class Config (
            val url: String,
            val countPerRoute: Int,
            val interval: Long,
    ) {}


}
