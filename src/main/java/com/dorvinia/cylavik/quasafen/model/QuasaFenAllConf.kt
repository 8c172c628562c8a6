package com.dorvinia.cylavik.quasafen.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean

import java.io.Serializable

/**
 * The whole configuration of the long connection, read from the env configuration that
 * ConfigCenter keeps (the JSON of QuasaFenConfBean): app id, the long link's routers, ports, ops
 * and channel registration, the short link's hosts, DNS intervals and the cloud switches.
 */
class QuasaFenAllConf : Serializable {
    @SerializedName("appId")
    var appId = 0

    @SerializedName("longLink")
    var longLink = LongLink()

    @SerializedName("shortLinkHttpHosts")
    var shortLinkHttpHosts: Array<String> = arrayOf()

    @SerializedName("shortLinkIps")
    var shortLinkIps: Array<ShortLinkIp> = arrayOf()

    @SerializedName("dns")
    var dns: Dns? = Dns()

    @SerializedName("cloudConfigBean")
    var cloudConfigBean = CloudConfigBean()

    /** The server's switches as quasafen2's NetSource reads them (TCP section, channel type). */
    @SerializedName("serverConfig")
    var serverConfig = ServerConfig()

    /** The address that tells the device its own public IP. */
    @SerializedName("myip")
    var myip = ""

    class LongLink : Serializable {
        @SerializedName("httpAppDns")
        var httpAppDns: Array<String> = arrayOf()

        @SerializedName("bakHttpAppDns")
        var bakHttpAppDns: Array<String> = arrayOf()

        @SerializedName("tcpAppdns")
        var tcpAppdns = TcpAppDns()

        @SerializedName("channelReg")
        var channelReg: Map<String, String> = mapOf()

        @SerializedName("enableNetTypes")
        var enableNetTypes = NetTypeConf()

        @SerializedName("longLinkOps")
        var longLinkOps: Array<String>? = null
    }

    class TcpAppDns : Serializable {
        @SerializedName("hosts")
        var hosts: Array<String> = arrayOf()

        @SerializedName("ports")
        var ports: IntArray = intArrayOf()

        override fun toString(): String = "${hosts.joinToString()}:${ports.joinToString()}"
    }

    /** A short link address given as an IP, with the host name that the request names. */
    class ShortLinkIp : Serializable {
        @SerializedName("ip")
        var ip = ""

        @SerializedName("host")
        var host = ""

        override fun toString(): String = "$host($ip)"
    }

    /** Intervals, in seconds, between DNS refreshes. */
    class Dns : Serializable {
        @SerializedName("minInterval")
        var minInterval = 60

        @SerializedName("maxInterval")
        var maxInterval = 10 * 60
    }

    override fun toString(): String = "QuasaFenAllConf(appId=$appId, httpAppDns=${longLink.httpAppDns.joinToString()}, " +
            "tcpAppdns=${longLink.tcpAppdns}, shortLinkHttpHosts=${shortLinkHttpHosts.joinToString()}, " +
            "enableNetTypes=${longLink.enableNetTypes}, cloud=$cloudConfigBean)"

    companion object {
        /** Fields the JSON leaves out keep their defaults. */
        @JvmStatic
        fun fromJson(json: String): QuasaFenAllConf = Gson().fromJson(json, QuasaFenAllConf::class.java)
    }
}
