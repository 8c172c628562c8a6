/*
 * Asks the live module to quit the current game when the activity is in a party room context. It
 * replies to the page with a boolean status: true when the quit was requested and false otherwise.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import org.json.JSONObject

class QuitGameFunction : JSFunction() {
    private val TAG = QuitGameFunction::class.java.simpleName
    override fun invoke(activity: BaseActivity?, lWebView: LWebView, params: JSONObject?) {
        Logz.tag(TAG).d("invoke QuitGameFunction")
        try {
            val jsonObject = JSONObject()
            // status is a JSON boolean here, unlike the string "false" used by the other party
            // functions.
            if (ModuleServiceUtil.LiveService.module.isPartyRoomContext(activity)) {
                ModuleServiceUtil.LiveService.module.quitGame(activity)
                jsonObject.put("status", true)
            } else {
                jsonObject.put("status", false)
            }
            callOnFunctionResultInvokedListener(jsonObject.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
