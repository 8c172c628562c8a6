/*
 * Singleton holding app launch and type flags, plus a device-id lookup that falls back to a stored
 * value.
 */
package com.dorvinia.squeak.base.base.utils

import android.text.TextUtils
import com.ishumei.smantifraud.SmAntiFraud
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils

object AppManager {

    var isLaunched: Boolean = false

    var appType: Int = 0

    fun isTiya() = appType == 0

    fun isZhiya() = appType == 1



    fun getSMDeviceId(): String {

        // TextUtils.isEmpty treats null and empty alike, so either case returns the id saved in
        // preferences.
        return if(TextUtils.isEmpty(SmAntiFraud.getDeviceId())) SharedPreferencesCommonUtils.getSMDeviceId() else SmAntiFraud.getDeviceId()
    }
}
