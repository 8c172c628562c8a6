/*
 * Logs a "FirstAppStart" event at most once per formatted date string, keeping the last logged
 * date in MMKV-backed preferences. Push-triggered starts can be skipped when the app process is
 * already running.
 */
package com.dorvinia.squeak.common.base.cobubs

import android.content.Context

import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.squeak.common.base.utils.PackageUtils
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

object CobubLogManager {
    /**
     * Preference key whose value is the date string of the last logged first start.
     */
    const val SF_KEY_APP_START = "is_today_first_app_start"

    /**
     * 检查并添加今日第一次启动埋点
     *
     * @param context
     * @param viewSource @see AppStartSource 记录方式
     * @param checkAppRunning 是否检查应用正在运行。启动三方应用时，当前应该是没有运行的，所以，针对点击派插启动这个埋点的时候，需要判定此值
     */
    @JvmOverloads
    fun checkAndLogFirstAppStart(
        context: Context,
        @AppStartSource viewSource: String,
        checkAppRunning: Boolean = true
    ) {
        val currTime = System.currentTimeMillis()
        val currDateStr = TimeAndDateUtils.formatBeiJingTime(currTime)
        val sp = MmkvSharedPreferences.getSharedPreferences(context)
        val todayFirstAppStart = sp.getString(SF_KEY_APP_START, null)
        // For example, if the stored value and currDateStr are the same day's string, the event
        // was already sent and nothing happens.
        if (currDateStr == todayFirstAppStart) {
            return
        }
        when (viewSource) {
            // A push start with checkAppRunning true and the app running returns without saving
            // the date, so a later start that day can still be logged.
            AppStartSource.PUSH_IM, AppStartSource.PUSH_OTHER -> {
                if (checkAppRunning) {
                    val pkgName = context.packageName
                    if (PackageUtils.isAppRunning(pkgName)) {
                        //推送启动时应用已在运行，不算今日首次启动
                        return
                    }
                }
            }
            else -> {
            }
        }

        //需要统计
        ZYUmsAgentUtil.onEvent("FirstAppStart", "view_source", viewSource)
        // The date is saved only after the event is sent.
        sp.putString(SF_KEY_APP_START, currDateStr)?.apply()
    }
}
