/*
 * Builds the logging setup, merges in remote settings, and starts the Logan file logger on a
 * background thread. A Builder collects display and upload settings into an
 * immutable-by-construction LogzConfig, whose fields resetConfigByRemote can still overwrite. init
 * runs everything in order on a worker thread: it registers interceptors, fetches the "logz" cloud
 * config and applies it, resolves the server host and paths, initialises Logan, and installs the
 * crash handler. Only after all of that does it invoke the callback. Companion-held listeners and
 * the interceptor list are shared by every LogzConfig instance.
 */
package com.dorvinia.cylavik.lzlogan.config

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.dianping.logan.Logan
import com.dianping.logan.config.LoganConfig
import com.dianping.logan.protocol.OnLoganProtocolStatus
import com.dianping.logan.route.IFileModifyCallback
import com.zentezo.component.basetool.common.ProcessUtil
import com.zentezo.component.basetool.env.Environments
import com.zentezo.component.cloudconfig.CloudConfig
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.common.LogzConstant
import com.dorvinia.cylavik.lzlogan.database.daos.LoganUFileDao
import com.dorvinia.cylavik.lzlogan.interfaces.LogInterceptor
import com.dorvinia.cylavik.lzlogan.upload.HttpPostUrlBuilder
import com.dorvinia.cylavik.lzlogan.utils.CrashLogHandler
import com.dorvinia.cylavik.lzlogan.utils.FileDisposeUtils
import com.dorvinia.cylavik.lzlogan.utils.GsonUtils
import java.io.File
import java.util.LinkedList
import java.util.concurrent.Executors

/**
 * 全局配置类
 */
class LogzConfig private constructor(
        internal var isShowBorder: Boolean,
        internal var minLogLevel: Int,
        internal var printMode: Int,
        internal var argMode: Int,
        internal var parserLevel: Int,
        internal var mUploadFlag: Boolean,
        internal var mCrashUpload: Boolean,
        internal var interceptors: LinkedList<LogInterceptor>?) {

    internal var isEnable: Boolean = true

    companion object {

        /**
         * Created on first access and then reused, so every Logan.init call registers the same
         * status listener object.
         */
        internal val globalStatusListener: GlobalLoganProtocolStatus by lazy {
            GlobalLoganProtocolStatus()
        }


        /**
         * Single shared callback that keeps the LoganUFileDao records in step with Logan's file
         * operations.
         */
        internal val globalLoganFileModify: GlobalLoganFileModify by lazy {
            GlobalLoganFileModify()
        }

        /**
         * 全局日志拦截器
         */
        internal val globalLogInterceptors: LinkedList<LogInterceptor> by lazy {
            // Filled by init from each config's interceptors; calling init again appends the same
            // interceptors again.
            LinkedList<LogInterceptor>()
        }
    }

    /**
     * Carries over only the five display settings; upload flags and interceptors fall back to the
     * Builder defaults (upload true, crash upload false, no interceptors).
     */
    fun newBuilder() = Builder()
            .setArgMode(argMode)
            .setClassParserLevel(parserLevel)
            .setMinLogLevel(minLogLevel)
            .setPrintMode(printMode)
            .showBorders(isShowBorder)

    /**
     *  开始初始化 Logan
     */
    private fun buildConfigIntoLoganMeituan(context: Context,
                                            cachePath: String, savePath: String,
                                            sdkLogZipPath: String, writeSdCard: Boolean) {
        // Throws IllegalArgumentException when savePath is empty; only the cache and zip paths are
        // created below, not savePath.
        require(!TextUtils.isEmpty(savePath)) { "Some Important Params can not be empty: Output Path empty!" }

        // 先检查相关路径是否存在，不存在就新建
        FileDisposeUtils
                .checkPathFileExist(
                        arrayOf(cachePath,
                                sdkLogZipPath)
                )

        // 再进行初始化
        startInitial(context, writeSdCard, cachePath, savePath, sdkLogZipPath)
    }

    /**
     * isPrivMode arrives from init as Environment.isExternalStorageEmulated() and is handed to
     * Logan's private-directory mode.
     */
    private fun startInitial(context: Context, isPrivMode: Boolean,
                             cachePath: String, savePath: String, sdkLogZipPath: String) {
        // Disk limits come from Logz.diskConfig, not from the diskConfig parameter that init and
        // resetConfigByRemote work on.
        val config = LoganConfig.Builder()
                .setPath(savePath)
                .setCachePath(cachePath)
                .setSdkZipPath(sdkLogZipPath)
                .setDay(Logz.diskConfig.mDay)
                .setMaxFile(Logz.diskConfig.mMaxFile)
                .setMinSDCard(Logz.diskConfig.mMinSDCard)
                .setEncryptIV16(LogzConstant.defaultEncryptIV)
                .setEncryptKey16(LogzConstant.defaultEncryptKey)
                .setmDepotFileNum(Logz.diskConfig.fileCountPerDay)
                .setmSimpleSize(Logz.diskConfig.logFileSize)
                .setIsMainProcess(ProcessUtil.isInMainProcess(context))
                .setIsPriDirMode(isPrivMode)
                .build()
        // Status and file-modify listeners are attached only after Logan.init has received the
        // config.
        Logan.init(context, config)
        Logan.setDebug(true)

        // 异步日志接口回调
        Logan.setOnLoganProtocolStatus(globalStatusListener)

        // 文件修改操作
        Logan.setFileModifyCallback(globalLoganFileModify)
    }

    // 异步初始化Logan
    internal fun init(context: Context,
                      appId: String?,
                      deviceId: String?,
                      channelId: String?,
                      diskConfig: LogDiskCacheConfig,
                      debug: Boolean,
                      initCallback: () -> Unit) {
        // init returns at once, and a new single-thread executor is created per call. initCallback
        // therefore runs on that worker thread after every step below has finished.
        Executors.newSingleThreadExecutor()
                .execute {

                    // 拿到辅助型拦截器后，添加到全局
                    interceptors?.let { globalLogInterceptors.addAll(it) }

                    // 优先初始化云控
                    CloudConfig.init(context, appId, deviceId, channelId)

                    // 第一时间根据需求解析拿到结果，并重新设置本地的结果
                    val localConfig = CloudConfig.getConfigJson("logz")
                    // A missing or unparsable "logz" entry yields null, in which case
                    // resetConfigByRemote leaves every local value unchanged.
                    val remoteConfig = GsonUtils.fromJson(localConfig, RemoteConfig::class.java)
                    resetConfigByRemote(remoteConfig, diskConfig, debug)

                    // 初始化组件化的环境配置
                    Environments.readComponentConfig(context, "logz") {
                        // A null component leaves HttpPostUrlBuilder.host untouched.
                        it?.let { component ->
                            val serverHost = component.getServerHostOnEnv(Environments.getEnv(context))
                            // If the current environment has no host configured, the previous host
                            // is kept.
                            HttpPostUrlBuilder.host = serverHost ?: HttpPostUrlBuilder.host
                        }
                    }

                    // The mmap cache path must be resolved before Logan is initialised, because
                    // buildConfigIntoLoganMeituan creates it on disk.
                    val cachePath = checkMmapPath(context)
                    // Without a configured savePath, the package name followed by "/log" is used
                    // as a relative path.
                    val savePath = diskConfig.savePath ?: context.packageName + "/log"
                    // 处理 SDK 回传压缩路径
                    val sdkZipPath = FileDisposeUtils.getDefaultInternalZipPath(context)
                    // Writes the resolved zip path back so other holders of diskConfig see the
                    // same location.
                    diskConfig.sdkZipRPath = sdkZipPath

                    // 将参数传入统一并构造
                    val isPrivMode = Environment.isExternalStorageEmulated()
                    // The emulated-storage flag is passed as writeSdCard and ends up as Logan's
                    // private-directory mode.
                    buildConfigIntoLoganMeituan(context, cachePath, savePath, sdkZipPath, isPrivMode)

                    // 注册 crash 处理器，里面也会进行一些逻辑
                    val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                    // The previous default handler is wrapped rather than replaced, and this
                    // happens only after Logan is running.
                    Thread.setDefaultUncaughtExceptionHandler(CrashLogHandler(context, defaultUncaughtExceptionHandler))

                    // 初始化各个类完成后，回调完成的信息
                    initCallback()
                }
    }

    // 云控配置可能导致本地日志配置的变更
    private fun resetConfigByRemote(remoteConfig: RemoteConfig?,
                                    diskConfig: LogDiskCacheConfig,
                                    debug: Boolean) {
        // Each remote field overrides its local value only when present; a null field keeps the
        // current value.
        remoteConfig?.let {

            Logz.tag("LOGAN_TASK").i("本地日志配置被远程配置覆盖，远程配置的值为 $it")

            diskConfig.mDay = it.saveDay ?: diskConfig.mDay
            // The else branch binds the whole elvis expression, so in debug the level is
            // Int.MIN_VALUE, letting every level pass. Otherwise it is the remote level or the
            // current one.
            minLogLevel = if (debug) Int.MIN_VALUE else it.minLogLevel
                    ?: minLogLevel
            diskConfig.logFileSize = it.logFileSize ?: diskConfig.logFileSize
            // Debug下，hardcode配置为int最大值，无文件数量限制
            diskConfig.fileCountPerDay = if (debug) Int.MAX_VALUE else it.fileCountPerDay
                    ?: diskConfig.fileCountPerDay

            // 允许日志和 Crash 上传
            mUploadFlag = it.allowLogUpload ?: mUploadFlag
            // These two flags are fields of this config, so the change is visible to later readers
            // of the same instance.
            mCrashUpload = it.crashAutoUpload ?: mCrashUpload

            // 对 SDK 日志保存配置进行同步
            diskConfig.sdkUpload = it.allowSdkUpload ?: diskConfig.sdkUpload
            // The SDK upload switch and zip size cap follow the same rule: remote value if
            // present, local otherwise.
            diskConfig.sdkZipMax = it.sdkZipMaxSize ?: diskConfig.sdkZipMax
        }
    }

    /**
     * 检查 mmap 路径
     */
    private fun checkMmapPath(context: Context): String {
        // The process name is appended so each process of the app gets its own cache directory,
        // e.g. "<cacheDir>/<processName>".
        return if (Environment.isExternalStorageEmulated()) {
            // When externalCacheDir is null (storage unavailable), the internal cache directory is
            // used instead.
            val externalPath = context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath
            externalPath + File.separator + ProcessUtil.getCurrProcessName(context)
        } else {
            context.cacheDir.absolutePath + File.separator + ProcessUtil.getCurrProcessName(context)
        }
    }


    /**
     * 属性构造器
     */
    class Builder {

        /**
         * 数组处理的模式
         */
        private var argMode: Int = 11

        /**
         * 边框的构造
         */
        private var isShowBorder: Boolean = false

        /**
         * 控制台打印的日志模式
         */
        private var mode: Int = 1

        /**
         * 容许的最小的日志打印等级，低于此等级的日志不进行写入文件，当然，也不会将此日志打印出来
         */
        private var minLogLevel: Int = 4

        /**
         * 解析马赛克的等级
         */
        private var parserLevel: Int = 1

        /**
         * 由于需要本地能控制日志是否上传，提出此 Flag
         */
        private var mUploadFlag = true

        /**
         * Crash 是否需要进行上传
         */
        private var mCrashUpload = false

        /**
         * 全局日志拦截器
         */
        private var interceptors: LinkedList<LogInterceptor>? = null

        /**
         * 添加全局日志拦截器
         */
        fun addGlobalLogInterceptor(interceptor: LogInterceptor?): Builder {
            // A null interceptor is ignored, and the list is created lazily on the first non-null
            // one.
            interceptor?.also {
                if (interceptors == null) {
                    interceptors = LinkedList()
                }
                interceptors?.add(it)
            }
            return this
        }

        /**
         * A null mode becomes 10, while an unset builder keeps its default of 11.
         */
        fun setArgMode(mode: Int?) = apply { this.argMode = mode ?: 10 }

        fun showBorders(showBorders: Boolean) = apply { isShowBorder = showBorders }

        fun setPrintMode(mode: Int) = apply { this.mode = mode }

        fun setMinLogLevel(mimLogLevel: Int) = apply { minLogLevel = mimLogLevel }

        fun setClassParserLevel(parserLevel: Int) = apply {
            // Values outside 0..2 become 1, e.g. 5 → 1 and -1 → 1.
            this.parserLevel = if (parserLevel in 0..2) parserLevel
            else 1
        }

        fun allowLogUpload(upload: Boolean) = apply { this.mUploadFlag = upload }

        fun enableCrashUpload(crashUpload: Boolean) = apply { this.mCrashUpload = crashUpload }

        fun build(): LogzConfig {
            // The interceptors list is passed by reference, so later addGlobalLogInterceptor calls
            // on this builder also reach the built config.
            return LogzConfig(isShowBorder, minLogLevel, mode,
                    argMode, parserLevel, mUploadFlag,
                    mCrashUpload, interceptors)
        }
    }

    class GlobalLoganProtocolStatus : OnLoganProtocolStatus {
        override fun loganProtocolStatus(cmd: String, code: Int) {

            // Only logs each command and result code at debug level; no other action is taken.
            Logz.tag("LoganTask").d("GlobalLoganProtocolStatus > cmd : $cmd | code : $code")
        }
    }

    /**
     * Logan 文件回调以作相应处理
     */
    class GlobalLoganFileModify : IFileModifyCallback {

        /* 查询同步文件 fn，主要用来查询上传的状态列 */
        override fun onQueryFileRetryTime(name: String, path: String): Int {
            Logz.tag("LoganTask").d("GlobalLoganFileModify >>> onQueryFileRetryTime >> fn:%s >> path:%s", name, path)

            // Returns the retry count stored for the file name and path, as answered by
            // LoganUFileDao.
            return LoganUFileDao.getInstance(Logz.context)
                    .queryRetryColumn(name, path)
        }

        /* 同步日志删除的文件 fn */
        override fun onSyncFileDelete(fn: String, path: String) {
            // Keeps the database in step with a file Logan has deleted, matched by name and path.
            Logz.tag("LoganTask").d("GlobalLoganFileModify >>> onSyncFileDelete >> fn:%s >> path:%s", fn, path)

            // 同步删除
            LoganUFileDao.getInstance(Logz.context).syncDelete(fn, path)
        }

        // 同步删除只有目录的文件
        override fun onSyncFileDeleteOnlyPath(path: String) {
            Logz.tag("LoganTask").d("GlobalLoganFileModify >>> onSyncFileDeleteOnlyPath >> path:%s", path)

            // Removes the records tied to a path when Logan deletes by directory alone.
            LoganUFileDao.getInstance(Logz.context)
                    .syncDeleteOnlyPath(path)
        }
    }


}
