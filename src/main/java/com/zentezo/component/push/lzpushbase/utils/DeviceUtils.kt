/*
 * Turns the device's manufacturer and brand into a numeric push-type code, and turns such codes
 * back into display labels. phoneModel checks a fixed list of names in order and falls back to 35
 * when none matches or reading the system values throws. getPhoneName also accepts a second set of
 * smaller codes and gives "none" for anything else, including null.
 */
package com.zentezo.component.push.lzpushbase.utils

import kotlin.jvm.JvmStatic

object DeviceUtils {
    @JvmStatic
    val phoneModel: Int
        get() {
            // 未识别的机型默认为个推
            var phoneModel = 35
            try {
                // Both values are lowercased so the match ignores case. The manufacturer matches
                // by containing a name anywhere, while the brand must start with it.
                val manufacture = SystemUtil.systemManufacturer.toLowerCase()
                val brand = SystemUtil.deviceBrand.toLowerCase()
                // The first matching branch wins, so strings that contain two names get the code
                // of the earlier check.
                if (manufacture.contains("huawei") || brand.startsWith("huawei")) {
                    phoneModel = 31
                } else if (manufacture.contains("meizu") || brand.startsWith("meizu")) {
                    phoneModel = 32
                } else if (manufacture.contains("xiaomi") || brand.startsWith("xiaomi")) {
                    phoneModel = 30
                } else if (manufacture.contains("oppo") || brand.startsWith("oppo")) {
                    phoneModel = 33
                } else if (manufacture.contains("vivo") || brand.startsWith("vivo")) {
                    phoneModel = 34
                } else if (manufacture.contains("google") || brand.startsWith("google")) {
                    phoneModel = 8
                }
            } catch (e: Exception) {
                PushLogzUtil.logE("getPhoneModel run exception ")
            }
            return phoneModel
        }

    // 用来展示是什么机型
    @JvmStatic
    fun getPhoneName(pushType: Int?): String {
        return when (pushType) {
            // Most labels are reached by two codes; for example, 31 and 2 give the same label.
            31, 2 -> {
                "huawei(华为)"
            }
            34, 7 -> {
                "vivo(VIVO)"
            }
            32, 3 -> {
                "meizu(魅族)"
            }
            33, 6 -> {
                "oppo(OPPO)"
            }
            30, 1 -> {
                "xiaomi(小米)"
            }
            8 -> {
                "google(谷歌)"
            }
            8 -> {
                "google(小米)"
            }
            35, 9 -> {
                "geTui(个推)"
            }
            else -> {
                "none"
            }
        }
    }

    private const val NONE = "none"
    private const val VIVO = "vivo"
    private const val HUAWEI = "huawei"
    private const val MEIZU = "meizu"
    private const val OPPO = "oppo"
    private const val XIAOMI = "xiaomi"
    private const val GOOGLE = "google"
    private const val GETTUI = "geTui"
}
