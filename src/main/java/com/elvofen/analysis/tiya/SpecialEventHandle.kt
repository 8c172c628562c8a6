/*
 * Sends the InstallResult analytics event once per install, guarded by a boolean in MMKV storage
 * that defaults to true and is cleared after the first report.
 */
package com.elvofen.analysis.tiya

import android.content.Context

import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV
import com.dorvinia.squeak.base.base.analytics.IAnalysis

/**
 * 针对一些特殊事件的处理，比如第一次安装等多次触发的事件
 */
object SpecialEventHandle {
    private var FIRST_LAUNCH_MK = "FIRST_LAUNCHER_MK_1628505232636"
    private var INSTALL_RESULT_EVENT_KEY = "InstallResult"

    fun reportInstallResult(context: Context, anlysis: IAnalysis) {
        try {
            val sharedPreferences: MMKV = MmkvSharedPreferences.getSharedPreferences(context)
            if (sharedPreferences.getBoolean(FIRST_LAUNCH_MK, true)) {
                anlysis.onEvent(context, INSTALL_RESULT_EVENT_KEY, "{}", true)
                // The flag is cleared only after onEvent returns, so if onEvent throws, the catch
                // skips this write and the event is tried again on the next call.
                sharedPreferences.encode(FIRST_LAUNCH_MK, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
