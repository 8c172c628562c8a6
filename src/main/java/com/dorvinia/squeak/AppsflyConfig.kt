package com.dorvinia.squeak

import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils

/**
 * The install's AppsFlyer attribution: its conversion data (JSON) and the ad set it came from.
 * Both are kept, because AppsFlyer reports the conversion only on the first start.
 */
object AppsflyConfig {

    private const val KEY_AF_JSON = "KEY_APPSFLYER_AF_JSON"
    private const val KEY_AD_SET = "KEY_APPSFLYER_AD_SET"

    var afJson: String?
        get() = SharedPreferencesUtils.getString(KEY_AF_JSON, null)
        set(value) = SharedPreferencesUtils.putString(KEY_AF_JSON, value)

    var adSet: String?
        get() = SharedPreferencesUtils.getString(KEY_AD_SET, null)
        set(value) = SharedPreferencesUtils.putString(KEY_AD_SET, value)
}
