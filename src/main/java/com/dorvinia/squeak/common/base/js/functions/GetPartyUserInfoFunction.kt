/*
 * Answers a page request for party user info. The partyId string from params is parsed as a Long
 * and passed to the live module, and the returned text goes to the page through the result
 * listener. When nothing comes back, the page gets {"status":"false"} instead.
 */
package com.dorvinia.squeak.common.base.js.functions

import android.text.TextUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import org.json.JSONObject

class GetPartyUserInfoFunction : JSFunction() {

    private val TAG = GetPartyUserInfoFunction::class.java.simpleName

    override fun invoke(activity: BaseActivity?, lWebView: LWebView, params: JSONObject?) {
        try {
            var info = ""
            val partyId = params?.optString("partyId", "") ?: ""
            // The toLong() in the log arguments runs first, so an empty or non-numeric partyId
            // (for example when params is null) throws NumberFormatException here; the catch below
            // takes it and no result is sent.
            Logz.tag(TAG).d("invoke GetPartyInfoFunction %s  %s %s",partyId,params,partyId.toLong())
            if (partyId.toLong() != -1L) {
                info =
                    ModuleServiceUtil.LiveService.module.getPartyUserInfo(activity, partyId.toLong())
                Logz.d("获取派对用户信息 %s", info)
            }
            if (TextUtils.isEmpty(info)) {
                val jsonObject = JSONObject()
                jsonObject.put("status", "false")
                info = jsonObject.toString()
            }
            callOnFunctionResultInvokedListener(info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
