/*
 * Uploads the day file of one time stamp on the IUTask executor; with carry set, each .zip in the
 * SDK zip directory goes along. Unless force is set, nothing happens while Logz.config.mUploadFlag
 * is off, and a null context always ends the task. Logan.f runs before the files are listed. Each
 * zip goes through Logan.s as type 2, with the tag read from its path.
 */
package com.dorvinia.cylavik.lzlogan.upload.task

import android.content.Context
import android.util.Pair
import com.dianping.logan.Logan
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask
import java.io.File

/**
 * Uploads the day file of [curTimeStamp] (a user's feedback, a crash); with [carry] the zips of
 * SDK logs waiting for upload go along.
 */
class FeedBackUTask private constructor(
    private val curTimeStamp: Long,
    private val mode: Int,
    private val force: Boolean,
    private val carry: Boolean
) : IUTask {

    override fun runTask(context: Context?, runnable: RealSendRunnable) {
        IUTask.execute {
            if (context == null || (!force && !Logz.config.mUploadFlag)) {
                return@execute
            }
            Logz.tag("LoganTask").i("feedback upload (mode $mode) of $curTimeStamp")
            Logan.f()
            // Day files run from the start of the stamp's day to one millisecond before the next
            // day; an empty list skips the type 1 upload.
            val files = LogFiles.dayFilesOf(context, curTimeStamp)
            if (files.isNotEmpty()) {
                Logan.s(1, "CylaVik", files, runnable, null)
            }
            if (carry) {
                val zipDir = Logz.diskConfig.sdkZipRPath?.let { File(it) }
                zipDir?.listFiles()?.filter { it.name.endsWith(".zip") }?.forEach {
                    val tag = com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils.getZipFileTag(it.path)
                    Logan.s(2, tag, listOf(Pair(it.name, it.path)), runnable, null)
                }
            }
        }
    }

    class Builder {
        private var curTimeStamp = 0L
        private var mode = 0
        private var force = false
        private var carry = false

        fun setCurTimeStamp(stamp: Long) = apply { curTimeStamp = stamp }
        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setForce(force: Boolean) = apply { this.force = force }
        fun setCarry(carry: Boolean) = apply { this.carry = carry }

        /**
         * Builder defaults: stamp 0, mode 0, no force, no carry.
         */
        fun build(): IUTask = FeedBackUTask(curTimeStamp, mode, force, carry)
    }
}
