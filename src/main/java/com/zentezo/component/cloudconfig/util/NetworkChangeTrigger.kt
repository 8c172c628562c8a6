/*
 * Runs an action when connectivity changes, with the mechanism chosen by API level. On O and later
 * it uses a default-network callback, on Lollipop to N a callback with a plain NetworkRequest, and
 * below that a CONNECTIVITY_ACTION broadcast receiver.
 */
package com.zentezo.component.cloudconfig.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build

/**
 * 网络由断开到连接触发
 */
fun onNetWorkChange(context: Context, action: () -> Unit) {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    var mNetworkCallback: ConnectivityManager.NetworkCallback? = null
    // The callback exists only from Lollipop on, which is what the later !! relies on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mNetworkCallback = object : ConnectivityManager.NetworkCallback() {
            // The first onAvailable is skipped because registering reports an already-available
            // network at once. The action then follows only a later availability event.
            private var firstCallback = true
            override fun onAvailable(network: Network) {
                if (firstCallback.not()) {
                    action()
                } else {
                    firstCallback = false
                }
            }
        }
    }
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
            connectivityManager.registerDefaultNetworkCallback(mNetworkCallback!!)
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
            // This request can match networks other than the default, so each one becoming
            // available is a separate event.
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                mNetworkCallback!!
            )
        }
        else -> {
            val networkInfoIntent = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            // There is no first-event skip here, so the action also runs for disconnects and for
            // the sticky broadcast delivered at registration.
            context.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    action()
                }
            }, networkInfoIntent)
        }
    }
}
