package com.zentezo.quasafen.lthrift.utils

import com.zentezo.quasafen.configure.cloudConfig.CloudCenter

/** The "idl" section of the cloud configuration. */
object IDLConfigUtils {

    /** idl.websocketEnable; a configuration without the value leaves WebSocket on. */
    @JvmStatic
    fun isWebsocketEnable(): Boolean =
        (CloudCenter.getConfigBean(CloudCenter.CONFIG_VALUE)?.idl?.websocketEnable ?: 1) == 1
}
