/*
 * Logz's companion is a static logging and upload facade. Each log call takes a tag from a frame
 * of the caller's stack and hands off to a Logger builder, and that builder differs before and
 * after initialization finishes. init stores the context, ids and configs, registers a flush
 * receiver in the calling process and starts the config, whose completion callback flips the init
 * flag. Changing deviceId, userId or bizld re-runs an upload check on the executor: first a crash
 * upload, then, five seconds later, the retry tasks. Every upload path builds one task and hands
 * it to LogSendProxy.
 */
package com.dorvinia.cylavik.lzlogan

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.dianping.logan.Logan
import com.zentezo.component.basetool.algorithm.UniqId
import com.zentezo.component.basetool.common.AppStateWatcher
import com.zentezo.component.basetool.common.ProcessUtil
import com.dorvinia.cylavik.lzlogan.base.Logger
import com.dorvinia.cylavik.lzlogan.base.ProcessFlushReceiver
import com.dorvinia.cylavik.lzlogan.config.ILogzConfig
import com.dorvinia.cylavik.lzlogan.config.LogDiskCacheConfig
import com.dorvinia.cylavik.lzlogan.config.LogzConfig
import com.dorvinia.cylavik.lzlogan.config.LogzConfiger
import com.dorvinia.cylavik.lzlogan.database.daos.LoganUFileDao
import com.dorvinia.cylavik.lzlogan.tree.ITree
import com.dorvinia.cylavik.lzlogan.tree.createExecutors
import com.dorvinia.cylavik.lzlogan.upload.LogSendProxy
import com.dorvinia.cylavik.lzlogan.upload.callback.ILogzUploadListener
import com.dorvinia.cylavik.lzlogan.upload.stat.UploadStat
import com.dorvinia.cylavik.lzlogan.upload.task.FeedBackUTask
import com.dorvinia.cylavik.lzlogan.upload.task.StartRetryUTask
import com.dorvinia.cylavik.lzlogan.upload.task.SyncCmdUTask
import com.dorvinia.cylavik.lzlogan.upload.task.SyncRetryUTask
import com.dorvinia.cylavik.lzlogan.upload.task.ThirdSdkUTask
import com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils
import com.dorvinia.cylavik.lzlogan.utils.LogzStatistics
import com.dorvinia.cylavik.lzlogan.utils.LzLogger
import java.util.HashMap
import java.util.concurrent.ExecutorService

class Logz private constructor() {

    companion object : ITree {
        /**
         * Index into the current thread's stack trace, read by getTagScope to pick the tag's class
         * name; a shorter trace clamps it to the last frame.
         */
        private const val STACK_CLASS_INDEX = 8

        /**
         * Null until init stores the application context, so the id setters skip checkNeedUpload
         * before init.
         */
        internal var context: Context? = null
        /**
         * Placeholder defaults; init replaces both configs with the caller's.
         */
        internal var config: LogzConfig = LogzConfig.Builder().build()
        internal var diskConfig: LogDiskCacheConfig = LogDiskCacheConfig.Builder().build()
        // 默认是release环境
        @JvmStatic
        var debug = false
        /**
         * Set to true only inside config.init's completion callback, not when init starts; tag()
         * uses it to choose Logger.Builder or Logger.UnInitBuilder.
         */
        private var inited = false
        internal var appId: String? = null
        /**
         * Time of the last offline retry started by the background watcher, used to throttle it to
         * one per 5000 ms.
         */
        private var lastCheckTime: Long = 0

        /**
         * Created on first use, so no threads exist until an upload check or background event
         * needs them.
         */
        private val executors: ExecutorService by lazy {
            createExecutors()
        }

        /**
         * Reports each upload event twice, once to UploadStat and once as a LogzStatistics event.
         * transactionId is added only after the UploadStat call. Start and fail events reuse tId,
         * success gets a fresh UniqId, and the failure map carries no uploadType.
         */
        internal var globalUploadListener: ILogzUploadListener = object : ILogzUploadListener {
            // Built lazily on the first upload event.
            private val uploadStat: UploadStat by lazy {
                UploadStat.Factory.create()
            }

            override fun onLogUploadFailure(tId: String, type: Int, url: String?, path: String?, e: String?) {
                val map = HashMap<String, Any?>()
                map["tId"] = tId
                map["exceptionMsg"] = e
                map["uploadUrl"] = url
                map["filePath"] = path
                uploadStat.onUploadFail(map)
                map["transactionId"] = tId
                LogzStatistics.stat("EVENT_SUPPORT_LOGZ_UPLOAD_FAIL", map)
            }

            override fun onLogUploadStart(tId: String, type: Int, url: String?, path: String?) {
                val map = HashMap<String, Any?>()
                map["tId"] = tId
                map["uploadType"] = type
                map["uploadUrl"] = url
                map["filePath"] = path
                uploadStat.onUploadStart(map)
                map["transactionId"] = tId
                LogzStatistics.stat("EVENT_SUPPORT_LOGZ_UPLOAD_START", map)
            }

            override fun onLogUploadSuccess(tId: String, type: Int, url: String?, path: String?) {
                val map = HashMap<String, Any?>()
                map["tId"] = tId
                map["uploadType"] = type
                map["uploadUrl"] = url
                map["filePath"] = path
                uploadStat.onUploadSuccess(map)
                map["transactionId"] = UniqId.getUniqId()
                LogzStatistics.stat("EVENT_SUPPORT_LOGZ_UPLOAD_SUCCESS", map)
            }
        }

        /**
         * 设置deviceId,只在该进程中保存
         */
        @JvmStatic
        var deviceId: String? = "Unknow"
            set(value) {
                // A value equal to the current one returns here, so setting the same id again
                // schedules no extra upload check.
                if (field == value) {
                    return
                }
                field = value
                Logz.tag("LoganTask")
                    .i("Logan set deviceid : $value in memory success!")
                // Runs only after init has stored a context. init itself assigns deviceId through
                // this setter, so a changed id triggers a check from there too.
                context?.let { checkNeedUpload(it, config) }
            }

        @JvmStatic
        var userId: Long = 0
            set(uid) {
                if (field == uid) {
                    return
                }
                field = uid

                Logz.tag("LoganTask")
                    .i("Logan set userid : $userId in memory success!")
                context?.let { checkNeedUpload(it, config) }
            }

        @JvmStatic
        var bizld: String? = "0"
            set(value) {
                // Same rule as the other setters, written as a positive test: only a changed value
                // is stored, logged and checked.
                if (field != value) {
                    field = value
                    Logz.tag("LoganTask")
                        .i("Logan set bizld : $bizld in memory success!")
                    context?.let { checkNeedUpload(it, config) }
                }
            }

        /**
         * Schedules crash and retry uploads when at least one id is usable. The defaults "Unknow"
         * and "0" already pass, so a skip needs every id cleared: for example, deviceId null,
         * userId 0 and bizld "" schedules nothing.
         */
        private fun checkNeedUpload(context: Context, config: LogzConfig) {
            // 需要检查的过程中，直接丢线程池
            if ( (!deviceId.isNullOrEmpty()) || userId != 0L || (!bizld.isNullOrEmpty()) ) {
                // The crash time is removed as soon as the task is queued, whatever the upload's
                // outcome, so the next check does not queue the same crash again. Non-main
                // processes return early.
                executors.execute {
                    if (!ProcessUtil.isInMainProcess(context)) {
                        return@execute
                    }
                    if (config.mCrashUpload) {
                        FileDisposeUtils.getLastCrashTime(context)?.let {
                            tag("LoganTask").i("crash日志上传，crash时间：$it")
                            send(it, 16, force = false, carry = false)
                            FileDisposeUtils.removeCrashTime(context)
                        }
                    }
                }

                // 延迟5秒后在主进程执行重试任务
                val mh = Handler(Looper.getMainLooper())
                mh.postDelayed({
                    executors.execute {
                        if (!ProcessUtil.isInMainProcess(context)) {
                            return@execute
                        }

                        // A start-retry task is queued first, then an offline retry from the last
                        // sync timestamp. If LogSendProxy.getInstance() is null, both are silently
                        // dropped.
                        val retryTask = StartRetryUTask.Builder().build()
                        LogSendProxy.getInstance()?.runTask(retryTask)
                        val lastSyncTimeStamp = FileDisposeUtils.getLastSyncTimeStamp(context)
                        retryOffLine(lastSyncTimeStamp)
                    }
                }, 5000)
            }
        }

        /**
         * Returns the class name at stack index depth, clamped to the last frame. For example, a
         * 6-frame trace with depth 8 reads index 5. An empty trace gives index -1, and that
         * exception, or an empty class name, falls back to "Lizhi_Logz".
         */
        private fun getTagScope(depth: Int): String {
            try {
                val trace = Thread.currentThread().stackTrace
                val tagPos = if (depth > trace.size - 1) trace.size - 1 else depth
                val caller = trace[tagPos].className
                return if (!TextUtils.isEmpty(caller)) {
                    caller
                } else {
                    "Lizhi_Logz"
                }
            } catch (e: Exception) {
                return "Lizhi_Logz"
            }
        }

        /**
         * Computed again on every read, so each log call resolves its own caller's class.
         */
        override val tag: String
            get() = getTagScope(STACK_CLASS_INDEX)

        /**
         * Returns a new builder on every call. Before init it is the UnInit variant, whose output
         * is handled by printAfterInit once init completes.
         */
        @JvmStatic
        fun tag(tag: String?): ITree {
            return if (inited) {
                Logger.Builder().tag(tag)
            } else {
                Logger.UnInitBuilder().tag(tag)
            }
        }

        /**
         * Each log overload reads the stack-derived tag first, then delegates to a tagged builder.
         */
        @JvmStatic
        override fun log(level: Int, any: Any?) {
            tag(tag).log(level, any)
        }

        @JvmStatic
        override fun log(level: Int, message: String?, args: Array<out Any?>) {
            tag(tag).log(level, message, args)
        }

        @JvmStatic
        override fun log(level: Int, throwable: Throwable?, message: String?, args: Array<out Any?>) {
            tag(tag).log(level, throwable, message, args)
        }

        @JvmStatic
        override fun v(any: Any?) {
            super.v(any)
        }

        @JvmStatic
        override fun v(message: String?) {
            super.v(message)
        }

        @JvmStatic
        override fun v(message: String?, vararg args: Any?) {
            super.v(message, *args)
        }

        @JvmStatic
        override fun v(t: Throwable?) {
            super.v(t)
        }

        @JvmStatic
        override fun v(t: Throwable?, message: String?, vararg args: Any?) {
            super.v(t, message, *args)
        }

        @JvmStatic
        override fun d(any: Any?) {
            super.d(any)
        }

        @JvmStatic
        override fun d(message: String?) {
            super.d(message)
        }

        @JvmStatic
        override fun d(message: String?, vararg args: Any?) {
            super.d(message, *args)
        }

        @JvmStatic
        override fun d(t: Throwable?) {
            super.d(t)
        }

        @JvmStatic
        override fun d(t: Throwable?, message: String?, vararg args: Any?) {
            super.d(t, message, *args)
        }

        @JvmStatic
        override fun i(any: Any?) {
            super.i(any)
        }

        @JvmStatic
        override fun i(message: String?) {
            super.i(message)
        }

        @JvmStatic
        override fun i(message: String?, vararg args: Any?) {
            super.i(message, *args)
        }

        @JvmStatic
        override fun i(t: Throwable?) {
            super.i(t)
        }

        @JvmStatic
        override fun i(t: Throwable?, message: String?, vararg args: Any?) {
            super.i(t, message, *args)
        }

        @JvmStatic
        override fun w(any: Any?) {
            super.w(any)
        }

        @JvmStatic
        override fun w(message: String?) {
            super.w(message)
        }

        @JvmStatic
        override fun w(message: String?, vararg args: Any?) {
            super.w(message, *args)
        }

        @JvmStatic
        override fun w(t: Throwable?) {
            super.w(t)
        }

        @JvmStatic
        override fun w(t: Throwable?, message: String?, vararg args: Any?) {
            super.w(t, message, *args)
        }

        @JvmStatic
        override fun e(any: Any?) {
            super.e(any)
        }

        @JvmStatic
        override fun e(message: String?) {
            super.e(message)
        }

        @JvmStatic
        override fun e(message: String?, vararg args: Any?) {
            super.e(message, *args)
        }

        @JvmStatic
        override fun e(t: Throwable?) {
            super.e(t)
        }

        @JvmStatic
        override fun e(t: Throwable?, message: String?, vararg args: Any?) {
            super.e(t, message, *args)
        }

        /**
         * Every wtf overload logs at warning level through ITree's w.
         */
        @Deprecated(message = "", replaceWith = ReplaceWith("w"))
        @JvmStatic
        fun wtf(any: Any?) {
            super.w(any)
        }

        @Deprecated(message = "", replaceWith = ReplaceWith("w"))
        @JvmStatic
        fun wtf(message: String?, vararg args: Any?) {
            super.w(message, *args)
        }

        @Deprecated(message = "", replaceWith = ReplaceWith("w"))
        @JvmStatic
        fun wtf(t: Throwable?) {
            super.w(t)
        }

        @Deprecated(message = "", replaceWith = ReplaceWith("w"))
        @JvmStatic
        fun wtf(t: Throwable?, message: String?, vararg args: Any?) {
            super.w(t, message, *args)
        }

        @Deprecated(
            message = "use userId direct",
            replaceWith = ReplaceWith(
                expression = "this.userId = userId ?: 0L",
                "com.dorvinia.cylavik.lzlogan.Logz.Companion"
            )
        )
        /**
         * Assigns through the userId setter, so the equality check and the upload check still
         * apply.
         */
        @JvmStatic
        fun setLogHUid(userId: Long) {
            this.userId = userId
        }

        @Deprecated(
            message = "已废弃，保留来做兼容",
            replaceWith = ReplaceWith("无须调用此方法")
        )
        /**
         * Returns a new, unconfigured LogzConfiger on every call.
         */
        @JvmStatic
        fun getLogConfiger(): ILogzConfig {
            return LogzConfiger()
        }

        @JvmOverloads
        @JvmStatic
        fun init(
                context: Context,
                appId: String?,
                deviceId: String?,
                channelId: String?,
                config: LogzConfig = LogzConfig.Builder().build(),
                diskConfig: LogDiskCacheConfig = LogDiskCacheConfig.Builder().build()
        ) {
            // A repeated call returns only once the completion callback has set inited.
            if (inited) {
                return
            }
            // The application context is kept so that a stored Activity is not held; the raw
            // context is the fallback if that is null.
            Logz.context = context.applicationContext ?: context
            this.appId = appId
            this.config = config
            this.diskConfig = diskConfig
            // 注册广播接收者，用于通知各进程刷写日志
            context.registerReceiver(ProcessFlushReceiver(), IntentFilter("lizhi.logz.flush"))
            // The callback marks init done, routes basetool's Logger output to LzLogger, then
            // calls printAfterInit.
            config.init(context, appId, deviceId, channelId, diskConfig, debug) {
                inited = true
                com.zentezo.component.basetool.common.Logger.out = LzLogger
                Logger.UnInitBuilder.printAfterInit()
            }
            // Goes through the setter, which may already run checkNeedUpload if the id changed
            // from its default.
            Logz.deviceId = deviceId
            // 在应用进入后台时，触发日志刷盘等操作
            AppStateWatcher.addBackgroundWatcher {
                flushAllProcess(context)
                executors.execute {
                    if (!ProcessUtil.isInMainProcess(context)) {
                        return@execute
                    }
                    val curTime = System.currentTimeMillis()
                    // Throttle example: lastCheckTime 10000 and curTime 13000 give 3000 < 5000, so
                    // the retry is skipped. lastCheckTime starts at 0, so the first check passes,
                    // and it is updated only after a retry has been queued.
                    if (curTime - lastCheckTime < 5000) {
                        return@execute
                    }
                    val lastSyncTimeStamp = FileDisposeUtils.getLastSyncTimeStamp(context)
                    retryOffLine(lastSyncTimeStamp)
                    lastCheckTime = curTime
                }
            }
            // A null deviceId skips this direct check; the setter's own check still depends on its
            // change test.
            if (Logz.deviceId != null) {
                checkNeedUpload(context, config)
            }
        }

        /**
         * Writes this process's queued records to disk.
         */
        @JvmStatic
        fun flush() {
            Logan.f()
        }

        internal fun flushAllProcess(context: Context) {
            // setPackage limits the broadcast to this app's receivers, which ProcessFlushReceiver
            // instances registered in each process.
            context.sendBroadcast(Intent("lizhi.logz.flush").setPackage(context.packageName))
        }

        /**
         * A one-time migration that empties the upload-file table. The flag is written only in the
         * main process, so other processes leave both the table and the flag untouched.
         */
        @JvmStatic
        fun migrateBeforeInit(context: Context) {
            // 迁移上传表
            val sp = context.getSharedPreferences("logz_migrate", Context.MODE_PRIVATE)
            if (sp.getBoolean("migrate", false).not() && ProcessUtil.isInMainProcess(context)) {
                LoganUFileDao.getInstance(context).deleteAll()
                sp.edit().putBoolean("migrate", true).apply()
            }
        }

        @JvmStatic
        @JvmOverloads
        fun send(
                start: Long,
                end: Long,
                mode: Int,
                force: Boolean,
                syncId: String? = null,
                callback: ((Int) -> Unit)? = null
        ) {
            // The cast relies on the builder producing a SyncCmdUTask; any other type would throw
            // ClassCastException.
            val syncCmdUTask = SyncCmdUTask.Builder()
                .setMode(mode)
                .setForce(force)
                .setStart(start)
                .setEnd(end)
                .setSyncId(syncId)
                .setCallback(callback)
                .build() as SyncCmdUTask
            LogSendProxy.getInstance()?.runTask(syncCmdUTask)
        }

        @JvmStatic
        fun send(stamp: Long, mode: Int, force: Boolean, carry: Boolean) {
            val task = FeedBackUTask.Builder()
                .setCurTimeStamp(stamp)
                .setMode(mode)
                .setForce(force)
                .setCarry(carry)
                .build()
            LogSendProxy.getInstance()?.runTask(task)
        }

        @JvmStatic
        @JvmOverloads
        fun send(
                tag: String?,
                path: String?,
                rule: String?,
                syncId: String? = null,
                callback: ((Int) -> Unit)? = null
        ) {
            val thirdSdkUTask = ThirdSdkUTask.Builder()
                .setTag(tag)
                .setPath(path)
                .setRule(rule)
                .setSyncId(syncId)
                .setCallback(callback)
                .build() as ThirdSdkUTask

            LogSendProxy.getInstance()?.runTask(thirdSdkUTask)
        }

        /**
         * Queues a sync-retry task seeded with the most recent sync timestamp; it is called from
         * the delayed upload check and the background watcher.
         */
        internal fun retryOffLine(ts: Long) {
            val task = SyncRetryUTask.Builder()
                .setRecentStamp(ts)
                .build()
            LogSendProxy.getInstance()?.runTask(task)
        }
    }
}
