/*
 * Declares the upload task contract, status codes for task outcomes, and a shared scheduler that
 * runs task bodies after an optional delay.
 */
package com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces

import android.content.Context
import com.dorvinia.cylavik.lzlogan.upload.RealSendRunnable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 封装Logan的上传任务
 */
interface IUTask {

    companion object {
        const val STATE_SUCCESS_ALL = 1 //全部上传成功
        const val STATE_SUCCESS_PART = 2 //部分上传成功
        const val STATE_FAIL_ALL = 3 //全部上传失败
        const val STATE_NO_MATCH = 4 //没有找到任务
        const val STATE_NOT_ALLOW_UPLOAD = 5 //不允许上传

        /**
         * Created on first execute; one thread means scheduled tasks never run at the same time.
         */
        private val taskExecutors: ScheduledExecutorService by lazy {
            ScheduledThreadPoolExecutor(1)
        }

        /**
         * The delay is in milliseconds, so 0 runs as soon as the thread is free. A scheduling
         * failure is printed and the task is dropped.
         */
        internal fun execute(delay: Long = 0L, task: () -> Unit) {
            try {
                taskExecutors.schedule(
                    Runnable { task() },
                    delay,
                    TimeUnit.MILLISECONDS
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun runTask(context: Context?, runnable: RealSendRunnable)
    /**
     * setCallback returns a nullable builder, so chained calls need a safe call.
     */
    interface TaskBuilder<T : IUTask> {
        fun setCallback(callback: ((state: Int) -> Unit)?): TaskBuilder<T>?
        fun build(): T
    }

}
