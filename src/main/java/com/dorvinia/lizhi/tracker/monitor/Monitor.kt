/*
 * Reports the tracker's own health to a callback the caller supplies. setMonitor stores the
 * callback. init, duration and exception each build a map carrying the configured productId and
 * pass it along with one of the three event names. Until setMonitor is called, every report is
 * dropped because the callback is null.
 */
package com.dorvinia.lizhi.tracker.monitor

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.util.NetworkUtils
import com.dorvinia.lizhi.tracker.config.Configurator
import kotlin.jvm.JvmStatic

object Monitor {

    const val EVENT_INIT = "EVENT_BIGDATA_TRACKER_INIT"
    const val EVENT_DURATION = "EVENT_BIGDATA_TRACKER_DURATION"
    const val EVENT_EXCEPTION = "EVENT_BIGDATA_TRACKER_EXCEPTION"

    const val UNKNOW = 0
    const val OK = 1
    const val NO = 2

    /**
     * Null until setMonitor runs; the reporting methods call it through ?.invoke, so they do
     * nothing before then.
     */
    private var actuator:((String, Map<String, Any>) -> Unit)? = null

    /**
     * Returns UNKNOW when data collection is disabled or there is no context, so connectivity is
     * only checked when collection is on; otherwise it returns OK or NO by network availability.
     */
    private fun networkType(context: Context?): Int {
        val config = SensorsDataAPI.getConfigOptions()
        if (!config.isDataCollectEnable || context == null) {
            return UNKNOW
        }
       return if (NetworkUtils.isNetworkAvailable(context)) {
           OK
        } else {
            NO
        }
    }

    @JvmStatic
    fun setMonitor(monitor:(String, Map<String, Any>) -> Unit){
        actuator = monitor
    }

    fun init(context: Context?, agreeType: Int){
        actuator?.invoke(EVENT_INIT, mapOf("productId" to Configurator.productId,
            "isDataCollect" to if (SensorsDataAPI.getConfigOptions().isDataCollectEnable) OK else NO,
            "agreeType" to agreeType,
            "networkType" to networkType(context)))
    }

    fun duration(eventName: String, duration: Int){
        actuator?.invoke(EVENT_DURATION, mapOf("productId" to Configurator.productId,
            "eventName" to eventName,
            "duration" to duration))
    }

    fun exception(eventName: String, type: String, exception: Throwable){
        actuator?.invoke(EVENT_EXCEPTION, mapOf("productId" to Configurator.productId,
            "eventName" to eventName,
            "errorType" to type,
            "errorMsg" to exception.toString()))
    }

}
