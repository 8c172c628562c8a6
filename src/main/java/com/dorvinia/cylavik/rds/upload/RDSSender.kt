/*
 * Uploads log files to the host's /v2/postArchive endpoint with at most three OkHttp requests in
 * flight, and posts text synchronously to /v2/postInstant. upload queues a task under the object
 * lock, and notifyTaskRunning starts queued tasks while the AtomicInteger counter is below the
 * limit. Each finished or abandoned task goes through releaseTaskRunning, which frees its slot and
 * normally starts the next. Failed requests and rejected statuses go to doOnUploadFail, which
 * resends, parks or requeues the task against per-task and shared limits from the RDSAgentDelegate
 * config. Outcomes are reported to the optional OnUploadCallback.
 */
package com.dorvinia.cylavik.rds.upload

import com.google.gson.JsonSyntaxException
import com.zentezo.component.basetool.algorithm.Md5Util
import com.dorvinia.cylavik.rds.config.okHttpClient
import com.dorvinia.cylavik.rds.delegate.RDSAgentDelegate
import com.dorvinia.cylavik.rds.protocal.RDSHeader
import com.dorvinia.cylavik.rds.upload.model.UploadResponse
import com.dorvinia.cylavik.rds.util.d
import com.dorvinia.cylavik.rds.util.e
import com.dorvinia.cylavik.rds.util.fileToMD5
import com.dorvinia.cylavik.rds.util.gson
import com.dorvinia.cylavik.rds.util.i
import java.io.IOException
import java.util.LinkedList
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

internal class RDSSender  {
    private var onUploadCallback: OnUploadCallback? = null // 外部回调

    /**
     * Shared by all tasks, compared against totalRetryTime, and reset to zero by any successful
     * archive upload.
     */
    private var totalFailTime = 0 // 总失败次数
    private val maxRunningTask = 3 // 同时运行的任务数
    private val nextTaskList = LinkedList<UploadTask>() // 新任务队列
    private val overFailList = LinkedList<UploadTask>() // 超过单个任务重复次数的失败任务
    private val runningTask = AtomicInteger(0) // 正在运行的任务数

    /**
     * Runs under the same lock as upload, so counting failures and queue changes do not interleave
     * with enqueueing.
     */
    @Synchronized
    private fun doOnUploadFail(task: UploadTask, errorMsg: String?, errorType: Int) {
        // 记录总次数
        totalFailTime++
        if (totalFailTime > RDSAgentDelegate.instance.rdsConfig.totalRetryTime) {
            // 总失败次数超过门限值
            nextTaskList.addFirst(task) // 重新加入任务队列，释放时不唤醒下一个任务
            // Passing false frees the slot without starting anything, so the queue stays idle
            // until a later upload call drains it; addFirst puts the task at the end that
            // removeLast reaches last.
            releaseTaskRunning(false)
        } else {
            // With singleRetryTime 2, a task is resent on its first and second failure (retryTime
            // 1, then 2) and parked on its third.
            if (task.retryTime < RDSAgentDelegate.instance.rdsConfig.singleRetryTime) {
                // 失败重传
                task.retryTime++
                realUpload(task)
            } else {
                // 超过重传次数，放入“过期”列表
                releaseTaskRunning()
                overFailList.add(task)
            }
        }
        // Reports with true on every path here, unlike realUpload's early rejections, which pass
        // false.
        onUploadCallback?.onFailure(task, errorMsg, errorType, true)
        i("upload ------ 上传失败，${task.rdsFile}，重试次数${task.retryTime}，总失败次数$totalFailTime，当前执行的任务个数：$runningTask")
    }

    /**
     * 唤醒下一个任务
     */
    private fun notifyTaskRunning() {
        // Fills free slots from the tail, newest first: with queue [A, B, C, D] and nothing
        // running, it starts D, C and B and leaves A queued.
        while (runningTask.get() < maxRunningTask && !nextTaskList.isEmpty()) {
            try {
                val task = nextTaskList.removeLast()
                runningTask.incrementAndGet()
                realUpload(task)
            } catch (e: Exception) {
                // An empty list ends the loop; any other exception frees the slot just taken, and
                // releaseTaskRunning re-enters this loop.
                if (e is NoSuchElementException) {
                    break
                } else {
                    releaseTaskRunning()
                }
            }

        }
    }

    /**
     * 上传文件
     */
    private fun realUpload(task: UploadTask) {
        // Each pre-check failure frees the slot and reports error type 2 without retrying or
        // adding to totalFailTime.
        val rdsInfo = task.rdsFile.headerContent
        if (rdsInfo == null || rdsInfo.isEmpty()) {
            releaseTaskRunning()
            e("upload ------ 头文件信息读取失败：${task.rdsFile}")
            onUploadCallback?.onFailure(task, "头文件信息读取失败", 2, false)
            return
        }

        val log = task.rdsFile.logFile
        if (!log.exists() || log.length() <= 0) {
            i("upload ------ 文件为空：${task.rdsFile}")
            releaseTaskRunning()
            onUploadCallback?.onFailure(task, "文件为空", 2, false)
            return
        }

        // The file's MD5 travels in the RDSMD5 header next to the RDSInfo header content.
        val rdsmd5 = fileToMD5(log.path)
        if (rdsmd5 == null || rdsmd5.isEmpty()) {
            i("upload ------ 文件 MD5 信息读取失败：${task.rdsFile}")
            releaseTaskRunning()
            onUploadCallback?.onFailure(task, "文件 MD5 信息读取失败", 2, false)
            return
        }

        val uploadUrl = RDSAgentDelegate.instance.rdsEnvConfig.host + "/v2/postArchive"
        val request = Request.Builder()
            .addHeader("Content-Type", "application/octet-stream")
            .addHeader("RDSInfo", rdsInfo)
            .addHeader("RDSMD5", rdsmd5)
            .post(RequestBody.create(MediaType.parse("application/octet-stream"), log))
            .url(uploadUrl)
            .build()

        task.md5 = rdsmd5
        task.uploadUrl = uploadUrl

        i("upload ------ host = ${request.url().host()}")
        d("upload ------\n rdsInfo:${rdsInfo}\n rdsmd5:${rdsmd5}\n file:${log.name}")

        val call = okHttpClient.newCall(request)
        onUploadCallback?.onStart(task)
        call.enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) = doOnUploadFail(task, e.message, 0)
                override fun onResponse(call: Call, response: Response) {
                    // Non-2xx responses and IO failures use error type 0; unparseable bodies and
                    // rejected statuses use type 1.
                    if (!response.isSuccessful) {
                        doOnUploadFail(task, response.message(), 0)
                        return
                    }
                    val responseBody = response.body()?.string()
                    d("上传返回：$responseBody")
                    val uploadResp = try {
                        gson.fromJson<UploadResponse>(responseBody, UploadResponse::class.java)
                    } catch (exception: JsonSyntaxException) {
                        doOnUploadFail(task, exception.message, 1)
                        return
                    }
                    val (status) = uploadResp
                    // Status 0 and 3 both count as success, matching the check in send.
                    if (listOf(0,3).contains(status)) {
                        // 成功
                        totalFailTime = 0
                        releaseTaskRunning()
                        onUploadCallback?.onSuccess(task)
                    } else {
                        // 失败，进行重试处理
                        doOnUploadFail(task, uploadResp.errorMsg, 1)
                    }
                }
            })
    }

    /**
     * 释放一个任务
     */
    private fun releaseTaskRunning(notify: Boolean = true) {
        // The counter always drops; only the shared-limit branch of doOnUploadFail skips starting
        // the next task.
        runningTask.decrementAndGet()
        if (notify) {
            notifyTaskRunning()
        }
    }

    /**
     * Blocks on execute and returns true only for a successful HTTP response whose body parses to
     * status 0 or 3; any thrown error yields false.
     */
    fun send(content: String): Boolean {
        try {
            val rdsInfo = RDSHeader.instance.toString()

            val body = RequestBody.create(
                MediaType.get("text/plain"), content)
            val request = Request.Builder()
                .post(body)
                .header("RDSInfo", rdsInfo)
                .header("RDSMD5",Md5Util.getStringMD5String(content))
                .url(RDSAgentDelegate.instance.rdsEnvConfig.host + "/v2/postInstant").build()
            val call = okHttpClient.newCall(request)

            d("request: $request")

            val response = call.execute()
            val resultJson = response.body()?.string()

            // Stays -1 when the HTTP response is not successful, so the final check returns false.
            var status: Int? = -1
            if (response.isSuccessful) {
                try {
                    val uploadResponse = gson.fromJson<UploadResponse>(resultJson, UploadResponse::class.java)
                    status = uploadResponse.status
                } catch (exception: JsonSyntaxException) {
                    e("result:$resultJson")
                    e(exception.message?:"JsonSyntaxException")
                    return false
                }
            }
            return status in arrayOf(0,3)

        } catch (throwable: Throwable) {
            e(throwable.message?:"IOException")
            return false
        }
    }

    fun setOnUploadCallback(onUploadCallback: OnUploadCallback?) {
        this.onUploadCallback = onUploadCallback
    }

    /**
     * A null task is ignored; queueing and draining happen under the object lock.
     */
    fun upload(task: UploadTask?) {
        if (task != null) {
            synchronized(this) {
                // 放入队列
                nextTaskList.add(task)
                notifyTaskRunning()
            }
        }
    }
}
