/*
 * Prepares the network stack in one init call: only debug builds switch serverEnv and send Logger
 * output to logcat, then the stored session token and device id feed a QuasaFenConf that is
 * initialized before ITClient gets its IDL header and interceptors.
 */
package com.dorvinia.squeak.network.scene

import android.content.Context
import android.util.Log

import com.zentezo.component.basetool.common.Logger
import com.zentezo.quasafen.lthrift.ITClient
import com.dorvinia.cylavik.quasafen.conf.QuasaFenConf
import com.dorvinia.cylavik.quasafen.conf.QuasaFenConfBuilder
import com.dorvinia.cylavik.quasafen.remote.INetStateListener
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.LZNetCore
import com.dorvinia.cylavik.network.PBHelper
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession
import com.dorvinia.squeak.base.base.net.ServerEnv
import com.dorvinia.squeak.common.base.network.IDLInterceptors
import com.dorvinia.squeak.common.base.network.getIDLHeader

object QuasaFenClientConf {

    const val TAG = "QuasaFenClientConf"

    /**
     * Stays the PROD name in release builds; only a debug-build init replaces it with the result
     * of ServerEnv.getServer().
     */
    var serverEnv = ServerEnv.PROD.name //当前服务环境

    /**
     * Builds a fresh listener on each call that only logs the state code; msg is ignored.
     */
    private fun getNetStateListener(): INetStateListener = object : INetStateListener {
        override fun onNetState(state: Int, msg: String?) {
            Logz.tag(TAG).d("getNetStateListener state:$state")
        }
    }

    /**
     * Sets the app IDs, log output, session key and long-link ops before QuasaFenConf.init, then
     * installs the ITClient global header provider and interceptors.
     */
    fun init(context: Context) {
        LZNetCore.rcodeAsErr(false)
        PBHelper.setAppId(11938970)
        PBHelper.setSubAppId(0)
        if (ApplicationUtils.IS_DEBUG) {
            serverEnv = ServerEnv.getServer()
            // Replaces the global Logger sink: text is printed at the given level and tag, and
            // null text is dropped.
            Logger.out = object : Logger {
                override fun log(level: Int, tag: String, text: String?) {
                    text?.let {
                        Log.println(level, tag, it)
                    }
                }
            }
        }
        var token = ""
        val session = LzSession.getSession()
        // The token is read only when a session exists and reports an active one; otherwise the
        // session key given to the builder keeps its initial value.
        if (session != null && session.hasSession()) {
            token = session.getValue(14, "")
        }
        val deviceid = MobileUtils.getDeviceId()

        val TAG_LONG_LINKS = arrayOf(
            "0x80", "0x140", "0x220", "0x221", "0x226", "0x5022", "0x5026", "0x5027", "0x5625", "0x6001",
            "0x5759", "0x5760", "0x5036", "0x5037"
        )
        val quasaFenConf = QuasaFenConfBuilder.Builder()
            .setAppId(11938970)
            .setDeviceId(deviceid)
            .setSessionKey(token)
            .setLongLinkOps(TAG_LONG_LINKS)
            .setNetStateListener(getNetStateListener())
            .build()
        QuasaFenConf.init(context.applicationContext, quasaFenConf)

        // Registered only after QuasaFenConf.init has run, once per init call.
        ITClient.globalHeaderProvider(getIDLHeader())
        ITClient.globalInterceptors(IDLInterceptors())

    }

}
