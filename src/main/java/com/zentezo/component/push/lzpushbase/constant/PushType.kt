/*
 * Defines three code families for push channels and converts between them: client-side type codes
 * (30–35, plus 8 and 10), server-side codes (1–9), and short channel strings used for statistics.
 * changePushTypeToClick and changePushTypeToService mirror each other, and each accepts codes from
 * either family and returns codes of the family it targets. Because of that, feeding a result back
 * in returns it unchanged, and anything unrecognized becomes PUSH_TYPE_NONE. The getPushTypeStr
 * overloads map both code families onto one string per channel; the String overload parses to an
 * Int and delegates.
 */
package com.zentezo.component.push.lzpushbase.constant

import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil

/**
 * The client and server google codes are both 8, so that value means google in every mapping
 * below. The xinge codes 10 and 4 appear in no mapping and convert to PUSH_TYPE_NONE.
 */
object PushType {
    /**
     * 信鸽推送类型，废弃
     */
    @Deprecated(" 废弃")
    const val PUSH_TYPE_XINGE = 10
    /**
     * 个推
     */
    const val PUSH_TYPE_GETUI = 35
    /**
     * google
     */
    const val PUSH_TYPE_GOOGLE = 8
    /**
     * 华为推送类型
     */
    const val PUSH_TYPE_HUAWEI = 31
    /**
     * 魅族推送
     */
    const val PUSH_TYPE_MEIZU = 32
    /**
     * oppo推送
     */
    const val PUSH_TYPE_OPPO = 33
    /**
     * vivo推送
     */
    const val PUSH_TYPE_VIVO = 34
    /**
     * 小米推送
     */
    const val PUSH_TYPE_XIAOMI = 30
    /**
     * 个推字符串
     */
    const val PUSH_TYPE_GETUI_STR = "gt"
    /**
     * google字符串
     */
    const val PUSH_TYPE_GOOGLE_STR = "fcm"
    /**
     * 华为推送类型
     */
    const val PUSH_TYPE_HUAWEI_STR = "hw"
    /**
     * 魅族推送
     */
    const val PUSH_TYPE_MEIZU_STR = "mz"
    /**
     * oppo推送
     */
    const val PUSH_TYPE_OPPO_STR = "oppo"
    /**
     * vivo推送
     */
    const val PUSH_TYPE_VIVO_STR = "vivo"
    /**
     * 小米推送
     */
    const val PUSH_TYPE_XIAOMI_STR = "xm"
    /**
     * 无类型或者失败
     */
    const val PUSH_TYPE_NONE = -1
    /**
     * 小米
     */
    const val PUSH_TYPE_SERVICE_XIAOMI = 1
    /**
     * 华为
     */
    const val PUSH_TYPE_SERVICE_HUAWEI = 2
    /**
     * 魅族
     */
    const val PUSH_TYPE_SERVICE_MEIZU = 3
    /**
     * 腾讯信鸽
     */
    const val PUSH_TYPE_SERVICE_XINGE = 4
    /**
     * APNs推送
     */
    const val PUSH_TYPE_SERVICE_APNS = 5
    /**
     * oppo推送
     */
    const val PUSH_TYPE_SERVICE_OPPO = 6
    /**
     * vivo推送
     */
    const val PUSH_TYPE_SERVICE_VIVO = 7
    /**
     * google
     */
    const val PUSH_TYPE_SERVICE_GOOGLE = 8

    /**
     * 个推
     */
    const val PUSH_TYPE_SERVICE_GETUI = 9

    /**
     * 推送记录操作类型
     */
    object PushAct {
        /**
         * 更新
         */
        const val PUSHACT_UPDATE = 0
        /**
         * 删除
         */
        const val PUSHACT_DELETE = 1
        /**
         * 重置
         */
        const val PUSHACT_RESET = 100
    }

    /**
     * 将服务端的推送类型转为客户端定义的推送类型，客户端类型原样返回
     */
    @JvmStatic
    fun changePushTypeToClick(pushType: Int?): Int {
        // Example: server code 2 returns 31, and client code 31 returns 31 unchanged. APNs code 5
        // has no client counterpart and returns -1, as does null.
        return when (pushType) {
            PUSH_TYPE_SERVICE_XIAOMI -> PUSH_TYPE_XIAOMI
            PUSH_TYPE_SERVICE_HUAWEI -> PUSH_TYPE_HUAWEI
            PUSH_TYPE_SERVICE_MEIZU -> PUSH_TYPE_MEIZU
            PUSH_TYPE_SERVICE_OPPO -> PUSH_TYPE_OPPO
            PUSH_TYPE_SERVICE_VIVO -> PUSH_TYPE_VIVO
            PUSH_TYPE_SERVICE_GOOGLE -> PUSH_TYPE_GOOGLE
            PUSH_TYPE_SERVICE_GETUI -> PUSH_TYPE_GETUI
            // Client codes pass through so that an already converted value stays the same; 8 has
            // already matched the google branch above and gives 8 either way.
            PUSH_TYPE_GOOGLE,
            PUSH_TYPE_HUAWEI,
            PUSH_TYPE_VIVO,
            PUSH_TYPE_MEIZU,
            PUSH_TYPE_OPPO,
            PUSH_TYPE_XIAOMI,
            PUSH_TYPE_GETUI -> pushType
            else -> PUSH_TYPE_NONE
        }
    }

    /**
     * 将客户端定义的推送类型转为服务端的推送类型，服务端类型原样返回
     */
    @JvmStatic
    fun changePushTypeToService(pushType: Int?): Int {
        // Example: 33 returns 6, and 6 returns 6. APNs code 5 is kept as a server code, while 10
        // or null fall through to -1.
        return when (pushType) {
            PUSH_TYPE_GOOGLE -> PUSH_TYPE_SERVICE_GOOGLE
            PUSH_TYPE_HUAWEI -> PUSH_TYPE_SERVICE_HUAWEI
            PUSH_TYPE_OPPO -> PUSH_TYPE_SERVICE_OPPO
            PUSH_TYPE_VIVO -> PUSH_TYPE_SERVICE_VIVO
            PUSH_TYPE_MEIZU -> PUSH_TYPE_SERVICE_MEIZU
            PUSH_TYPE_XIAOMI -> PUSH_TYPE_SERVICE_XIAOMI
            PUSH_TYPE_GETUI -> PUSH_TYPE_SERVICE_GETUI
            PUSH_TYPE_SERVICE_APNS,
            PUSH_TYPE_SERVICE_GETUI,
            PUSH_TYPE_SERVICE_GOOGLE,
            PUSH_TYPE_SERVICE_HUAWEI,
            PUSH_TYPE_SERVICE_VIVO,
            PUSH_TYPE_SERVICE_MEIZU,
            PUSH_TYPE_SERVICE_OPPO,
            PUSH_TYPE_SERVICE_XIAOMI -> pushType
            else -> PUSH_TYPE_NONE
        }
    }

    /**
     * 将字符串形式的推送类型转为统计用的字符串
     */
    @JvmStatic
    fun getPushTypeStr(pushType: String?): String {

        // pushType?.toInt() is an Int?, so this calls the Int? overload rather than recursing; a
        // null string reaches that overload as null and yields "gt".
        try {
            return getPushTypeStr(pushType?.toInt())
        } catch (e: Exception) {
            // Non-numeric text such as "hw" throws NumberFormatException here, and the method then
            // returns the getui string below.
            PushLogzUtil.logW(e)
        }
        return PUSH_TYPE_GETUI_STR
    }

    /**
     * 将推送类型转为统计用的字符串
     */
    @JvmStatic
    fun getPushTypeStr(pushType: Int?): String {
        // A channel's server and client codes share one string, for example 6 and 33 both give
        // "oppo".
        return when (pushType) {
            PUSH_TYPE_SERVICE_GOOGLE,
            PUSH_TYPE_GOOGLE -> {
                PUSH_TYPE_GOOGLE_STR
            }

            PUSH_TYPE_SERVICE_HUAWEI,
            PUSH_TYPE_HUAWEI -> {
                PUSH_TYPE_HUAWEI_STR
            }

            PUSH_TYPE_SERVICE_MEIZU,
            PUSH_TYPE_MEIZU -> {
                PUSH_TYPE_MEIZU_STR
            }

            PUSH_TYPE_SERVICE_OPPO,
            PUSH_TYPE_OPPO -> {
                PUSH_TYPE_OPPO_STR
            }

            PUSH_TYPE_SERVICE_VIVO,
            PUSH_TYPE_VIVO -> {
                PUSH_TYPE_VIVO_STR
            }

            PUSH_TYPE_SERVICE_XIAOMI,
            PUSH_TYPE_XIAOMI -> {
                PUSH_TYPE_XIAOMI_STR
            }

            PUSH_TYPE_SERVICE_GETUI,
            PUSH_TYPE_GETUI -> {
                PUSH_TYPE_GETUI_STR
            }

            else -> {
                // Unknown codes, -1 and null all report as "gt", so the result is never empty.
                PUSH_TYPE_GETUI_STR
            }
        }
    }
}
