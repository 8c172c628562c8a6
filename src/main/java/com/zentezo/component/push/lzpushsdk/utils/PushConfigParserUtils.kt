/*
 * Parses a JSON app config with Gson and uses it to pick the push channel code this device should
 * use. getPushType starts from the code in DeviceUtils.phoneModel and asks enablePushType whether
 * the config switches that channel off. If it is off, getPushType falls back to the configured
 * default channel, or returns -1 when the default is also unusable. getSparePushTypes copies the
 * configured spare list. The object keeps no state, and every method treats a null config as
 * having no config at all.
 */
package com.zentezo.component.push.lzpushsdk.utils

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentezo.component.push.lzpushbase.utils.DeviceUtils
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushsdk.config.PushAppConfig

object PushConfigParserUtils {
    private const val TAG = "PushConfigParser"

    /**
     * Determine whether a channel is enabled
     */
    private fun enablePushType(config: PushAppConfig?, pushType: Int): Int {
        // Starts at 1, so a null config, an unlisted code or a null section for the matching
        // channel all count as enabled; only the enable value of the matching section can change
        // the result.
        var enable = 1
        if (config == null) {
            return enable
        }
        // For example, pushType 34 with a null vivo section returns 1, but a vivo section whose
        // enable is 0 returns 0.
        when (pushType) {
            // Xiaomi
            30 -> {
                config.xiaomi?.apply {
                    enable = this.enable
                }
            }
            // Huawei
            31 -> {
                config.huawei?.apply {
                    enable = this.enable
                }
            }
            // Oppo
            33 -> {
                config.oppo?.apply {
                    enable = this.enable
                }
            }
            // Vivo
            34 -> {
                config.vivo?.apply {
                    enable = this.enable
                }
            }
            // Meizu
            32 -> {
                config.meizu?.apply {
                    enable = this.enable
                }
            }
            // Google
            8 -> {
                config.google?.apply {
                    enable = this.enable
                }
            }
            // Getui
            35 -> {
                config.getui?.apply {
                    enable = this.enable
                }
            }
        }
        return enable
    }


    /**
     * Get push channels
     */
    fun getPushType(config: PushAppConfig?): Int {
        // With a null config no check is made, and the device's own channel code is returned
        // unchanged.
        var pushType = DeviceUtils.phoneModel
        if (config != null) {
            val enable = enablePushType(config, pushType)
            // Only exactly 0 counts as disabled; any other enable value keeps the device channel.
            if (enable == 0) {
                val defaultPushType = config.defaultChanel
                PushLogzUtil.logW(
                    TAG,
                    "${DeviceUtils.getPhoneName(pushType)}没有启用，开始启用默认配置 ${
                        DeviceUtils.getPhoneName(
                            defaultPushType
                        )
                    }"
                )
                // The fallback needs a non-zero default that is not itself disabled. For example,
                // device code 30 disabled with defaultChanel 31 and huawei.enable 1 returns 31,
                // while defaultChanel 0 returns -1. A default code not listed in enablePushType
                // passes, because that method returns 1 for unknown codes.
                if (defaultPushType != 0 && enablePushType(config, defaultPushType) != 0) {
                    pushType = defaultPushType
                } else {
                    PushLogzUtil.logW(
                        TAG,
                        "默认渠道:${DeviceUtils.getPhoneName(defaultPushType)},返回 PushType.PUSH_TYPE_NONE"
                    )
                    // no push type available
                    return -1
                }
            }
        }
        return pushType
    }


    /**
     * Get the spare channel
     */
    fun getSparePushTypes(config: PushAppConfig?): IntArray? {
        // Returns null, not an empty array, when the config or its spare list is missing; an empty
        // list gives an empty array.
        if (config != null) {
            val result = config.spareChanel
            if (result != null) {
                val intArray = IntArray(result.size)
                for (i in result.indices) {
                    intArray[i] = result[i]
                }
                return intArray
            }
        }
        return null
    }

    /**
     * Parse the push app configuration from JSON
     */
    fun parserAppConfig(content: String?): PushAppConfig? {
        // Empty or null input returns null. Any exception during parsing is logged and also gives
        // null, so callers cannot tell malformed JSON from missing JSON.
        try {
            if (TextUtils.isEmpty(content)) {
                PushLogzUtil.logW(TAG, "没用配置appConfig")
                return null
            }
            val gson = Gson()
            val result = gson.fromJson<PushAppConfig>(
                content, object :
                    TypeToken<PushAppConfig>() {}.type
            )
            // Logs both the raw JSON and the parsed object.
            PushLogzUtil.logD(TAG, content)
            PushLogzUtil.logI(TAG, result.toString())
            return result
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
        return null
    }
}
