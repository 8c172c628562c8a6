package com.dorvinia.cylavik.lzlogan.upload.task

import android.content.Context
import android.util.Pair
import android.net.Uri
import com.dianping.logan.util.LoganUtil
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.upload.callback.TaskStateCallback
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask
import java.io.File

/**
 * The day files Logan writes: one per day under the save path, named yyyy-MM-dd.
 */
internal object LogFiles {
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    fun logDir(context: Context): File = File(Logz.diskConfig.savePath ?: context.packageName + "/log")

    /**
     * The (name, file uri) of the day files from the day of [start] to the day of [end].
     */
    fun dayFiles(context: Context, start: Long, end: Long): List<Pair<String, String>> {
        val first = LoganUtil.getDateLong(LoganUtil.getDateStr(start))
        val files = logDir(context).listFiles() ?: return emptyList()
        return files.filter { file ->
            val day = LoganUtil.getDateLong(file.name)
            file.isFile && day > 0 && day >= first && day <= end
        }.sortedBy { it.name }.map { Pair(it.name, Uri.fromFile(it).toString()) }
    }

    fun dayFilesOf(context: Context, stamp: Long): List<Pair<String, String>> =
        dayFiles(context, stamp, LoganUtil.getDateLong(LoganUtil.getDateStr(stamp)) + DAY_MILLIS - 1)

    /**
     * Counts how the uploads of [count] files end and gives the task's state once all have.
     */
    fun collectStates(runnable: RealSendRunnable, count: Int, onDone: (Int) -> Unit) {
        var done = 0
        var succeeded = 0
        runnable.setStateCallback(TaskStateCallback { _, success ->
            done++
            if (success) succeeded++
            if (done == count) {
                onDone(
                    when (succeeded) {
                        count -> IUTask.STATE_SUCCESS_ALL
                        0 -> IUTask.STATE_FAIL_ALL
                        else -> IUTask.STATE_SUCCESS_PART
                    }
                )
            }
        })
    }
}
