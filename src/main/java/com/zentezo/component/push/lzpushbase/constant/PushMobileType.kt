/*
 * Numbers device brands as integer codes 0 to 18 and picks one for the running device by matching
 * substrings in the lower-cased manufacturer string from SystemUtil. mobileType has no backing
 * field, so it recomputes its answer on every read.
 */
package com.zentezo.component.push.lzpushbase.constant

import com.zentezo.component.push.lzpushbase.utils.SystemUtil

object PushMobileType {

    /**
     * 默认
     */
    const val MOBILE_TYPE_NONE = 0

    /**
     * 小米
     */
    const val MOBILE_TYPE_XIAOMI = 1

    /**
     * 华为
     */
    const val MOBILE_TYPE_HUAWEI = 2

    /**
     * 魅族
     */
    const val MOBILE_TYPE_MEIZU = 3

    /**
     * 信鸽
     */
    const val MOBILE_TYPE_XINGE = 4

    /**
     * 苹果
     */
    const val MOBILE_TYPE_APNS = 5


    const val MOBILE_TYPE_OPPO = 6

    const val MOBILE_TYPE_VIVO = 7

    const val MOBILE_TYPE_SANXING = 8

    const val MOBILE_TYPE_LENOVO = 9

    const val MOBILE_TYPE_LG = 10

    const val MOBILE_TYPE_NUBIA = 11

    const val MOBILE_TYPE_ZTE = 12

    const val MOBILE_TYPE_SONY = 13

    const val MOBILE_TYPE_HTC = 14

    const val MOBILE_TYPE_ONEPLUS = 15

    const val MOBILE_TYPE_MOTOROLA = 16

    const val MOBILE_TYPE_NOKIA = 17

    const val MOBILE_TYPE_GOOGLE = 18

    val mobileType: Int
        get() {
            // toLowerCase() with no argument uses the default locale; the cast throws if
            // systemManufacturer is null or not a String.
            val manufacturer = (SystemUtil.systemManufacturer as String).toLowerCase()
            // Branches are tried in order and the first hit wins: "honor" maps to HUAWEI (2),
            // "zuk" to LENOVO (9) and "hmd" to NOKIA (17), and anything unmatched gives NONE (0);
            // XINGE (4) and APNS (5) are never returned.
            return when {
                manufacturer.contains("huawei") || manufacturer.contains("honor") -> MOBILE_TYPE_HUAWEI
                manufacturer.contains("xiaomi") -> MOBILE_TYPE_XIAOMI
                manufacturer.contains("vivo") -> MOBILE_TYPE_VIVO
                manufacturer.contains("oppo") -> MOBILE_TYPE_OPPO
                manufacturer.contains("samsu") -> MOBILE_TYPE_SANXING
                // "lg" is only two letters, so any manufacturer containing them that no earlier
                // branch matched becomes LG (10).
                manufacturer.contains("lg") -> MOBILE_TYPE_LG
                manufacturer.contains("htc") -> MOBILE_TYPE_HTC
                manufacturer.contains("nubia") -> MOBILE_TYPE_NUBIA
                manufacturer.contains("lenovo") || manufacturer.contains("zuk") -> MOBILE_TYPE_LENOVO
                manufacturer.contains("zte") -> MOBILE_TYPE_ZTE
                manufacturer.contains("sony") -> MOBILE_TYPE_SONY
                // Substring match, so "motorola" also lands here as MOTOROLA (16).
                manufacturer.contains("moto") -> MOBILE_TYPE_MOTOROLA
                manufacturer.contains("oneplus") -> MOBILE_TYPE_ONEPLUS
                manufacturer.contains("hmd") -> MOBILE_TYPE_NOKIA
                manufacturer.contains("google") -> MOBILE_TYPE_GOOGLE
                manufacturer.contains("meizu") -> MOBILE_TYPE_MEIZU
                else -> MOBILE_TYPE_NONE
            }
        }

}
