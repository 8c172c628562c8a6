/*
 * Holds four string settings for a custom notification's look and fills them from a JSON text.
 * converFromJson always returns a bean: every field defaults to an empty string and only keys
 * present in the JSON overwrite it.
 */
package com.dorvinia.squeak.common.base.utils.notification

import org.json.JSONObject

class CustomNotificationBean(
    var background: String = "",
    var thumbnail: String = "",
    var titleColor: String = "",
    var contentColor: String = "",
) {

    companion object {
        fun converFromJson(jsonStr: String?): CustomNotificationBean {
            val customNotificationBean = CustomNotificationBean()
            // Null or empty input skips parsing and yields the all-default bean.
            if (jsonStr == null || jsonStr.isEmpty()) {
                return customNotificationBean
            }
            // A parse failure is caught here, so fields assigned before it keep their values and
            // the remaining ones stay empty.
            try {
                val jsonObject = JSONObject(jsonStr)
                if (jsonObject.has("background")) {
                    customNotificationBean.background = jsonObject.getString("background")
                }
                if (jsonObject.has("thumbnail")) {
                    customNotificationBean.thumbnail = jsonObject.getString("thumbnail")
                }
                if (jsonObject.has("titleColor")) {
                    customNotificationBean.titleColor = jsonObject.getString("titleColor")
                }
                if (jsonObject.has("contentColor")) {
                    customNotificationBean.contentColor = jsonObject.getString("contentColor")
                }
            } catch (e: Exception) {
                // Exceptions print a stack trace; other Throwables are swallowed silently.
                e.printStackTrace()
            } catch (throwable: Throwable) {
            }
            return customNotificationBean
        }
    }
}
