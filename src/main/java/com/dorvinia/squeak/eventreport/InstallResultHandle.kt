/*
 * Sends the "InstallResult" event at most once per device ID: MMKV keeps a first-report flag and
 * the last reported device ID, and exeReport checks them before sending and updates them
 * afterwards.
 */
package com.dorvinia.squeak.eventreport

import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

/**
 * 安装结果转化 只上报一次
 */
object InstallResultHandle {

    val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences()
    val FIRST_REPORT_MMKV_KEY = "FIRST_REPORT_MMKV_KEY_1631171907525"
    val FIRST_REPORT_DEVICES_ID_MMKV_KEY =
        "FIRST_REPORT_DEVICES_ID_MMKV_KEY_1631171907525"
    private const val INSTALL_RESULT_EVENT_KEY = "InstallResult"

    private fun canReport(): Boolean {
        val firstReport = mmkv.getBoolean(FIRST_REPORT_MMKV_KEY, true)
        val devicesID = mmkv.getString(FIRST_REPORT_DEVICES_ID_MMKV_KEY, "")
        // True on first run, since the flag defaults to true, or when the device ID differs from
        // the saved one, so a changed device ID reports again.
        return !MobileUtils.getDeviceId().equals(devicesID) || firstReport
    }

    /**
     * 上报成功后, 保存当前设备信息
     */
    private fun saveSuccess() {
        mmkv.putBoolean(FIRST_REPORT_MMKV_KEY, false)
        mmkv.putString(FIRST_REPORT_DEVICES_ID_MMKV_KEY, MobileUtils.getDeviceId())
    }

    /**
     * 执行安装结果的上报
     */
    fun exeReport() {
        if (canReport()) {
            ZYUmsAgentUtil.onEvent(INSTALL_RESULT_EVENT_KEY, true)
            saveSuccess()
        }
    }
}
