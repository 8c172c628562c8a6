/*
 * Turns connectivity broadcasts into connect and lost statistics events, drops broadcasts that
 * repeat the network already seen, and forwards each real transition to NetCore.
 * ConnectionReceiver.onReceive reads the active network, starts an IP report, pushes any cached IP
 * to RDStatUtils, and hands the network to checkConnInfo. checkConnInfo calls isNetworkChange,
 * which compares against the cached NetworkInfo and WifiInfo and updates that cache. All state
 * sits in this singleton, so every receiver instance shares it. onNetworkChange(true) reads
 * lastActiveNetworkInfo, which isNetworkChange stores before returning true.
 */
package com.dorvinia.cylavik.quasafen.dispense

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dorvinia.cylavik.quasafen.services.stn.ActiveLogic
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.myip.MyIpUtils
import com.dorvinia.socket.network.util.RDStatUtils

import kotlinx.coroutines.launch

@SuppressLint("LogUsage")
object BaseEvent {
    private var TAG = "BaseEvent"
    /**
     * Start of the current connection, used to work out how long it lasted when it is lost.
     */
    private var lastConnTime: Long = 0
    /**
     * Goes up once per reported connection, so a lost event carries the same id as the access
     * event before it.
     */
    private var connId = 0
    private var lastActiveNetworkInfo: NetworkInfo? = null
    private var lastWifiInfo: WifiInfo? = null
    /**
     * Starts true, so the first non-connected broadcast after startup reports a loss.
     */
    private var lastConnected = true //上次是连网成功

    fun onForeground(foreground: Boolean) {
        ActiveLogic.setForeground(foreground)
    }

    fun onNetworkChange(connected: Boolean) {
        if (connected) {
            connId++
            lastConnTime = System.currentTimeMillis()
            RDStatUtils.postEventNetAccess(null, connId, lastActiveNetworkInfo!!.typeName)
        } else {
            // Example: connected at 1000 ms and lost at 6000 ms gives 5000 ms.
            val consumeTime = System.currentTimeMillis() - lastConnTime
            RDStatUtils.postEventNetLost(null, connId, consumeTime.toInt())
        }
        NetCore.onNetworkChange(connected)
    }

    class ConnectionReceiver : BroadcastReceiver() {

        private fun checkConnInfo(context: Context, activeNetInfo: NetworkInfo?) {
            // A null active network counts as a disconnect: the cache is cleared and a loss is
            // reported whatever lastConnected holds.
            if (activeNetInfo == null) {
                lastActiveNetworkInfo = null
                lastWifiInfo = null
                onNetworkChange(false)
                return
            }
            // 处理连接成功情况
            if (activeNetInfo.detailedState === NetworkInfo.DetailedState.CONNECTED) {
                // A CONNECTED broadcast is only reported when it differs from the cached network.
                if (isNetworkChange(context, activeNetInfo)) {
                    Log.w(TAG, "NetworkChanged")
                    onNetworkChange(true)
                }
                lastConnected = true
                return
            }

            // 处理连接失败情况
            if (lastConnected) { //如果上次是连网成功，则断网通知
                // lastConnected stops a run of non-connected broadcasts from posting more than one
                // loss event.
                onNetworkChange(false)
            }

            // 重置缓存数据
            lastActiveNetworkInfo = null
            lastWifiInfo = null
            lastConnected = false
        }

        @Suppress("DEPRECATION")
        private fun isNetworkChange(context: Context, currentActiveNetInfo: NetworkInfo): Boolean {
            val currentType = currentActiveNetInfo.type == ConnectivityManager.TYPE_WIFI
            // Takes snapshots before the branches below overwrite the cache, so the comparison
            // uses the previous values.
            val last = lastActiveNetworkInfo
            val lastInfo = lastWifiInfo
            if (currentType) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val currentWifiInfo = wifiManager.connectionInfo
                //如果WifiInfo不同，则是网络变化，
                if (lastInfo?.bssid == currentWifiInfo?.bssid
                    && lastInfo?.ssid == currentWifiInfo?.ssid
                    && lastInfo?.networkId == currentWifiInfo?.networkId
                ) {
                    Log.w(TAG, "Same Wifi, do not NetworkChanged")
                    return false
                } else {
                    // The cache is only updated when the Wi-Fi is new; an unchanged Wi-Fi keeps
                    // the old entries.
                    lastWifiInfo = currentWifiInfo
                    lastActiveNetworkInfo = currentActiveNetInfo
                    return true
                }
            } else {
                // On a non-Wi-Fi network the cache is always replaced, and the result comes from
                // the snapshot taken above.
                lastWifiInfo = null
                lastActiveNetworkInfo = currentActiveNetInfo
            }

            // Example: going from Wi-Fi to mobile changes type and returns true; two mobile
            // broadcasts with equal type, subtype and extraInfo return false.
            return if (last != null //类型和网络信息都相同，认为网络没变化
                && last.type == currentActiveNetInfo.type
                && last.subtype == currentActiveNetInfo.subtype
                && last.extraInfo == currentActiveNetInfo.extraInfo
            ) {
                Log.w(TAG, "Same Network, do not NetworkChanged")
                false
            } else {
                true
            }
        }

        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            Log.i(TAG, "ConnectionReceiver onReceive.")
            val manager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var activeNetInfo: NetworkInfo? = null
            try {
                // If this fails, activeNetInfo stays null and checkConnInfo treats it as a
                // disconnect.
                activeNetInfo = manager.activeNetworkInfo
            } catch (e: Exception) {
                Log.i(TAG, "getActiveNetworkInfo failed.")
            }
            Log.i("ITRDSUtils myip: ", " the network is change and available")
            // The IP report runs asynchronously, so the cached IP read next may still be the value
            // from before this refresh.
            NetContext.launch {
                MyIpUtils.innerReportMyip(true, true)
            }
            val myip = MyIpUtils.getCacheMyIp()
            if (!myip.isNullOrEmpty()) {
                //当前myip非空，则更新rds配置
                Log.d("EVENT_NET", "use cache myip")
                RDStatUtils.setMyip(myip)
            }
            checkConnInfo(context, activeNetInfo)
        }
    }
}
