/*
 * Reports whether the device default zone id, rather than the receiver, names an America, US or
 * Pacific/Honolulu zone; an empty id gives false.
 */
package com.dorvinia.squeak.common.base.utils

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import java.util.TimeZone

/**
 * 时区判断区域
 */
fun TimeZone.isUSZone():Boolean {
    val displayName = TimeZone.getDefault().id
    Logz.d("displayName %s", displayName)
    if (!TextUtils.isEmpty(displayName)) {
        return displayName.contains("America") ||
                displayName.contains("Pacific/Honolulu") ||
                displayName.contains("US")
    }
    return false
}
