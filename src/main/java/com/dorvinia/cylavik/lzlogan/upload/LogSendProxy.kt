package com.dorvinia.cylavik.lzlogan.upload

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask

/**
 * Runs upload tasks with a [RealSendRunnable] of the app's context.
 */
class LogSendProxy private constructor() {

    companion object {
        private val proxy by lazy { LogSendProxy() }

        /**
         * Null until Logz has a context.
         */
        @JvmStatic
        fun getInstance(): LogSendProxy? = if (Logz.context != null) proxy else null
    }

    fun runTask(task: IUTask) {
        val context = Logz.context ?: return
        task.runTask(context, RealSendRunnable(context))
    }
}
