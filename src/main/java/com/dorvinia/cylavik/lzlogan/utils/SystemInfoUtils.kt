/*
 * Reads the Android release, the device model and the app's version name, each as "" rather than
 * null.
 */
package com.dorvinia.cylavik.lzlogan.utils

import android.content.Context
import android.os.Build

object SystemInfoUtils {
    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getSystemModel(): String = Build.MODEL ?: ""

    /**
     * The app's version name, or "" when it cannot be read.
     */
    @JvmStatic
    fun getAppVersion(context: Context?): String {
        if (context == null) {
            return ""
        }
        // A missing package, or any other exception from the package manager, also gives "".
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
