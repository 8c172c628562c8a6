/*
 * Opens the feedback web page. goFeedBackActivity reads the stored menus string on every call, and
 * getFeedbackUrl finds the url of the button whose key matches "feedback". A found url is opened
 * in WebViewActivity; otherwise the user sees a hint.
 */
package com.dorvinia.squeak.common.base.utils

import android.app.Activity
import com.google.gson.JsonParser
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.js.WebViewActivity

/**
 * Opens the help/feedback page: the "feedback" button of the help menus that the server sent
 * last (SharedPreferencesUtils.getMenusStr, {"button":[{"clickDataKey":"Feedback","url":"…"}]}).
 * Without a stored feedback url it only shows the no-network hint.
 */
object FeedBackUtil {

    @JvmStatic
    fun goFeedBackActivity(activity: Activity?) {
        if (activity == null) {
            return
        }
        // Read on every tap, so newly stored menus take effect on the next call.
        val url = getFeedbackUrl(SharedPreferencesUtils.getMenusStr())
        // A button whose url is empty ends here, the same as a missing button.
        if (TextUtils.isNullOrEmpty(url)) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        activity.startActivity(WebViewActivity.intentFor(activity, url, ""))
    }

    private fun getFeedbackUrl(menusStr: String?): String? {
        if (TextUtils.isNullOrEmpty(menusStr)) {
            return null
        }
        try {
            // Malformed JSON, a non-object root, a "button" that is not an array, or a non-string
            // value throws; the exception is logged and the result is null.
            val menus = JsonParser.parseString(menusStr).asJsonObject
            val buttons = menus.getAsJsonArray("button") ?: return null
            for (element in buttons) {
                val button = element.asJsonObject
                val key = button.get("clickDataKey")?.asString
                // Matched case-insensitively, so "Feedback" in the stored menus qualifies. The
                // first matching button decides, even if it has no url.
                if (key != null && key.equals("feedback", ignoreCase = true)) {
                    return button.get("url")?.asString
                }
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
        return null
    }
}
