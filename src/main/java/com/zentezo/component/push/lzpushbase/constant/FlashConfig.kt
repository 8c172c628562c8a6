/*
 * Reads push settings from a Component. It maps a provider name to the class name of that
 * provider's inject class, but only when the provider's required extras are present. It also looks
 * up per-environment server URLs for token upload, click reporting and FCM. Each URL lookup first
 * resolves the current environment from the Context through Environments.getEnv and then reads one
 * key from the component's server config for that environment.
 */
package com.zentezo.component.push.lzpushbase.constant

import android.content.Context
import android.text.TextUtils
import com.zentezo.component.basetool.env.Component
import com.zentezo.component.basetool.env.Environments
import java.util.Locale

class FlashConfig {

    companion object {

        /**
         * 根据组件名称获取对应的注入类名，配置不完整时返回null
         */
        @JvmStatic
        fun getInjectClassByComponentName(component: Component): String? {
            // Lower-casing with Locale.ROOT lets "HuaWei" or "HUAWEI" match "huawei"; the cast
            // throws if name is null or not a String.
            val pushType = (component.name as String).toLowerCase(Locale.ROOT)
            // An unknown name falls through to null, the same result as incomplete config, so
            // callers cannot tell the two cases apart.
            return when (pushType) {
                "huawei" -> {
                    // TextUtils.isEmpty treats null and "" alike, so a missing or blank appId
                    // gives null; huawei and fcm need only appId, while getui needs appKey, appId
                    // and appSecret.
                    val appId = component.getExtra("appId") as String?
                    if (TextUtils.isEmpty(appId)) {
                        null
                    } else {
                        "com.zentezo.component.push.huawei.inject.HuaWeiInject"
                    }
                }
                "xiaomi" -> {
                    val appKey = component.getExtra("appKey") as String?
                    val appId = component.getExtra("appId") as String?
                    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
                        null
                    } else {
                        "com.zentezo.component.push.xiaomi.inject.XiaoMiInject"
                    }
                }
                "fcm" -> {
                    val appId = component.getExtra("appId") as String?
                    if (TextUtils.isEmpty(appId)) {
                        null
                    } else {
                        "com.zentezo.component.push.google.inject.GoogleInject"
                    }
                }
                "oppo" -> {
                    // oppo checks appKey and appSecret and never reads appId.
                    val appKey = component.getExtra("appKey") as String?
                    val appSecret = component.getExtra("appSecret") as String?
                    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                        null
                    } else {
                        "com.zentezo.component.push.oppo.inject.OppoInject"
                    }
                }
                "vivo" -> {
                    val appKey = component.getExtra("appKey") as String?
                    val appId = component.getExtra("appId") as String?
                    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
                        null
                    } else {
                        "com.zentezo.component.push.vivo.inject.VivoInject"
                    }
                }
                "getui" -> {
                    val appKey = component.getExtra("appKey") as String?
                    val appId = component.getExtra("appId") as String?
                    val appSecret = component.getExtra("appSecret") as String?
                    if (TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
                        null
                    } else {
                        "com.zentezo.component.push.getui.inject.GeTuiInject"
                    }
                }
                "meizu" -> {
                    val appKey = component.getExtra("appKey") as String?
                    val appId = component.getExtra("appId") as String?
                    if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)) {
                        null
                    } else {
                        "com.zentezo.component.push.meizu.inject.MeizuInject"
                    }
                }
                else -> null
            }
        }

        /**
         * Reads the pushAppId extra directly without any environment lookup; returns null when the
         * component is null or lacks the extra.
         */
        fun getAppIdByEnv(component: Component?): String? {
            val pushAppId = component?.getExtra("pushAppId") as String?
            return pushAppId
        }

        /**
         * 根据环境获取token上传的地址
         *
         * @param context 上下文
         * @return String
         */
        fun getTokenServiceByEnv(context: Context, component: Component?): String? {
            val env = Environments.getEnv(context)
            val create = component?.getServerConfigOnEnv(env)
            // toString() on a nullable value turns a null component, a null config or a missing
            // key into the string "null" rather than null.
            val result = create?.get("uploadTokenURL").toString()
            return result
        }

        /**
         * 根据环境获取点击的上报地址
         *
         * @param context 上下文
         * @return String
         */
        fun getClickServiceByEnv(context: Context, component: Component?): String? {

            val env = Environments.getEnv(context)
            // Same lookup as getTokenServiceByEnv with key clickURL, and the same "null" string
            // when any step is null.
            val create = component?.getServerConfigOnEnv(env)?.get("clickURL").toString()
            return create
        }

        /**
         * 根据环境获取fcm token上传的地址
         */
        fun getFcmServiceByEnv(context: Context, component: Component?): String? {
            val env = Environments.getEnv(context)
            // Same pattern with key fcmURL.
            val create = component?.getServerConfigOnEnv(env)?.get("fcmURL").toString()
            return create
        }

        const val CONFIG_FILE_NAME = "push.env"       // push配置文件名称

    }

}
