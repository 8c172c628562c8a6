/*
 * Describes the JSON shape of the quasafen config for Gson: a top-level bean with nested sections
 * for long link, short link, DNS, IPv6, IDL and dispatch center. Every property has an
 * initializer, so the class has a no-argument constructor that Gson uses, and keys missing from
 * the JSON keep the defaults written here. fromJson wraps parsing and returns an all-default bean
 * on error.
 */
package com.zentezo.quasafen.configure.cloudConfig

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
class CloudConfigBean : java.io.Serializable {


    /**
     * Keeps 2 when the JSON has no linkType. For example, "{}" parses to linkType 2,
     * reportOPResult 0 and every nested section null.
     */
    @SerializedName("linkType")
    var linkType = 2

    /**
     * The JSON key longLink fills the property tcp, and shortLink fills http below. Renaming a
     * property is harmless, but changing a SerializedName value changes which JSON key is read.
     */
    @SerializedName("longLink")
    var tcp: LongLink? = null

    @SerializedName("shortLink")
    var http: ShortLink? = null

    @SerializedName("check")
    var check: Check? = null

    @SerializedName("reportOPResult")
    var reportOPResult: Int = 0

    @SerializedName("dns")
    var dns: DNS? = null

    @SerializedName("ipv6")
    var ipv6: IPV6Bean? = null

    @SerializedName("idl")
    var idl: IDL? = null

    @SerializedName("dispatchCenter")
    var dispatchCenter: DispatchCenter? = null


    /**
     * Accepts a "check" object but keeps none of its fields.
     */
    @Keep
    class Check : java.io.Serializable {

    }

    @Keep
    class DNS : java.io.Serializable {
        @SerializedName("enable")
        var enable = 0

        /**
         * Following the inline notes, an absent key gives a lower bound of 60 seconds, and
         * maxInterval gives an upper bound of 600 seconds.
         */
        @SerializedName("minInterval")
        var minInterval = 60 //秒

        @SerializedName("maxInterval")
        var maxInterval = 10 * 60 //秒

        @SerializedName("model")
        var model: List<Int>? = null

        /**
         * Starts as a default DnsTest, so a dns object without a "test" key still yields count 3,
         * timeout 1000, port 80 and threshold 600.
         */
        @SerializedName("test")
        var test = DnsTest()
    }

    @Keep
    class DnsTest : java.io.Serializable {
        @SerializedName("count")
        var count = 3

        @SerializedName("timeout")
        var timeout = 1000

        @SerializedName("tcp_conn_port")
        var tcp_conn_port = 80

        @SerializedName("delta")
        var delta = 0

        @SerializedName("critical")
        var critical = 0

        @SerializedName("threshold")
        var threshold = 10 * 60
    }

    class IPV6Bean : java.io.Serializable {
        @SerializedName("enable")
        var enable = 0
    }

    @Keep
    class DispatchCenter : java.io.Serializable {
        @SerializedName("enable")
        var enable = 0
    }

    @Keep
    class IDL : java.io.Serializable {
        /**
         * 启用websocket功能
         * 从配置中心下发是否启用，终端如果发现没有该值则默认启用可以交互实用
         * 0,1
         */
        @SerializedName("websocketEnable")
        var websocketEnable = 1
        /**
         * 从web 获取的idl中指定的排序方式
         * 0：TCP, 1:WebSocket,第一个为首选
         */
        @SerializedName("racingType")
        var racingType = 0
    }


    @Keep
    class LongLink : java.io.Serializable {
        @SerializedName("connectSwitch")
        var connectSwitch = 0

        @SerializedName("longLinkOps")
        var longLinkOps: MutableList<String>? = null

        @SerializedName("httpAppDnsURLs")
        var httpAppDnsURLs: MutableList<String>? = null

        @SerializedName("backUpHttpAppDnsURLs")
        var backUpHttpAppDnsURLs: MutableList<String>? = null

        @SerializedName("httpDNSFirst")
        var httpDNSFirst = 1

    }

    @Keep
    class ShortLink : java.io.Serializable {
        @SerializedName("proxy")
        var proxy: Proxy? = null
    }

    @Keep
    class BackUpHosts : java.io.Serializable {
        @SerializedName("host")
        var host: String? = null

        /**
         * The JSON key URL is stored in the property named ip.
         */
        @SerializedName("URL")
        var ip: String? = null

    }

    @Keep
    class Proxy : java.io.Serializable {
        @SerializedName("shortLinkURLs")
        var shortLinkURLs: MutableList<String>? = null

    }


    /**
     * Nested sections are read with null-safe access, so a missing dns, dispatchCenter or idl
     * prints as null instead of throwing.
     */
    override fun toString(): String {
        return "" +
                "CloudConfigBean( " +
                "tCP=$tcp, " +
                "linkType=$linkType, " +
                "hTTP=$http, " +
                "reportOPResult=${reportOPResult}," +
                "check=${check}，" +
                "ipv6=${ipv6}，" +
                "dns enable=${dns?.enable}，" +
                "dispatchcenter enable=${dispatchCenter?.enable}," +
                "idl websocketEnable=${idl?.websocketEnable}, idl racingType=${idl?.racingType}" +
                ")"
    }

    @Keep
    companion object {
        /**
         * Any exception from Gson, such as a syntax error, yields a fresh bean with all defaults
         * instead of reaching the caller.
         */
        @JvmStatic
        fun fromJson(json: String): CloudConfigBean {
            return try {
                Gson().fromJson(json, CloudConfigBean::class.java)
            } catch (ex: Exception) {
                CloudConfigBean()
            }
        }

    }
}
