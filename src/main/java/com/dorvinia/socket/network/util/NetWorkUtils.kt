/*
 * Reads device network state through Android system services: the SIM carrier name, the current
 * Wi-Fi SSID, whether the active network is connected, and whether that network uses Wi-Fi. Each
 * method is a static companion function that takes a Context and shares no state except the log
 * tag. Results are logged through NetUtil.logger. Missing names fall back to "unknown" and missing
 * network data to false.
 */
package com.dorvinia.socket.network.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log

class NetWorkUtils {

    companion object {
        private val TAG = TAGUtils.TAG_SUPPORT + ".NetWorkUtils"

        @JvmStatic
        fun getNetName(): String {
            // Returns the constant "unknown" whatever the device state is.
            return "unknown"
        }

        /**
         * SIM卡运营商名称，获取不到时返回unknown
         *
         * @return String
         */
        @JvmStatic
        fun getOperatorName(context: Context): String {
            // The cast is nullable, so a missing telephony service yields a null name and falls
            // through to "unknown".
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            var simOperatorName: String? = tm?.simOperatorName
            if (simOperatorName.isNullOrEmpty()) {
                simOperatorName = "unknown"
            }
            NetUtil.logger.log(Log.INFO, TAG, "simOperatorName=$simOperatorName")
            return simOperatorName
        }

        @JvmStatic
        fun getWifiSSID(context: Context): String {
            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val wifiInfo = wifiManager?.connectionInfo
            var ssid: String? = wifiInfo?.ssid

            // A null or empty SSID, or any SSID containing "unknown", becomes the literal
            // "unknown". After this line the compiler treats ssid as non-null.
            if (ssid.isNullOrEmpty() || ssid.contains("unknown")) {
                ssid = "unknown"
            }
            // The SSID comes back wrapped in double quotes. Every quote is stripped, so
            // "\"HomeNet\"" becomes HomeNet.
            if (ssid.contains("\"")) {
                ssid = ssid.replace("\"", "")
            }

            NetUtil.logger.log(Log.DEBUG, TAG, "wifiInfo=${wifiInfo?.toString()}")
            NetUtil.logger.log(Log.INFO, TAG, "SSID=$ssid")
            return ssid
        }

        /**
         * 检测网路是否正常
         *
         * @param context Context
         * @return Boolean 为true 代表网络正常
         */
        @JvmStatic
        fun isNetWorkAvailable(context: Context): Boolean {
            // The cast here is non-null, unlike the nullable casts in the methods above.
            val cm: ConnectivityManager = context.applicationContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info: NetworkInfo? = cm.activeNetworkInfo
            // A null info means there is no active network, so the result is false.
            return info?.isConnected ?: false
        }

        /**
         * 检测wifi是否可用
         */
        @JvmStatic
        fun isWifi(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetwork only exists from API 23 (M). Older devices check the NetworkInfo type
            // instead, and newer ones check the transport capabilities of the active network.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val networkInfo = connectivityManager.activeNetworkInfo
                if (networkInfo?.type == ConnectivityManager.TYPE_WIFI) {
                    NetUtil.logger.log(Log.DEBUG, TAG, "SDK_IN<23. iswifi=true")
                    return true
                }
            } else {
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    if (networkCapabilities != null &&
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        NetUtil.logger.log(Log.DEBUG, TAG, "SDK_IN>=23. iswifi=true")
                        return true
                    }
                }
            }
            // Reached when there is no active network, no capabilities are returned, or the
            // transport is not Wi-Fi.
            NetUtil.logger.log(Log.DEBUG, TAG, "] iswifi=false")
            return false
        }
    }
}
