/*
 * Opens party room UI on behalf of the page: type 0 shows the mic-hold UI and type 1 shows a
 * user's info card. Both branches need a party room context and reply {"status":"success"} or
 * {"status":"false"}. An unknown type or null params produces no reply.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import org.json.JSONObject

/**
 * 派对房间内显示抱麦或用户信息UI
 */
class PartyViewShowFunction : JSFunction() {

    companion object {
        private const val TYPE_PARTY_MIC = 0 //显示抱麦UI
        private const val TYPE_PARTY_SHOW_USER_INFO = 1 //显示用户信息
    }

    override fun invoke(activity: BaseActivity?, lWebView: LWebView?, params: JSONObject?) {
        Logz.d("params: %s", params)
        params?.let {
            val type = it.optInt("type", -1)
            when (type) {
                TYPE_PARTY_MIC -> {
                    val jsonObject = JSONObject()
                    if (!ModuleServiceUtil.LiveService.module.isPartyRoomContext(activity)) {
                        jsonObject.put("status", "false")
                        callOnFunctionResultInvokedListener(jsonObject.toString())
                        // This return leaves invoke itself, not just the let block, so the success
                        // reply below is skipped.
                        return
                    }
                    ModuleServiceUtil.LiveService.module.onMic(activity)
                    jsonObject.put("status", "success")
                    callOnFunctionResultInvokedListener(jsonObject.toString())
                }
                TYPE_PARTY_SHOW_USER_INFO -> {
                    val extraData = it.optJSONObject("extraData")
                    // userId arrives as a string; a missing value becomes 0, and a parse failure
                    // (for example "abc") also gives 0.
                    val userId: Long = try {
                         extraData?.optString("userId", "0")?.toLong()?:0
                    } catch (e : Exception) {
                        0
                    }
                    val jsonObject = JSONObject()
                    // A userId of 0 stands for "no user", so it is rejected together with a
                    // non-party context.
                    if (!ModuleServiceUtil.LiveService.module.isPartyRoomContext(activity) || userId == 0L) {
                        jsonObject.put("status", "false")
                        callOnFunctionResultInvokedListener(jsonObject.toString())
                        return
                    }
                    ModuleServiceUtil.LiveService.module.showUserInfo(activity, userId)
                    jsonObject.put("status", "success")
                    callOnFunctionResultInvokedListener(jsonObject.toString())
                }
                else -> {
                }
            }
        }

    }

}
