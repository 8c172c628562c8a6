/*
 * Receives the party seat list from the page and hands it to the live module, keyed by user id.
 * Gson parses the seats array into PartySeatStatusBean items. The page is told "success", or
 * "false" if parsing threw.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.PartySeatStatusBean
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import org.json.JSONObject

class PartySeatStatusChangedFunction : JSFunction() {
    override fun invoke(activity: BaseActivity?, lWebView: LWebView?, params: JSONObject?) {
        Logz.d("params: %s", params)
        val jsonObject = JSONObject()
        val seatStatusMap = mutableMapOf<Long, PartySeatStatusBean>()
        try {
            params?.optJSONArray("seats")?.let {
                Logz.d("seats: %s", it)
                val seatStatusList: List<PartySeatStatusBean> = Gson().fromJson(
                    it.toString(),
                    object : TypeToken<ArrayList<PartySeatStatusBean>?>() {}.type
                )
                // Entries are keyed by userId, so when two seats share a userId the later one
                // overwrites the earlier.
                seatStatusList.forEach {
                    seatStatusMap[it.userId] = it
                }
            }
            jsonObject.put("status", "success")
        } catch (e: Exception) {
            e.printStackTrace()
            jsonObject.put("status", "false")
        }
        Logz.d("seatStatusMap: %s", seatStatusMap)
        // Runs even after a parse failure or when there is no seats array, so the live module may
        // receive an empty map.
        ModuleServiceUtil.LiveService.module.onPartySeatStatusChange(activity, seatStatusMap)
        callOnFunctionResultInvokedListener(jsonObject.toString())
    }
}
