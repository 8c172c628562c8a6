/*
 * Helpers that gather tracking metadata: the app's version code in two forms, the default time
 * zone offset as a short label, and the current activity name. The version lookups catch any
 * exception from PackageManager, log it through LogzTagUtils and fall back to zero.
 */
package com.dorvinia.lizhi.tracker

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build

import com.dorvinia.lizhi.tracker.sensors.ActivityLifecycleHandler
import com.dorvinia.squeak.base.base.utils.LogzTagUtils

import java.util.Locale
import java.util.TimeZone

object TrackUtil {

    /**
     * Always reads the int versionCode field, whatever the API level, unlike getVersionCode below.
     */
    fun getIntVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(
                context.packageName, 0
            ).versionCode
        } catch (e: Exception) {
            LogzTagUtils.setTag("com/dorvinia/lizhi/tracker/TrackUtil")
            LogzTagUtils.d(e)
            0
        }
    }

    /**
     * 比如：GMT+8
     */
    fun getSimpleGMT(): String? {
        // rawOffset is in milliseconds and ignores daylight saving; 28800000 / 3600000 gives 8,
        // printed as GMT+8, while -18000000 gives -5, printed as GMT-5. Integer division drops
        // minutes, so 19800000 prints GMT+5.
        val gmt = TimeZone.getDefault().rawOffset
        // the sign is written separately, so the hour count is printed without it
        return String.format(Locale.ENGLISH, "GMT%c%d", if (gmt > 0) '+' else '-', Math.abs(gmt / 3600000))
    }

    fun getActivityName(context: Context?): String {
        // An Activity context reports its own name; any other context, or null, falls back to the
        // top activity recorded by ActivityLifecycleHandler.
        return if (context is Activity) {
            context.localClassName
        } else ActivityLifecycleHandler.topActivityName
    }

    /**
     * 根据Android版本获取versionCode值
     *
     * @param context 上下文对象
     */
    fun getVersionCode(context: Context): String {
        try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName, 0
            )
            // API 28 added getLongVersionCode, which also carries versionCodeMajor; older releases
            // only have the int field.
            return if (Build.VERSION.SDK_INT >= 28) {
                val longCode: Long = packageInfo.getLongVersionCode()
                longCode.toString()
            } else {
                val code: Int = packageInfo.versionCode
                code.toString()
            }
        } catch (e: Exception) {
            LogzTagUtils.setTag("com/dorvinia/lizhi/tracker/TrackUtil")
            LogzTagUtils.e(e)
        }
        return "0"
    }
}
