/*
 * Provides static helpers for package metadata, device build fields, the current process name,
 * running tasks and whether notifications are enabled. Each helper wraps its platform call in
 * try/catch and returns a fallback (0, null or false) instead of throwing. getAppIcon relies on
 * getPackageName, and the other helpers stand alone. No mutable state is kept; getPackageName,
 * getVersionCode and getVersionName are synchronized on this object's monitor.
 */
package com.zentezo.component.push.lzpushbase.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.text.SimpleDateFormat
import java.util.Date

object SystemUtil {
    const val TAG = "SystemUtil"

    /**
     * 获取应用图标ID
     */
    @JvmStatic
    fun getAppIcon(context: Context): Int {
        // Stays 0 if the lookup below fails, so callers get 0 rather than an exception.
        var appIcon = 0
        try {
            // getPackageName returns null for a failed lookup; the !! then throws
            // NullPointerException, which the catch logs, and 0 is returned.
            val packageInfo = context.packageManager
                .getApplicationInfo(getPackageName(context)!!, 0)
            appIcon = packageInfo.icon
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
        return appIcon
    }

    /**
     * 获取应用程序名称
     */
    @JvmStatic
    fun getAppName(context: Context?): String? {
        try {
            if (context != null) {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                val labelRes = packageInfo.applicationInfo.labelRes
                // labelRes is 0 when the label is a literal string rather than a resource;
                // getString then throws, and the catch turns that into null.
                return context.resources.getString(labelRes)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取手机厂商品牌
     */
    @JvmStatic
    val deviceBrand: String
        get() = Build.BRAND

    /**
     * 获取APP启动页面名称
     */
    @JvmStatic
    fun getLaunchActivityName(context: Context?): String? {
        val packageManager = context?.packageManager
        // Asks the package manager for every launcher entry activity on the device, not only this
        // app's, and then filters by package below.
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        try {
            val resolveInfoList = packageManager?.queryIntentActivities(intent, 0)
            resolveInfoList?.apply {
                if (packageManager != null) {
                    this.forEach {
                        // Returns the first launcher activity whose package equals this context's
                        // package, ignoring case; a null context gives a null manager and falls
                        // through to null.
                        if (it.activityInfo.applicationInfo.packageName.equals(context!!.packageName, true)) {
                            return it.activityInfo.name
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * 获取应用程序包名
     *
     * @param context 上下文
     * @return
     */
    @Synchronized
    @JvmStatic
    fun getPackageName(context: Context?): String? {
        try {
            if (context != null) {
                val packageManager = context.packageManager
                val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
                // On success this is the same package name the context reported; a null context or
                // a failed lookup gives null.
                return packageInfo.packageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /*
     * 获取当前进程的进程名
     *
     * @return 进程名
     */
    @JvmStatic
    val processName: String?
        get() {
            var reader: BufferedReader? = null
            var processName: String? = null
            try {
                // /proc/<pid>/cmdline holds the process name padded with NUL bytes; the trim
                // predicate (it <= ' ') strips those NULs and whitespace from both ends.
                reader = BufferedReader(FileReader(File("/proc/${android.os.Process.myPid()}/cmdline")))
                var line = reader.readLine()
                // An empty file makes readLine return null, so trim throws; the catch then leaves
                // processName null.
                processName = line.trim { it <= ' ' }.toString()
                reader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return processName
        }

    private val simpleDate: String
        get() {

            // The pattern gives text like "MM-dd hh:mm:ss" with a 12-hour hour and no AM/PM
            // marker, so times a half day apart print the same.
            val simpleDateFormat = SimpleDateFormat("MM-dd hh:mm:ss")
            val date = Date()
            return simpleDateFormat.format(date)
        }

    /**
     * These getters read the static Build fields directly and never fail or return a fallback.
     */
    @JvmStatic
    val systemBoard: String
        get() = Build.BOARD

    @JvmStatic
    val systemManufacturer: String
        get() = Build.MANUFACTURER

    @JvmStatic
    val systemModel: String
        get() = Build.MODEL

    @JvmStatic
    val systemProduct: String
        get() = Build.PRODUCT

    @JvmStatic
    val systemVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 获取App版本号
     *
     * @param context 上下文
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getVersionCode(context: Context?): Int {
        // Returns 0 when the context is null, when package info is absent, or when the lookup
        // throws.
        try {
            val packageManager = context?.packageManager
            if (packageManager != null) {
                val packageInfo = packageManager.getPackageInfo(context!!.packageName, 0)
                if (packageInfo != null) {
                    return packageInfo.versionCode
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * 获取应用程序版本名称
     *
     * @param context 上下文
     * @return
     */
    @JvmStatic
    @Synchronized
    fun getVersionName(context: Context): String? {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 判断当前应用程序处于前台
     */
    @JvmStatic
    fun isAppRunning(context: Context, packageName: String?): Boolean {
        try {
            // A null, empty or whitespace-only package name returns false before any system
            // service is touched.
            if (packageName == null || packageName.isBlank()) {
                return false
            }
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // At most 100 tasks are returned, so the check below looks only at those.
            val list = activityManager.getRunningTasks(100)
            // This is true both when the list is null and when it is empty.
            if (list?.isEmpty() != false) {
                return false
            }
            list.forEach {
                // Matches only when both the top and the base activity of a task belong to the
                // package; a null activity makes !! throw, and the catch returns false.
                if (it.topActivity!!.packageName == packageName && it.baseActivity!!.packageName == packageName) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * 判断通知是否开启
     */
    @JvmStatic
    fun isNotificationEnabled(context: Context?): Boolean {
        // A null context skips the block and returns false; otherwise the result is the system's
        // app-wide notification switch.
        context?.apply {
            val notificationManagerCompat = NotificationManagerCompat.from(this)
            return notificationManagerCompat.areNotificationsEnabled()
        }
        return false

    }
}
