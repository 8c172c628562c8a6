package com.dorvinia.cylavik.quasafen.conf

import com.dorvinia.cylavik.quasafen.remote.INetStateListener

/**
 * What the app tells the long connection about itself, built with QuasaFenConfBuilder.Builder and
 * handed to QuasaFenConf.init.
 */
class QuasaFenConfBuilder private constructor(builder: Builder) {
    val appId: Int = builder.appId
    val deviceId: String? = builder.deviceId
    val sessionKey: String? = builder.sessionKey
    val longLinkOps: Array<String>? = builder.longLinkOps
    val netStateListener: INetStateListener? = builder.netStateListener

    class Builder {
        internal var appId = 0
        internal var deviceId: String? = null
        internal var sessionKey: String? = null
        internal var longLinkOps: Array<String>? = null
        internal var netStateListener: INetStateListener? = null

        fun setAppId(appId: Int) = apply { this.appId = appId }

        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId }

        fun setSessionKey(sessionKey: String?) = apply { this.sessionKey = sessionKey }

        /** Ops (hex strings such as "0x80") that always go over the long link. */
        fun setLongLinkOps(ops: Array<String>?) = apply { this.longLinkOps = ops }

        fun setNetStateListener(listener: INetStateListener?) = apply { this.netStateListener = listener }

        fun build() = QuasaFenConfBuilder(this)
    }
}
