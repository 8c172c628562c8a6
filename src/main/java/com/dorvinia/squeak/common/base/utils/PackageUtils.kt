/*
 * Reports whether the given package is the base activity's package in any of up to 100 running
 * tasks returned by ActivityManager.
 */
package com.dorvinia.squeak.common.base.utils

import android.app.ActivityManager
import android.content.Context

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils

object PackageUtils {

    fun isAppRunning(packageName: String): Boolean {
        // A missing application context, or a null or empty package name, returns false without
        // querying the system.
        if (ApplicationContext.getContext() == null || TextUtils.isNullOrEmpty(
                packageName
            )) return false
        val activityManager =
            ApplicationContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Since Android 5.0, getRunningTasks typically returns only the caller's own tasks, so
        // other packages are usually not found.
        val runningTask = activityManager.getRunningTasks(100)
        if (runningTask.size <= 0) return false
        for (task in runningTask) {
            if (task.baseActivity!!.packageName == packageName) {
                return true
            }
        }
        return false
    }
}
