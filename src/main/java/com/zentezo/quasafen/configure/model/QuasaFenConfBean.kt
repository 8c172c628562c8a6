package com.zentezo.quasafen.configure.model

import androidx.annotation.Keep
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean

/**
 * The network configuration of the app: what EnvImpl reads from the env component (per server
 * environment) and the app's Configure, kept in MMKV as JSON. The cloud configuration's switches
 * (dispatchCenter.enable, idl) are laid over it by ConfigCenter.
 */
@Keep
class QuasaFenConfBean : java.io.Serializable {
    var serverEnv: String? = null
    var appId: Int = 0
    var subAppId: Int = 0
    var myip: String? = null
    var deviceId: String? = null
    var check: CheckBean? = null
    var dispatchCenter: DispatchCenterBean? = null
    var dns: DNSBean? = null
    var longLink: LongLinkBean? = null
    var shortLinkHttpHosts: MutableList<String>? = null
    var upload: UpLoadBean? = null
    var idl: CloudConfigBean.IDL? = null

    @Keep
    class CheckBean : java.io.Serializable {
        var deviceId: String? = null
    }

    @Keep
    class DispatchCenterBean : java.io.Serializable {
        /** 1: hosts come from the dispatch center (cloud configuration). */
        var enable: Int = 0
        var resources: MutableList<String>? = null
        var defaultReqResps: List<String>? = null
    }

    @Keep
    class DNSBean : java.io.Serializable {
        var models: List<String>? = null
    }

    @Keep
    class LongLinkBean : java.io.Serializable {
        var httpAppDns: List<String>? = null
        var longLinkOps: List<String>? = null
        /** Sent when the long connection registers its channel: "appToken", "version" and more. */
        var channelReg: MutableMap<String, String>? = null
        var tcpAppdns: TcpAppDns? = null
        var enableNetTypes: NetTypes? = null
    }

    @Keep
    class TcpAppDns : java.io.Serializable {
        var hosts: List<String>? = null
        var ports: List<Int>? = null

        override fun toString(): String = "TcpAppDns(hosts=$hosts, ports=$ports)"
    }

    @Keep
    class NetTypes : java.io.Serializable {
        var httpRouter = false
        var tcpRouter = false
    }

    @Keep
    class UpLoadBean : java.io.Serializable {
        var uploadURL: String? = null
    }
}
