/*
 * Gson-mapped server settings with a top-level HTTP DNS priority flag, a channel type, and HTTP
 * and TCP groups. TCPBean holds the TCP group's connection count, DNS and TCP timeouts, and its
 * concurrency, reporting and type flags, all as integers. Both classes override toString to print
 * their fields for logging.
 */
package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ServerConfig : Serializable {

    /**
     * 服务器配置
     * 类似以下格式：{ HTTP: {} , TCP: { }}
     * TCP
     *     httpDNSFirst 是否优先解析HTTPDNS。
     *     count 取多少条TCP连接地址
     */
    @SerializedName("httpDNSFirst")
    private val httpDNSFirst: Int = 1
    /**
     * Defaults to 2, unlike Config's 3; it keeps that value when the key is absent.
     */
    @SerializedName("channelType")
    val channelType : Int = 2

    // 未定义完全
    class HTTPBean : Serializable
    /**
     * 配置中的TCP分组
     */
    class TCPBean : Serializable {
        @SerializedName("count")
        val count: Int = 0//TCP连接数
        @SerializedName("isConcurrentDNS")
        private val concurrentDNS: Int = 1//DNS解析是否支持并发
        @SerializedName("dnsTimeout")
        val dnsTimeout: Int = 0//DNS解析超时
        @SerializedName("tcpTimeout")
        private val tcpTimeout: Int = 0//TCP连接超时
        @SerializedName("reportOPResult")
        val reportOPResult: Int = 0
        @SerializedName("type")
        val type: Int = 0
        /**
         * The only mutable TCP field, so callers can change the priority after parsing; defaults
         * to 1.
         */
        @SerializedName("httpDNSFirst")
        var httpDNSFirst: Int = 1//是否httpDns优先

        override fun toString(): String {
            return "TCPBean{" +
                    "count=" + count +
                    ", httpDNSFirst=" + httpDNSFirst +
                    ", type=" + type +
                    ",concurrentDNS=" + concurrentDNS +
                    ",dnsTimeout=" + dnsTimeout +
                    ",tcpTimeout" + tcpTimeout +
                    ",reportOPResult=" + reportOPResult +
                    '}'
        }
    }

    @SerializedName("HTTP")
    private val http: HTTPBean? = null
    /**
     * Declared var, so the TCP group can be replaced; it is null when the payload has no TCP key.
     */
    @SerializedName("TCP")
    var tcp: TCPBean? = null

    /**
     * Also prints the private http and httpDNSFirst fields, which are otherwise not readable
     * outside this class.
     */
    override fun toString(): String {
        return "ITServerConfigBean{" +
                "HTTP=" + http +
                ", TCP=" + tcp +
                ", httpDNSFirst=" + httpDNSFirst +
                '}' +", channelType=" +channelType + "}"
    }

}
