/*
 * Forwards a game state change from the web page to the live module, with no reply to the page. It
 * reads state, sessionId and isMineInGame from params. It drops the call when the activity, web
 * view or params are null, or when state is missing. Otherwise it notifies the live module only
 * while the activity is in a party room context.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import org.json.JSONObject

public class GameStateChangeFunction : JSFunction() {

    companion object{
        val TAG = GameStateChangeFunction::class.java.simpleName
    }

    override fun invoke(activity: BaseActivity?, lWebView: LWebView?, params: JSONObject?) {
        Logz.d("$TAG invoke ")
        Logz.d("$TAG GameStateChangeFunction  $params")
        if (activity != null && lWebView != null) {
            if (params == null) {
                Logz.d("$TAG 参数错误")
                return
            }

            // A missing or non-numeric state becomes -1, which the check below rejects; sessionId
            // and isMineInGame fall back to an empty string and false.
            var state = params.optInt("state", -1)
            var sessionId = params.optString("sessionId", "")
            var isMineInGame = params.optBoolean("isMineInGame", false)

            if (state == -1) {
                Logz.d("$TAG params error , state : $state , sessionId : $sessionId")
                return
            }

            if (ModuleServiceUtil.LiveService.module.isPartyRoomContext(activity)) {
                ModuleServiceUtil.LiveService.module.onGameStateChanged(
                    activity,
                    sessionId,
                    state,
                    isMineInGame
                )
            }
        }
    }

}
