/*
 * Sends the party room's game-mode layout heights to the page. Outside a party room context it
 * replies {"status":"false"}. Otherwise it copies the top, middle and bottom part heights from the
 * live module into the reply.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import org.json.JSONObject

/**
 * 获取房间游戏界面布局信息
 */
class PartyGetGameModePageInfoFunction : JSFunction() {
    override fun invoke(activity: BaseActivity?, lWebView: LWebView?, params: JSONObject?) {
        Logz.d("params: %s", params)
        val jsonObject = JSONObject()
        if (!ModuleServiceUtil.LiveService.module.isPartyRoomContext(activity)) {
            jsonObject.put("status", "false")
            callOnFunctionResultInvokedListener(jsonObject.toString())
            return
        }
        val gameModePageInfo =
            ModuleServiceUtil.LiveService.module.getGameModePageInfo(activity)
        // When the live module returns no layout info, the reply is an empty JSON object {} with
        // no status field.
        if (gameModePageInfo != null) {
            jsonObject.put("topPartHeight", gameModePageInfo.topPartHeight)
            jsonObject.put("middlePartHeight", gameModePageInfo.middlePartHeight)
            jsonObject.put("bottomPartHeight", gameModePageInfo.bottomPartHeight)
        }
        callOnFunctionResultInvokedListener(jsonObject.toString())
    }
}
