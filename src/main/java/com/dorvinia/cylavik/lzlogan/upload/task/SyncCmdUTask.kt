/*
 * Runs one sync command's upload: it checks the upload switch, finds the day files between start
 * and end with LogFiles.dayFiles, then hands them to Logan.s with the runnable and syncId. Each
 * outcome goes through finish, which logs it, reports it under syncId when there is one and passes
 * it to the callback. The sent files' states come back through LogFiles.collectStates, which is
 * set up just before the send.
 */
package com.dorvinia.cylavik.lzlogan.upload.task

import android.content.Context
import com.dianping.logan.Logan
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask

/**
 * Uploads the day files from [start] to [end] that a sync command asks for; the command's
 * [syncId] gets the task's state reported back.
 */
class SyncCmdUTask private constructor(
    private val mode: Int,
    private val force: Boolean,
    private val start: Long,
    private val end: Long,
    private val syncId: String?,
    private val callback: ((Int) -> Unit)?
) : IUTask {

    /**
     * Every ending except a null context comes here, so a task rejected early still reaches
     * StateReportTask and the callback.
     */
    private fun finish(state: Int) {
        Logz.tag("LoganTask").i("sync task $syncId (mode $mode) ended with state $state")
        syncId?.let { StateReportTask.Builder().report(it, state).build().runTask() }
        callback?.invoke(state)
    }

    override fun runTask(context: Context?, runnable: RealSendRunnable) {
        IUTask.execute {
            if (context == null) {
                // With no context the task stops without a state, so neither the report nor the
                // callback runs.
                return@execute
            }
            // force bypasses the global switch; with force false and mUploadFlag false the task
            // ends with STATE_NOT_ALLOW_UPLOAD.
            if (!force && !Logz.config.mUploadFlag) {
                finish(IUTask.STATE_NOT_ALLOW_UPLOAD)
                return@execute
            }
            val files = LogFiles.dayFiles(context, start, end)
            if (files.isEmpty()) {
                finish(IUTask.STATE_NO_MATCH)
                return@execute
            }
            LogFiles.collectStates(runnable, files.size) { finish(it) }
            Logan.s(1, "CylaVik", files, runnable, syncId)
        }
    }

    class Builder : IUTask.TaskBuilder<IUTask> {
        private var mode = 0
        private var force = false
        private var start = 0L
        private var end = 0L
        private var syncId: String? = null
        private var callback: ((Int) -> Unit)? = null

        fun setMode(mode: Int) = apply { this.mode = mode }
        fun setForce(force: Boolean) = apply { this.force = force }
        fun setStart(start: Long) = apply { this.start = start }
        fun setEnd(end: Long) = apply { this.end = end }
        fun setSyncId(syncId: String?) = apply { this.syncId = syncId }
        override fun setCallback(callback: ((state: Int) -> Unit)?) = apply { this.callback = callback }

        override fun build(): IUTask = SyncCmdUTask(mode, force, start, end, syncId, callback)
    }
}
