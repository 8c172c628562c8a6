/*
 * Base receiver for network state pushes through the IOnNetworkChange binder stub: fireState logs
 * each state and routes NetworkEvent's LOST and VALIDATE codes to two overridable hooks that do
 * nothing by default.
 */
package com.dorvinia.cylavik.quasafen.network

import androidx.annotation.Keep
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange
import com.dorvinia.socket.network.util.NetUtil

/**
 * <网络状态监听>
 */
abstract class NetWorkChangeListener : IOnNetworkChange.Stub() {
    @Keep
    companion object {

        @JvmField
        var isRemindJockeyLiveMobileNetwork = false

        @JvmField
        var isRemindUserLiveMobileNetwork = true
    }

    override fun fireState(state: Int) {
        NetUtil.info(NetUtil.logger,"NetWorkChangeListener method:onLivePlayEvent state=$state")
        // Other codes, such as CONNECTED, ACTIVE, RETRY_OUT or WAITING, are only logged and reach
        // no hook.
        when (state) {
            NetworkEvent.EVENT_NETWORK_LOST -> {
                //当网络出现断网时
                onNetworkLost()
            }

            NetworkEvent.EVENT_NETWORK_VALIDATE -> {
                //当网络出现连网时
                onNetworkValidate()
            }

        }
    }

    /**
     * 当网络出现断网时
     */
    open fun onNetworkLost() {}

    /**
     * 当网络出现连网时
     */
    open fun onNetworkValidate() {}

}
