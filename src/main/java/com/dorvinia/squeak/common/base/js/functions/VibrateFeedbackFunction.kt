/*
 * Vibrates the device for the duration given by the page and replies success, or replies failed
 * when there is no activity.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import org.json.JSONObject

/**
 * 震动反馈
 */
class VibrateFeedbackFunction : JSFunction() {
    override fun invoke(activity: BaseActivity?, lWebView: LWebView?, params: JSONObject?) {
        activity?.let {
            //默认30ms
            var delayTime = 30L
            if (null != params) {
                // Any non-null params replaces the 30 ms default, so a missing time key gives 0,
                // not 30.
                delayTime = params.optLong("time")
            }
            VibratorUtils.vibrator(ApplicationContext.getContext(), delayTime)
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}")
        } ?: callOnFunctionResultInvokedListener("{\"status\":\"failed\"}")
    }
}
