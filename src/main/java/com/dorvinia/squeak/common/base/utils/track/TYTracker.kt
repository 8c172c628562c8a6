/*
 * Reports analytics events. Each helper fixes an event name and forwards to onEvent. onEvent runs
 * the caller's builder on a fresh map, copies the entries into a JSONObject and passes the JSON
 * string, with the immediacy flag, to ThirdAnalysisUtil using the application context.
 * onVoiceMatchingValidDuration instead sends a one-off event to AppsFlyer and ZYUmsAgentUtil,
 * guarded by a boolean in MMKV-backed preferences.
 */
package com.dorvinia.squeak.common.base.utils.track

import androidx.annotation.Keep
import com.appsflyer.AppsFlyerLib
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.base.base.utils.ThirdAnalysisUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import org.json.JSONObject

@Keep
object TYTracker {

    @JvmStatic
    fun onResult(eventId: String = "ResultBack", isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
        // eventId defaults to "ResultBack", so callers may omit it or pass any other name.
        onEvent(eventId,isReportImmediately,init)
    }

    @JvmStatic
    fun onPageViewScreen(isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
       onEvent("\$AppViewScreen",isReportImmediately,init)
    }

    @JvmStatic
    fun onDialogViewScreen(isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
        onEvent("ViewScreen",isReportImmediately,init)
    }

    @JvmStatic
    fun onElementExposure(isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
        onEvent("ElementExposure",isReportImmediately,init)
    }

    @JvmStatic
    fun onContentExposure(isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
        onEvent("ContentExposure",isReportImmediately,init)
    }

    @JvmStatic
    fun onContentClick(isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
        onEvent("ContentClick",isReportImmediately,init)
    }

    @JvmStatic
    fun onClick(isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit){
       onEvent("\$AppClick",isReportImmediately,init)
    }

    @JvmStatic
    fun onEvent(eventId: String,isReportImmediately: Boolean =false, init: MutableMap<String, Any>.() -> Unit) {
        val map = mutableMapOf<String, Any>()
        val jsonObject = JSONObject()
        // The builder fills the map before serialising. A key put twice keeps its last value.
        map.init()
        map.forEach {
            // org.json rejects NaN and infinite numbers with a JSONException, which would abort
            // the report.
            jsonObject.put(it.key, it.value)
        }
        // The properties travel as one JSON string, not as a map.
        ThirdAnalysisUtil.onEvent(ApplicationContext.getContext(), eventId, jsonObject.toString(),isReportImmediately)
    }

    /**
     * 语音匹配有效时长事件只上报一次
     */
    @JvmStatic
    fun onVoiceMatchingValidDuration() {
        val sp = MmkvSharedPreferences.getSharedPreferences()
        val dip = "Voice_Matching_Valid_Duration"
        // The flag is written only after both reports return. If either call throws, the flag
        // stays false and the event is sent again on the next call.
        if (!sp.getBoolean(dip, false)) {
            // Sent with no event values, only the event name.
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_mathcup_effective_duration_1", null)
            ZYUmsAgentUtil.onEvent("af_mathcup_effective_duration_1")
            sp.putBoolean(dip, true)
        }
    }
}
