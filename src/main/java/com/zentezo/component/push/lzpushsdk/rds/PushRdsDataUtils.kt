/*
 * Holds shared report fields in one eagerly created instance, and tracks first start through a
 * persisted database flag.
 */
package com.zentezo.component.push.lzpushsdk.rds

import com.zentezo.component.push.lzpushbase.db.DBHelper
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil

import kotlin.jvm.JvmStatic

class PushRdsDataUtils private constructor() {
    companion object {
        @JvmStatic
        val instance = PushRdsDataUtils()
    }

    var token: String? = null
    var model: String? = null
    var pushAppId: String? = null
    var networkType: String? = null
    var retryCount = -1
    var appLiveStatus = 0
    var notifStatus = 0
    var channel = 0
    var sdkVersion: String? = null
    var msgType = 0
    var groupId: String? = null
    var isSpareChannel = false

    private var isFirst = false

    /**
     * 是否第一次启动
     */
    fun isFirstStart(): Boolean {
        // Reads the flag with default true, then stores false, so only the first call on a fresh
        // database returns true; on an exception the previous isFirst is returned.
        try {
            isFirst = DBHelper.instance.getValue("push_sdk_is_first", true) as Boolean
            DBHelper.instance.setVaule("push_sdk_is_first", false)
        } catch (e: Exception) {
            PushLogzUtil.logE(e)
        }
        return isFirst
    }
}
