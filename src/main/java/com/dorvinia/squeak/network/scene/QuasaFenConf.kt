/*
 * Sets up the QuasaFenSvcNative network service at startup. It picks a server environment, fills a
 * "quasafen#config" template with app, device, session and environment values, renders it to text,
 * parses it with QuasaFenAllConf.fromJson and passes the result to QuasaFenSvcNative.init. For
 * Docker environments it also saves the parsed long-link DNS host with Persistent.setHost.
 */
package com.dorvinia.squeak.network.scene

import android.content.Context
import android.os.Build

import com.wbtech.ums.common.Persistent
import com.x5.template.Theme
import com.x5.template.providers.AndroidTemplates
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen2.service.QuasaFenSvcNative
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.LZNetCore
import com.dorvinia.cylavik.network.PBHelper
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession
import com.dorvinia.squeak.base.base.net.ServerEnv
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.common.base.utils.SystemUtils

import java.io.IOException
import java.io.StringWriter
import java.io.Writer

object QuasaFenConf {
    /**
     * Starts as the production name; init replaces it only in debug builds, with whatever
     * ServerEnv.getServer returns.
     */
    var serverEnv: String = ServerEnv.PROD.name
    fun init(context: Context) {
        LZNetCore.rcodeAsErr(false)
        PBHelper.setAppId(0)
        PBHelper.setSubAppId(0)
        if (ApplicationUtils.IS_DEBUG) {
            serverEnv = ServerEnv.getServer()
        }
        NetUtil.getLogger().info("quasafen QuasaFenConf init start, serverEnv is {}", serverEnv)
        val contentSource = AndroidTemplates(context, "conf")
        // The values set below fill the "quasafen#config" template from the "conf" assets, which
        // renders to the JSON that QuasaFenAllConf parses.
        val chunk = Theme(contentSource).makeChunk("quasafen#config")

        //QuasaFenConf model config
        chunk["appId"] = "YOUR_APP_ID"
        chunk["appName"] = SystemUtils.getAppName(ApplicationContext.getContext())
        chunk["componentVersion"] = "3.0.12"
        val libraryVersion = SystemUtils.getLibraryBuild("3.0.12")
        chunk["appVer"] = 127405
        chunk["libraryVersion"] = libraryVersion
        chunk["version"] = 4
        chunk["deviceFingerprint"] = AppManager.getSMDeviceId()
        chunk["deviceId"] = MobileUtils.getDeviceId()
        chunk["deviceType"] = "Android" + Build.VERSION.SDK_INT
        chunk["clientVersion"] = "3.10.15"
        val sessionDBHelper = LzSession.getSession()
        // The session value stored under key 14 is used only when a session exists; without one,
        // an empty key goes into the template.
        if (sessionDBHelper != null && sessionDBHelper.hasSession()) {
            chunk["sessionKey"] = sessionDBHelper.getValue(14, "") as String
        } else {
            chunk["sessionKey"] = ""
        }
        chunk["serverEnv"] = serverEnv
        chunk["enableNetTypes"] = AppConfig.enableNetTypes()
        // The rendered template is collected in memory so it can be parsed as one string.
        val writer: Writer = StringWriter()
        try {
            chunk.render(writer)
            val mIBTNetConfig = QuasaFenAllConf.fromJson(writer.toString())
            QuasaFenSvcNative.init(mIBTNetConfig)
            // This is a prefix match, so any environment name that begins with the DOCKER name
            // takes this branch, not only an exact match.
            if (serverEnv.startsWith(ServerEnv.DOCKER.name)) {
                Persistent.setHost(context, mIBTNetConfig.longLink.tcpAppdns.toString())
            }
            Logz.i("QuasaFenConf init ok!")
        } catch (e: IOException) {
            Logz.e(e, "QuasaFenConf init error!")
        }
    }
}
