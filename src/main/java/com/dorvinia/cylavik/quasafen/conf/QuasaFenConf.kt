package com.dorvinia.cylavik.quasafen.conf

import android.content.Context

import com.zentezo.quasafen.configure.ConfigCenter
import com.zentezo.quasafen.configure.Configure
import com.dorvinia.cylavik.quasafen.remote.QuasaFenSvcProxy
import com.dorvinia.socket.network.util.NetUtil

/**
 * Starts the network configuration with the app's values: ConfigCenter (env and cloud
 * configuration, from which the long connection's service reads its QuasaFenAllConf) and the
 * proxy's network state listener.
 */
object QuasaFenConf {
    @Volatile
    var conf: QuasaFenConfBuilder? = null
        private set

    fun init(context: Context, conf: QuasaFenConfBuilder) {
        this.conf = conf
        ConfigCenter.init(context, Configure(conf.appId, conf.deviceId, null, null, conf.longLinkOps))
        QuasaFenSvcProxy.setNetStateListener(conf.netStateListener)
        NetUtil.info(NetUtil.logger, "EVENT_NET QuasaFenConf init appId=${conf.appId}")
    }
}
