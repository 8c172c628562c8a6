package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Which routers the long connection may ask for its addresses: the HTTP router (httpAppDns) and
 * the TCP router (tcpAppdns).
 */
class NetTypeConf : Serializable {
    @SerializedName("httpRouter")
    var httpRouter = false

    @SerializedName("tcpRouter")
    var tcpRouter = false

    @SerializedName("httpBakRouter")
    var httpBakRouter = false

    @SerializedName("tcpBakRouter")
    var tcpBakRouter = false

    override fun toString(): String = "NetTypeConf(httpRouter=$httpRouter, tcpRouter=$tcpRouter)"
}
