/*
 * Adds report source fields to the extraData of an invite action payload and returns the rewritten
 * inner action, or the input unchanged when any parsing step fails.
 */
package com.dorvinia.squeak.im.im.utils

import org.json.JSONObject

object InviteJSONUtils {
    @JvmStatic
    fun buildExtraJSON(currentPageSource: String, currentpageID: Long, action: String): String {
        // Expects action to be JSON whose "action" field is a JSON string that in turn holds an
        // "extraData" JSON string; the inner action is returned, not the outer root, with
        // extraData re-encoded as a string.
        try {
            val rootObject = JSONObject(action)
            val actionObject = JSONObject(rootObject.getString("action"))
            val extraDataObject = JSONObject(actionObject.getString("extraData"))
            extraDataObject.put("reportViewSource", currentPageSource)
            extraDataObject.put("reportSourceId", currentpageID)
            actionObject.remove("extraData")
            actionObject.put("extraData", extraDataObject.toString())
            return actionObject.toString()
        } catch (e: Throwable) {
            // 解析失败时返回原始 action
        }
        return action
    }
}
