package com.zentezo.quasafen.configure.comm

import android.content.Context
import com.zentezo.quasafen.configure.Configure
import com.zentezo.quasafen.configure.model.QuasaFenConfBean

/** How EnvImpl fills the long-connection part of QuasaFenConfBean. */
object ConstantConfig {

    /** The env component's app token and the app's package start the channel registration. */
    fun channelReg(context: Context, token: String, longLink: QuasaFenConfBean.LongLinkBean) {
        val reg = longLink.channelReg ?: mutableMapOf()
        reg["appToken"] = token
        reg["package"] = context.packageName
        longLink.channelReg = reg
    }

    /** The app's own values join the registration: its id, channel and device. */
    fun configChannelReg(context: Context, configure: Configure, channelReg: MutableMap<String, String>?) {
        val reg = channelReg ?: return
        reg["appId"] = configure.appId.toString()
        configure.channel?.let { reg["channel"] = it }
        configure.deviceId?.let { reg["deviceId"] = it }
        reg["package"] = context.packageName
    }

    /** The env's "tcpAppDnsHosts" / "tcpAppDnsPorts". */
    fun configTcpAppDns(config: Map<String, Any?>): QuasaFenConfBean.TcpAppDns =
        QuasaFenConfBean.TcpAppDns().apply {
            hosts = (config["tcpAppDnsHosts"] as List<*>?)?.map { it.toString() }
            ports = (config["tcpAppDnsPorts"] as List<*>?)?.map { (it as Number).toInt() }
        }

    /** Routers the long connection may ask for its addresses: both, HTTP first. */
    fun configNetType(): QuasaFenConfBean.NetTypes = QuasaFenConfBean.NetTypes().apply {
        httpRouter = true
        tcpRouter = true
    }
}
