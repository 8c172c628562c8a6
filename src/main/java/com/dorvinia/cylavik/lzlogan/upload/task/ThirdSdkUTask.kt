/*
 * Collects a third-party SDK's log files under path, newest first and filtered by rule when it is
 * set. It packs as many of them as fit under sdkZipMax into one zip and sends that zip through
 * Logan.s under the tag. Both diskConfig.sdkUpload and mUploadFlag must be on. After the argument
 * check, every outcome goes to finish, and collectStates is set for the single zip.
 */
package com.dorvinia.cylavik.lzlogan.upload.task

import android.content.Context
import android.util.Pair
import com.dianping.logan.Logan
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask
import com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Zips the log files of a third-party SDK (the files under [path] whose names match the regular
 * expression [rule], all of them without one) and uploads the zip under the SDK's [tag].
 */
class ThirdSdkUTask private constructor(
    private val tag: String?,
    private val path: String?,
    private val rule: String?,
    private val syncId: String?,
    private val callback: ((Int) -> Unit)?
) : IUTask {

    private fun finish(state: Int) {
        syncId?.let { StateReportTask.Builder().report(it, state).build().runTask() }
        callback?.invoke(state)
    }

    override fun runTask(context: Context?, runnable: RealSendRunnable) {
        IUTask.execute {
            // A missing context, tag or path ends the task silently, with no report and no
            // callback.
            if (context == null || tag.isNullOrEmpty() || path.isNullOrEmpty()) {
                return@execute
            }
            if (!Logz.diskConfig.sdkUpload || !Logz.config.mUploadFlag) {
                finish(IUTask.STATE_NOT_ALLOW_UPLOAD)
                return@execute
            }
            // containsMatchIn matches anywhere in the file name, so the rule "log" also takes
            // "applog.txt".
            val regex = rule?.takeIf { it.isNotEmpty() }?.toRegex()
            // walkTopDown also enters subdirectories; only regular files are kept.
            val files = File(path).walkTopDown()
                .filter { it.isFile && (regex == null || regex.containsMatchIn(it.name)) }
                .sortedByDescending { it.lastModified() }
                .toList()
            if (files.isEmpty()) {
                finish(IUTask.STATE_NO_MATCH)
                return@execute
            }
            val zipDir = File(Logz.diskConfig.sdkZipRPath ?: FileDisposeUtils.getDefaultInternalZipPath(context))
            zipDir.mkdirs()
            // The name has the form tag_time.zip, which getZipFileTag reads back; its .zip ending
            // is what makes filterSdkZipRetryItem tell it apart from the app's own logs.
            val zip = File(zipDir, FileDisposeUtils.makeZipFileName(tag, System.currentTimeMillis()))
            var size = 0L
            ZipOutputStream(FileOutputStream(zip)).use { out ->
                for (file in files) {
                    // the zip stays within the configured size; the newest files go first
                    if (size + file.length() > Logz.diskConfig.sdkZipMax) continue
                    size += file.length()
                    // Entries keep their path relative to path, so files with the same name in
                    // different subdirectories stay apart.
                    out.putNextEntry(ZipEntry(file.relativeTo(File(path)).path))
                    FileInputStream(file).use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            LogFiles.collectStates(runnable, 1) { finish(it) }
            Logan.s(2, tag, listOf(Pair(zip.name, zip.path)), runnable, syncId)
        }
    }

    class Builder : IUTask.TaskBuilder<IUTask> {
        private var tag: String? = null
        private var path: String? = null
        private var rule: String? = null
        private var syncId: String? = null
        private var callback: ((Int) -> Unit)? = null

        fun setTag(tag: String?) = apply { this.tag = tag }
        fun setPath(path: String?) = apply { this.path = path }
        fun setRule(rule: String?) = apply { this.rule = rule }
        fun setSyncId(syncId: String?) = apply { this.syncId = syncId }
        override fun setCallback(callback: ((state: Int) -> Unit)?) = apply { this.callback = callback }

        override fun build(): IUTask = ThirdSdkUTask(tag, path, rule, syncId, callback)
    }
}
