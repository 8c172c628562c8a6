/*
 * Sorts pending uploads into app-log items and SDK zip items with FileDisposeUtils, then passes
 * each group to Logan.s with the shared send runnable, app logs first. Each retry method returns
 * early on a null or empty list or when Logz.config.mUploadFlag is false, and logs any exception
 * instead of throwing it.
 */
package com.dorvinia.cylavik.lzlogan.upload.task.base

import android.content.Context
import android.util.Pair
import com.dianping.logan.Logan
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils

abstract class BaseRetryWrapper {

    protected fun retryUploads(
        context: Context?,
        needReUpload: List<Pair<String, String>>,
        runnable: RealSendRunnable?
    ) {
        try {
            val appLogItems =
                FileDisposeUtils.filterLizhiRetryItem(context, needReUpload)
            val sdkZipItems =
                FileDisposeUtils.filterSdkZipRetryItem(context, needReUpload)
            retryAppLogItems(appLogItems, runnable)
            retrySdkZipItems(sdkZipItems, runnable)
        } catch (e: Exception) {
            // Reached when filtering or either retry step throws; the failure is only logged.
            Logz.tag("LoganTask").i("网络连接正常，存在缓存任务且重试上传失败!")
        }
    }

    protected fun retrySdkZipItems(
        sdkZipItems: List<Pair<String, String>>?,
        runnable: RealSendRunnable?
    ) {
        if (null == sdkZipItems || sdkZipItems.isEmpty() || !Logz.config.mUploadFlag)
            return
        Logz.tag("LoganTask").i("SdkZip文件AppConfig配置可上传")
        for (pair in sdkZipItems) {
            Logz.tag("LoganTask").i("SdkZip文件：%s >> 已添加到启动重传任务", pair.first)
        }
        try {
            for (pair in sdkZipItems) {
                // Each zip entry gets its own tag, taken from its second element.
                val tag = FileDisposeUtils.getZipFileTag(pair.second)
                Logan.s(2, tag, sdkZipItems, runnable, null)
            }
        } catch (e: Exception) {
            Logz.e(e.toString())
        }
    }

    protected fun retryAppLogItems(
        appLogItems: List<Pair<String, String>>?,
        runnable: RealSendRunnable?
    ) {
        if (null == appLogItems || appLogItems.isEmpty() || !Logz.config.mUploadFlag)
            return
        Logz.tag("LoganTask").i("应用Log文件AppConfig配置可上传")

        appLogItems.forEach {
            Logz.tag("LoganTask").i("应用Log文件：%s >> 已添加到启动重传任务", it)
        }
        try {
            // All app-log items go in one call with type 1 and a fixed tag, unlike zips, which get
            // one call per entry.
            Logan.s(1, "CylaVik", appLogItems, runnable, null)
        } catch (e: Exception) {
            Logz.e(e.toString())
        }
    }
}
