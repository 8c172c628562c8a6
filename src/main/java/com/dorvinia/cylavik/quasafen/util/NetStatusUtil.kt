package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * The device's network as the long connection sees it: -1 no network, 1 Wi-Fi, 2 mobile, 3 other.
 */
object NetStatusUtil {
    const val NO_NET = -1
    const val WIFI = 1
    const val MOBILE = 2
    const val OTHER = 3

    private fun activeNetwork(context: Context): NetworkInfo? = try {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean = activeNetwork(context)?.isConnected == true

    @JvmStatic
    fun getNetInfo(context: Context): Int {
        val info = activeNetwork(context)
        if (info == null || !info.isConnected) {
            return NO_NET
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> WIFI
            ConnectivityManager.TYPE_MOBILE -> MOBILE
            else -> OTHER
        }
    }

    /** The network type with a label that tells networks of one type apart (e.g. its extra info). */
    @JvmStatic
    fun getCurrNetLabel(context: Context): Pair<Int, String> {
        val type = getNetInfo(context)
        val info = activeNetwork(context)
        val label = when (type) {
            NO_NET -> ""
            else -> info?.extraInfo ?: info?.typeName ?: ""
        }
        return Pair(type, label)
    }
}
