/*
 * Forwards Android default-network events to a shared queue of listeners. The first addListener
 * call touches the lazy callback, which builds a single NetStatusManager and registers it with
 * ConnectivityManager; removeListener only takes a listener out of the queue.
 * onCapabilitiesChanged stores a NetType in companion state, and onAvailable hands listeners
 * whatever type was stored last, starting at OTHER.
 */
package com.dorvinia.socket.network.receiver

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 收到系统网络连接状态改变的回调，在这里进行处理
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class NetStatusManager : ConnectivityManager.NetworkCallback() {
    companion object {
        private val TAG = TAGUtils.TAG_SUPPORT + ".NetStatusManager"
        /**
         * A concurrent queue lets callbacks iterate while other threads add or remove listeners.
         * Adding the same listener twice makes it get notified twice.
         */
        private var listeners = ConcurrentLinkedQueue<NetStatusListener>()
        /**
         * Shared by all instances: written only by onCapabilitiesChanged and read by onAvailable.
         */
        private var type: NetType = NetType.OTHER

        /**
         * Kotlin's lazy is synchronized by default, so registerDefaultNetworkCallback runs once,
         * on first access.
         */
        private val callback by lazy {
            NetStatusManager().also {
                (ApplicationUtils.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(it)
            }
        }

        /**
         * 添加网络连接监听，注意一定要移除，否则监听会一直被持有
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun addListener(listener: NetStatusListener) {
            NetUtil.logger.log(Log.DEBUG, TAG, "listener=$listener")
            listeners.add(listener)
            // Reading the property forces the one-time registration. Later reads do nothing.
            callback
        }

        /**
         * 移除网络连接监听
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        fun removeListener(listener: NetStatusListener) {
            // Removes one equal entry. The system callback stays registered even when the queue
            // becomes empty.
            listeners.remove(listener)
        }
    }

    /**
     * 网络断开的回调
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        // The iterator is weakly consistent, so a listener added during this loop may or may not
        // be called.
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onLost()
        }
        NetUtil.logger.log(Log.DEBUG, TAG, "net disconnect! 网络已断开连接")
    }

    /**
     * 网络能够使用的回调
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onAvailable(type)
        }
        NetUtil.logger.log(Log.DEBUG, TAG, "net connect success! 网络已连接")
    }

    /**
     * 网络状态发生改变的回调
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        NetUtil.logger.log(Log.DEBUG, TAG, "net status change! 网络连接改变")
        // Networks without validation leave the previous type unchanged.
        if (networkCapabilities.hasCapability(NET_CAPABILITY_VALIDATED)) {
            when {
                // The first matching branch wins, so a network reporting both Wi-Fi and cellular
                // transports is stored as WIFI.
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    type = NetType.WIFI
                    NetUtil.logger.log(Log.DEBUG, TAG, "net change! current is wifi.")
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> {
                    type = NetType.WIFI
                    NetUtil.logger.log(Log.DEBUG, TAG, "net change! current is wifi.")
                }
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    type = NetType.CELLULAR
                    NetUtil.logger.log(
                        Log.DEBUG,
                        TAG,
                        "net change! current is mobile network."
                    )
                }
                // Ethernet is stored as CELLULAR, the same as a mobile network.
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    type = NetType.CELLULAR
                    NetUtil.logger.log(
                        Log.DEBUG,
                        TAG,
                        "net change! current is mobile network."
                    )
                }
                else -> {
                    type = NetType.OTHER
                    NetUtil.logger.log(Log.DEBUG, TAG, "net change! current is unknown type.")
                }
            }
        }
    }

    override fun onUnavailable() {
        super.onUnavailable()
    }
}
