package com.zentezo.quasafen.configure

/** What the app tells the network SDK about itself (ConfigCenter.init). */
class Configure(
    val appId: Int,
    val deviceId: String?,
    val channel: String?,
    val myipHost: String? = null,
    val longLinkOps: Array<String>? = null
)
