package com.dorvinia.squeak.common.base.manager.im

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import org.json.JSONObject

/**
 * Whether the chat list offers pinning a chat to the top, as the app config (login or app-config
 * response) says. The value is persisted; a config without the key keeps the stored one.
 */
object ChatTopVisibleHelper {

    private const val KEY_CHAT_TOP_VISIBLE = "KEY_CHAT_TOP_VISIBLE"

    fun parseConfigAndStore(config: String?) {
        if (config.isNullOrEmpty()) {
            return
        }
        try {
            val jsonObject = JSONObject(config)
            if (jsonObject.has("showChatTop")) {
                SharedPreferencesUtils.putBoolean(KEY_CHAT_TOP_VISIBLE, jsonObject.optBoolean("showChatTop", false))
            }
        } catch (e: Exception) {
            Logz.tag("ChatTopVisibleHelper").e(e)
        }
    }
}
