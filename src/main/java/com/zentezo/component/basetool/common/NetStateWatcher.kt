/*
 * Keeps a connectivity flag and notifies registered callbacks with true or false as networks come
 * and go. isConnected reports true until registerNetWatcherInternal runs from the startup
 * provider. That method seeds the flag from the active network and then chooses an event source by
 * API level. Every source writes the flag before it invokes the listeners, on whatever thread
 * delivers the event.
 */
package com.zentezo.component.basetool.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import java.util.concurrent.CopyOnWriteArrayList

object NetStateWatcher {
    var isConnected = true
        private set

    private var inited = false

    private val netWatcherList: CopyOnWriteArrayList<(isConnected: Boolean) -> Unit> by lazy {
        CopyOnWriteArrayList<(isConnected: Boolean) -> Unit>()
    }

    @JvmStatic
    fun addNetStateWatcher(onChange: (Boolean) -> Unit) {
        netWatcherList.add(onChange)
    }

    @JvmStatic
    fun removeNetStateWatcher(onChange: (Boolean) -> Unit) {
        netWatcherList.remove(onChange)
    }

    fun registerNetWatcherInternal(context: Context) {
        // The inited flag makes a second call return early, so the system callback or receiver is
        // not installed again.
        synchronized(inited) {
            if (inited) {
                return
            }
            inited = true
        }
        val manager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // The flag starts as false when there is no active network or the active one reports
        // unavailable.
        isConnected = manager.activeNetworkInfo?.isAvailable ?: false

        // NetworkCallback exists only from API 21, so below that the value is null; the broadcast
        // branch never casts it.
        val networkCallback = if (Build.VERSION.SDK_INT >= 21) {
            object : ConnectivityManager.NetworkCallback() {
                override fun onLost(network: Network) {
                    isConnected = false
                    netWatcherList.forEach {
                        it.invoke(false)
                    }
                }

                override fun onAvailable(network: Network) {
                    isConnected = true
                    netWatcherList.forEach {
                        it.invoke(true)
                    }
                }
            }
        } else {
            null
        }
        when {
            // API 26+ follows only the system default network. API 21–25 listens to every network
            // that matches an empty request, so onLost or onAvailable for any of them overwrites
            // the flag.
            Build.VERSION.SDK_INT >= 26 -> {
                manager.registerDefaultNetworkCallback(networkCallback as ConnectivityManager.NetworkCallback)
            }
            Build.VERSION.SDK_INT >= 21 -> {
                val request = NetworkRequest.Builder().build()
                manager.registerNetworkCallback(request, networkCallback as ConnectivityManager.NetworkCallback)
            }
            else -> {
                val intentFilter = IntentFilter().apply {
                    addAction("android.net.conn.CONNECTIVITY_CHANGE")
                }
                context.registerReceiver(
                    object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                            // Nothing in the intent is used here; connectivity is re-read from the
                            // manager on each broadcast.
                            val isConnected = manager.activeNetworkInfo?.isAvailable ?: false
                            NetStateWatcher.isConnected = isConnected
                            netWatcherList.forEach {
                                it.invoke(isConnected)
                            }
                        }
                    }, intentFilter
                )
            }
        }
    }
}
