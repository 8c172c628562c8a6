/*
 * Turns connectivity broadcasts into connected or lost reports. ConnectionReceiver reads the
 * active network, launches ITRDStatUtils.innerReportMyip on NetContext, pushes any cached ip to
 * the Rds agent, then classifies the network against state kept in this singleton: the last
 * NetworkInfo and WifiInfo, an active flag, a change counter and the last change time.
 * reportNetworkState posts a stat event and resets NetCore connections either way, while
 * notifyActive only forwards foreground state to ActiveLogic.
 */
package com.dorvinia.cylavik.quasafen2.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.util.Log
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.service.stn.ActiveLogic
import com.dorvinia.cylavik.quasafen2.service.stn.NetCore
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.rds.RdsAgentFactory
import kotlinx.coroutines.launch

object BaseEvent {

    /**
     * Last connected network judged as changed; cleared whenever the network is missing or not
     * connected.
     */
    private var networkInfo: NetworkInfo? = null
    private var wifiInfo: WifiInfo? = null
    /**
     * Incremented on each connected report and sent with both the access and lost events.
     */
    private var changeCount = 0
    /**
     * Time of the last connected report, used to compute the elapsed milliseconds sent with a lost
     * event.
     */
    private var lastChangeTime: Long = 0

    private var tag = "BaseEvent"
    /**
     * Starts true, so the first non-connected state seen reports a loss; later non-connected
     * states stay silent until a connection sets it again.
     */
    private var active = true

    class ConnectionReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Log.i(tag, "ConnectionReceiver onReceive.")
            val manager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var info: NetworkInfo? = null
            // If the lookup throws, info stays null and is handled as no network.
            try {
                info = manager.activeNetworkInfo
            } catch (e: Exception) {
                Log.i(tag, "getActiveNetworkInfo failed.")
            }

            Log.i("ITRDSUtils myip: ", " the network is change and available")
            NetContext.launch {
                ITRDStatUtils.innerReportMyip(true, true)
            }
            // The report is launched asynchronously, so this reads whatever ip is cached at this
            // moment.
            val cacheIp = ITRDStatUtils.cacheMyIp
            if (cacheIp != null && cacheIp.isNotEmpty()) {
                Log.d("EVENT_NET", "use cache myip")
                RdsAgentFactory.getRdsAgent().setMyip(cacheIp)
            }
            handleNetworkInfo(context, info)
        }

        /**
         * Null info always reports a loss; a non-connected state reports one only when previously
         * active; a connected state reports access only when isNetworkChanged says so.
         */
        private fun handleNetworkInfo(context: Context, info: NetworkInfo?) {
            if (info == null) {
                networkInfo = null
                wifiInfo = null
                reportNetworkState(false)
                return
            } else if (info.detailedState != NetworkInfo.DetailedState.CONNECTED) {
                if (active) {
                    reportNetworkState(false)
                }
                networkInfo = null
                wifiInfo = null
                active = false
                return
            }

            if (isNetworkChanged(context, info)) {
                Log.w(tag, "NetworkChanged")
                reportNetworkState(true)
            }
            active = true
            return
        }

        /**
         * Also records the new network as the last one, so repeated broadcasts for the same
         * network return false.
         */
        private fun isNetworkChanged(context: Context, info: NetworkInfo): Boolean {
            val lastNetworkInfo = networkInfo
            val lastWifiInfo = wifiInfo
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val currentWifiInfo = wifiManager.connectionInfo
                // After a non-wifi network, the stored wifiInfo is null, so the first wifi
                // broadcast differs here and returns true.
                if (lastWifiInfo?.bssid == currentWifiInfo?.bssid && lastWifiInfo?.ssid == currentWifiInfo?.ssid && lastWifiInfo?.networkId == currentWifiInfo?.networkId) {
                    Log.w(tag, "Same Wifi, do not NetworkChanged")
                    return false
                }
                wifiInfo = currentWifiInfo
                networkInfo = info
            } else {
                wifiInfo = null
                // Stored before the comparison, so the saved state is refreshed even when no
                // change is reported.
                networkInfo = info
                if (lastNetworkInfo != null && lastNetworkInfo.type == info.type
                        && lastNetworkInfo.subtype == info.subtype
                        && (
                            lastNetworkInfo.extraInfo == null && info.extraInfo == null ||
                            lastNetworkInfo.extraInfo == info.extraInfo
                            )
                ) {
                    Log.w(tag, "Same Network, do not NetworkChanged")
                    return false
                }
            }
            return true
        }



    }




    fun reportNetworkState(connected: Boolean) {
        if (connected) {
            changeCount++
            lastChangeTime = System.currentTimeMillis()
            // Relies on networkInfo having been set by isNetworkChanged just before a true result.
            ITRDStatUtils.postEventNetAccess(null, changeCount, networkInfo!!.typeName)
        } else {
            ITRDStatUtils.postEventNetLost(
                null,
                changeCount,
                (System.currentTimeMillis() - lastChangeTime).toInt()
            )
        }
        // Runs on both paths, passing whether the network is now connected.
        NetCore.resetConnections(connected)
    }







    fun notifyActive(isActive: Boolean) {
        ActiveLogic.setForeground(isActive)
    }

}
