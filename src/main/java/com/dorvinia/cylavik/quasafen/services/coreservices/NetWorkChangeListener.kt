/*
 * Base class for a binder network-change callback: fireState logs the state and routes
 * EVENT_NETWORK_VALIDATE and EVENT_NETWORK_LOST to overridable no-op hooks, ignoring all other
 * states.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices

import com.dorvinia.cylavik.quasafen2.utils.NetUtil

@Deprecated(message = "")
abstract class NetWorkChangeListener : IOnNetworkChange.Stub() {
    @Deprecated("")
    override fun fireState(state: Int) {
        NetUtil.getLogger().info("NetWorkChangeListener method:onLivePlayEvent state={}", state)
        when (state) {
            NetworkEvent.EVENT_NETWORK_VALIDATE -> onNetworkValidate()
            NetworkEvent.EVENT_NETWORK_LOST -> onNetworkLost()
            else -> {
            }
        }
    }

    @Deprecated("")
    open fun onNetworkValidate() {
    }

    @Deprecated("")
    open fun onNetworkLost() {
    }

    companion object {
        @JvmField
        var isRemindUserLiveMobileNetwork = true

        @JvmField
        var isRemindJockeyLiveMobileNetwork = false
    }
}
