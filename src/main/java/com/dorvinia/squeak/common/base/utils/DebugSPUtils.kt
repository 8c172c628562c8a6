package com.dorvinia.squeak.common.base.utils

import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils

/**
 * Switches of the debug settings page, kept in the app's MMKV store.
 */
object DebugSPUtils {

    private const val KEY_SENSORS_REPORT_URL_USE_LIZHI = "DEBUG_SENSORS_REPORT_URL_USE_LIZHI"

    /** True once the debug page chose the test endpoint for the Sensors analytics reports. */
    @JvmStatic
    fun getSensorsReportUrlUseLizhi(): Boolean =
        SharedPreferencesBaseUtils.getMmkvBoolean(KEY_SENSORS_REPORT_URL_USE_LIZHI, false)

    @JvmStatic
    fun setSensorsReportUrlUseLizhi(useLizhi: Boolean) {
        SharedPreferencesBaseUtils.putMmkvBoolean(KEY_SENSORS_REPORT_URL_USE_LIZHI, useLizhi)
    }
}
