/*
 * Tracks a running count of content views in MMKV storage and reports each of four milestone
 * counts as its own named event. The event goes both to the in-app analytics helper and to
 * AppsFlyer.
 */
package com.dorvinia.squeak.im.im.event

import com.appsflyer.AppsFlyerLib
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

object AfContentViewHelper {
    val AF_CONTENTVIEW_MMKV_KEY = "AFCONTENTVIEW_MMKV_KEY_1634292245100"
    val AF_CONTENTVIEW_KEY = "af_content_view"

    // Counts content views and reports the 20th, 40th, 60th and 80th one
    fun increase() {
        val last = MmkvSharedPreferences.getSharedPreferences().decodeInt(AF_CONTENTVIEW_MMKV_KEY, 0)
        val cur = last + 1
        // The count is written back before the milestone check, so each call adds exactly one.
        // Past 80 it keeps growing but sends nothing more.
        MmkvSharedPreferences.getSharedPreferences().encode(AF_CONTENTVIEW_MMKV_KEY, cur)
        if (cur==20 || cur == 40 || cur == 60 || cur == 80) {
            // For example, a count of 40 yields the event name "af_content_view_40".
            val eventName = "${AF_CONTENTVIEW_KEY}_${cur}"
            ZYUmsAgentUtil.onEvent(eventName)
            AppsFlyerLib.getInstance()
                .logEvent(ApplicationContext.getContext(), eventName, null)
        }
    }
}
