/*
 * Dispatches share requests from the page by the integer type in params. Type 0 shares an activity
 * link through the share module. Type 1 shares a party through the live module using extraData.
 * Type 3 sets share extras on the activity's intent, logs an analytics event and shares the url as
 * text. Any other type, or null params, does nothing, and no result is ever sent back to the page.
 */
package com.dorvinia.squeak.common.base.js.functions

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.share.entity.SharePartyBean
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import org.json.JSONObject

/**
 * 通用分享功能的类型
 */
class PartyShareUrlFunction : JSFunction() {

    /**
     * Type values sent by the page; 2 has no branch and falls into the empty else.
     */
    companion object {
        private const val TYPE_COMMON_SHARE = 0 //通用分享
        private const val TYPE_GAME_LIST = 1 //游戏列表分享
        private const val TYPE_SYSTEM_SHARE = 3 //系统分享
    }

    override fun invoke(activity: BaseActivity?, lWebView: LWebView?, params: JSONObject?) {
        Logz.d("params: %s", params)
        params?.let {
            val type = it.optInt("type", -1)
            val extraData = it.optJSONObject("extraData")
            when (type) {
                TYPE_COMMON_SHARE -> {
                    val imageUrl = it.optString("imageUrl", "")
                    val title = it.optString("title", "")
                    val content = it.optString("content", "")
                    val outsideUrl = it.optString("outsideUrl", "")
                    val url = it.optString("url", "")
                    // Null when extraData is missing; it is reset to an empty string so the check
                    // below can call isEmpty.
                    var activityType = extraData?.optString("activityType", "")
                    if (null == activityType) {
                        activityType = ""
                    }
                    try {
                        // An empty activityType is logged along with the full params and a log
                        // upload is started; the share still goes ahead with the empty value.
                        if (activityType.isEmpty()) {
                            Logz.tag("PartyShareUrlFunction")
                                .w("通用分享检测到空字符串 传入的字符串内容 ->>> ${it.toString()}")
                            //上报日志
                            Logz.send(System.currentTimeMillis(), 16, false, false)
                        }
                    } catch (e: Exception) {
                        Logz.e(e)
                    }
                    ModuleServiceUtil.ShareService.module.shareActivity(
                        activity,
                        imageUrl,
                        title,
                        content,
                        url,
                        outsideUrl,
                        "activity",
                        activityType
                    )
                }
                TYPE_GAME_LIST -> {
                    extraData?.let { data ->
                        val partyId = data.optString("partyId", "")
                        // position defaults to 0 when absent; partyId.toLong() below throws
                        // NumberFormatException on an empty or non-numeric partyId, and nothing in
                        // this method catches it.
                        val position = data.optInt("position")
                        Logz.d("partyId  %s", partyId)
                        ModuleServiceUtil.LiveService.module.shareParty(
                            activity,
                            SharePartyBean(partyId.toLong(), position)
                        )
                    }
                }
                TYPE_SYSTEM_SHARE -> {
                    var activityType = ""
                    extraData?.let { data ->
                        activityType = data.optString("activity_type", "")
                        // The activity_type extra is set on the activity's intent before any share
                        // and stays empty when extraData is absent.
                        activity?.getIntent()?.putExtra("activity_type", activityType)
                    }
                    // Without a url key nothing is shared or logged, though the activity_type
                    // extra may already be set.
                    if (it.has("url")) {
                        activity?.getIntent()?.putExtra("SHARE_SOURCE", "webPage")
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PUBLIC_SHARE_TOAST_EXPOSURE",
                            "source",
                            "webPage",
                            "type",
                            activityType
                        )
                        ModuleServiceUtil.ShareService.module.shareText(
                            activity,
                            it.getString("url")
                        )
                    }
                }
                else -> {
                }
            }
            Unit
        }

    }
}
