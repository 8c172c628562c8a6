package com.dorvinia.cylavik.lzlogan.utils

import android.content.Context
import android.util.Pair
import java.io.File

/**
 * The log files on disk and the times Logz keeps about them.
 */
object FileDisposeUtils {
    private const val SP_NAME = "logz_file_dispose"
    private const val KEY_CRASH_TIME = "crash_time"
    private const val KEY_SYNC_TIME = "sync_time"

    private fun sp(context: Context) = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun checkPathFileExist(paths: Array<String>) {
        for (path in paths) {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
    }

    /**
     * Where zips of third-party SDK logs are kept until they are uploaded.
     */
    @JvmStatic
    fun getDefaultInternalZipPath(context: Context): String =
        context.filesDir.absolutePath + File.separator + "logz" + File.separator + "sdkzip"

    @JvmStatic
    fun saveCrashTime(context: Context, time: Long) {
        // commit: the process is about to die
        sp(context).edit().putLong(KEY_CRASH_TIME, time).commit()
    }

    /**
     * The time of the last crash not yet uploaded, or null.
     */
    @JvmStatic
    fun getLastCrashTime(context: Context): Long? =
        sp(context).getLong(KEY_CRASH_TIME, 0L).takeIf { it > 0L }

    @JvmStatic
    fun removeCrashTime(context: Context) {
        sp(context).edit().remove(KEY_CRASH_TIME).apply()
    }

    @JvmStatic
    fun saveSyncTimeStamp(context: Context, time: Long) {
        sp(context).edit().putLong(KEY_SYNC_TIME, time).apply()
    }

    /**
     * When pending uploads were last retried; 0 before the first time.
     */
    @JvmStatic
    fun getLastSyncTimeStamp(context: Context): Long = sp(context).getLong(KEY_SYNC_TIME, 0L)

    private fun isSdkZip(context: Context?, path: String): Boolean =
        path.endsWith(".zip") || (context != null && path.startsWith(getDefaultInternalZipPath(context)))

    /**
     * The app's own log files among (name, path) items.
     */
    @JvmStatic
    fun filterLizhiRetryItem(context: Context?, items: List<Pair<String, String>>): List<Pair<String, String>> =
        items.filter { !isSdkZip(context, it.second) }

    /**
     * The zips of third-party SDK logs among (name, path) items.
     */
    @JvmStatic
    fun filterSdkZipRetryItem(context: Context?, items: List<Pair<String, String>>): List<Pair<String, String>> =
        items.filter { isSdkZip(context, it.second) }

    /**
     * The SDK tag a zip was made for: its name is "<tag>_<time>.zip".
     */
    @JvmStatic
    fun getZipFileTag(path: String): String {
        val name = File(path).name.removeSuffix(".zip")
        val index = name.lastIndexOf('_')
        return if (index > 0) name.substring(0, index) else name
    }

    @JvmStatic
    fun makeZipFileName(tag: String, time: Long): String = "${tag}_$time.zip"
}
