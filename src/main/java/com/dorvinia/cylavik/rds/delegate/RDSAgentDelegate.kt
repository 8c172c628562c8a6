/*
 * Collects analytics events, writes them to files through RDSFileRepository, cuts those files on a
 * timer or on demand, and passes each cut file to RDSSender for upload. Public entry points run on
 * the caller's thread only to build an RDSBody or JsonEvent, then post a message to handler H,
 * which does all file work on one HandlerThread. Until an RDS_INIT_REPOSITORY message has set
 * initState to 2, H parks events in eventTempStoreList and re-posts other messages. After init it
 * writes them to files in arrival order. If the thread has died, checkAlive recreates it and its
 * handler before the next event is posted.
 */
package com.dorvinia.cylavik.rds.delegate

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import com.zentezo.component.basetool.common.DeviceUtils
import com.zentezo.component.basetool.common.LocaleUtil
import com.zentezo.component.basetool.common.ProcessUtil
import com.zentezo.component.basetool.env.Environments
import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.RdsAgent
import com.dorvinia.cylavik.rds.RdsParam
import com.dorvinia.cylavik.rds.config.RDSConfig
import com.dorvinia.cylavik.rds.config.RDSEnvConfig
import com.dorvinia.cylavik.rds.protocal.ErrorEvent
import com.dorvinia.cylavik.rds.protocal.RDSBody
import com.dorvinia.cylavik.rds.protocal.RDSHeader
import com.dorvinia.cylavik.rds.upload.OnUploadCallback
import com.dorvinia.cylavik.rds.upload.RDSSender
import com.dorvinia.cylavik.rds.upload.UploadTask
import com.dorvinia.cylavik.rds.upload.stat.UploadStat
import com.dorvinia.cylavik.rds.util.checkWritePermission
import com.dorvinia.cylavik.rds.util.d
import com.dorvinia.cylavik.rds.util.e
import com.dorvinia.cylavik.rds.util.getLocalIpV4Address
import com.dorvinia.cylavik.rds.util.getNetworkState
import com.dorvinia.cylavik.rds.util.getRamSize
import com.dorvinia.cylavik.rds.util.getRomTotalSize
import com.dorvinia.cylavik.rds.util.gson
import com.dorvinia.cylavik.rds.util.i
import com.dorvinia.cylavik.rds.util.isRooted
import com.dorvinia.cylavik.rds.util.sensorStateList
import com.dorvinia.cylavik.rds.writer.RDSFile
import com.dorvinia.cylavik.rds.writer.RDSFileRepository

import java.io.File
import java.util.LinkedList

class RDSAgentDelegate private constructor() {
    companion object {
        /**
         * Named values for initState; the class itself assigns and compares the raw numbers 0, 1
         * and 2.
         */
        const val INIT_NONE = 0
        const val INIT_PROCESS = 1
        const val INIT_FINISH = 2

        // Handler message codes
        private const val RDS_SAVE_LOG = 0
        private const val RDS_TRIGGER_FORCE_CUT = 1
        private const val RDS_AUTO_CUT = 2
        private const val RDS_UPLOAD = 3
        private const val RDS_INIT_REPOSITORY = 4

        @JvmStatic
        val instance: RDSAgentDelegate by lazy { RDSAgentDelegate() }
    }

    private val repository: RDSFileRepository = RDSFileRepository().apply {
        // Each cut file comes back here and is queued as RDS_UPLOAD, so the upload also starts on
        // the handler thread.
        setOnCuttedCallback { d("onCutted $it"); mH?.sendMessage(mH?.obtainMessage(RDS_UPLOAD, it)) }
    }

    private val rdsSender: RDSSender = RDSSender().apply {
        setOnUploadCallback(object : OnUploadCallback {

            // One statistics object is shared by every upload that this sender reports.
            private val uploadStat by lazy { UploadStat() }

            override fun onFailure(task: UploadTask, msg: String?, errorType: Int, tryUpload: Boolean) {
                d("上传失败，原因：$msg")
                // A failure is counted only when tryUpload is true; otherwise it is just logged.
                if (tryUpload) {
                    uploadStat.onUploadFail(task, errorType, msg ?: "")
                }
            }

            override fun onStart(task: UploadTask) {
                uploadStat.onUploadStart(task)
            }

            override fun onSuccess(task: UploadTask) {
                // Reading rdsConfig throws IllegalStateException if no config has been set. The
                // delete is posted to the handler so it does not run at the same time as file
                // writes.
                if (rdsConfig.deleteAfterUpload == true) {
                    mH?.post { task.rdsFile.delete() }
                }
                uploadStat.onUploadSuccess(task)
            }
        })
    }

    /**
     * Daemon thread, so it does not keep the JVM alive. Its looper backs mH.
     */
    private var hThread: HandlerThread = HandlerThread("RDSAgent_v2").apply {
        isDaemon = true
        start()
    }
    internal var rdsConfigNullable: RDSConfig? = null
    /**
     * Non-null view of the config for code that runs only after setup; it throws instead of
     * returning null.
     */
    val rdsConfig: RDSConfig get() = rdsConfigNullable ?: throw IllegalStateException("RDSAgentDelegate is not init yet")
    internal var rdsEnvConfig = RDSEnvConfig()
    internal var context: Context? = null

    internal var mH: H? = H(hThread.looper)

    /**
     * Touched only from the handler thread: it is filled while not initialised and drained once by
     * RDS_INIT_REPOSITORY.
     */
    private val eventTempStoreList = LinkedList<RDSBody>()

    @Volatile
    internal var initState = 0   // 0: 未初始化、1: 初始化中、2: 已初始化

    internal var uncaughtExceptionHandler: ((Thread, Throwable) -> Unit)? = null
        set(value) {
            field = value
            // Installs the handler on the thread that is current at assignment time; a thread
            // recreated later by checkAlive gets its own handler, which forwards to this property.
            value?.let { hThread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t, throwable -> it(t, throwable) } }
        }

    internal var rdsEventBlockSet: Set<String> = HashSet()

    private fun autoCutAfterSettingInterval() {
        val sliceUploadInterval = rdsConfig.sliceUploadInterval
        // sliceUploadInterval is in milliseconds, for example 300000 logs "300s". The RDS_AUTO_CUT
        // branch calls this again after each cut, which makes the cut periodic.
        d("${sliceUploadInterval / 1000}s后触发切片")
        mH?.sendEmptyMessageDelayed(RDS_AUTO_CUT, sliceUploadInterval)
    }

    private fun checkAlive() {
        // Also true after stop() has ended the looper, so the next posted event brings the thread
        // back. Messages still queued on the old handler are not moved to the new one.
        if (!hThread.isAlive) {
            hThread = HandlerThread("RDSAgent_v2").apply {
                isDaemon = true
                start()
                uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
                    override fun uncaughtException(thread: Thread, ex: Throwable) {
                        e("rds线程意外中止, ${ex.message}")
                        this@RDSAgentDelegate.uncaughtExceptionHandler?.invoke(thread, ex)
                    }
                }
            }
            mH = H(hThread.looper)
            i("rds线程重启")
        }
    }

    private fun cutActual() {
        // Forces a cut of the current file; any resulting file reaches the upload path through the
        // repository's cut callback.
        this.repository.checkIfNeedCut(null, true)
    }

    private fun getRdsDataFromMessage(msg: Message): RDSBody {
        // JsonEvent carries its params as a JSON string. A null or empty string gives null params,
        // otherwise Gson parses it into a Map; any other obj must already be an RDSBody.
        return if (msg.obj is JsonEvent) (msg.obj as JsonEvent).let {
            val p: Map<*, *>? = if (it.json.isNullOrEmpty()) null else gson.fromJson(it.json, Map::class.java)
            RDSBody.createRDSEvent(it.eventId, p, it.time)
        } else msg.obj as RDSBody
    }

    private fun resetAutoCut() {
        d("重置触发切片时间")
        // Removing the pending auto cut first keeps only one RDS_AUTO_CUT queued, so after a
        // forced cut the next automatic one is a full interval away.
        mH?.removeMessages(RDS_AUTO_CUT)
        autoCutAfterSettingInterval()
    }

    private fun saveEventLogFromTempList(list: MutableList<RDSBody>) {
        list.forEach {
            i("rds event from temp list: ${it.e?.e}")
            // Written in the order the events arrived before init; the list is then emptied so a
            // second pass cannot write them twice.
            repository.writeToFile(RDSHeader.instance, it)
        }
        list.clear()
        d("完成处理初始化前打的点")
    }

    internal fun initRepository() {
        // The client-data event is posted after the init message on the same queue, so it is
        // handled once the repository is ready, or stored if init has not finished.
        mH?.sendEmptyMessage(RDS_INIT_REPOSITORY)
        context?.let {
            postClientDataPrivate(it, null, null,null)
        }
    }

    internal fun loadHostConfig(rdsConfig: RDSConfig) {
        rdsEnvConfig.host = rdsConfig.host
        context?.also {
            Environments.readComponentConfig(it, "rds") { c ->
                if (c != null) {
                    // A host from the passed config wins; the env file's "host" extra is used only
                    // when that host is null or empty, falling back to the config host again if
                    // the extra is missing.
                    if (rdsEnvConfig.host.isNullOrEmpty()) {
                        d("设置 env 文件, host = ${rdsEnvConfig.host}")
                        rdsEnvConfig.host = (c.getExtra("host") as String?) ?: rdsConfig.host
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    internal fun postClientDataPrivate(context: Context, lat: Double?, lng: Double?, idfa:String? = null) {
        val preference: SharedPreferences = context.getSharedPreferences("RDS_v2", Context.MODE_PRIVATE)
        // "first" stays true until the first client-data event has been posted, so the full device
        // profile goes out once per app data lifetime.
        val first = preference.getBoolean("first", true)

        // The callback is run synchronously inside postEventPrivate, so a throwing call such as
        // getPackageInfo turns into an EVENT_ERROR_EVENT_EXPECTION event rather than escaping.
        this.postEventPrivate(
            eventId = if (first) "EVENT_SUPPORT_RDS_CLIENTDATA_ALL" else "EVENT_SUPPORT_RDS_CLIENTDATA_UPDATE",
            callback = object : RdsAgent.RdsParamCallback {
                override fun get(): RdsParam? {
                    return RdsParam.create("os_version", Build.VERSION.SDK_INT.toString())
                            .put("idfa", idfa)
                            .put("lat", lat)
                            .put("lng", lng)
                            .put("network", context.getNetworkState())
                            .apply {
                                // Only the first report adds the static device details; later
                                // reports carry just os_version, idfa, location and network.
                                if (first) {
                                    put("modulename", DeviceUtils.getPhoneModel())
                                        .put("brand", Build.BRAND)
                                        .put("vername", context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName)
                                        .put("country", LocaleUtil.Qi())
                                        .put("language", LocaleUtil.Qj())
                                        .put("cpu", Build.CPU_ABI)
                                        .put("romsize", getRomTotalSize())
                                        .put("ramsize", getRamSize())
                                        .put("isjailbroken", if (isRooted()) "1" else "0")
                                        .put("resolution", "${context.resources.displayMetrics.widthPixels}*${context.resources.displayMetrics.heightPixels}")
                                        .put("sensor", sensorStateList(context))
                                        .put("uptimeMillis", SystemClock.uptimeMillis())
                                        .put("elapsedRealtime", SystemClock.elapsedRealtime())
                                        .put("localIpAddress", getLocalIpV4Address())
                                }
                            }
                }
            })

        if (first) {
            // Set even if the callback threw, because postEventPrivate caught that exception
            // before this point.
            preference.edit().putBoolean("first", false).apply()
        }
    }

    internal fun postEventPrivate(eventId: String, label: String? = null) {
        checkAlive()
        // label is carried as the JsonEvent's JSON text and parsed on the handler thread.
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, JsonEvent(eventId, label)))
    }

    internal fun postEventPrivate(eventId: String, callback: RdsAgent.RdsParamCallback) {
        checkAlive()
        // Building the body here, on the caller's thread, lets a failing callback be reported as
        // an error event that names the original eventId.
        val rdsBody = try {
            RDSBody.createRDSEvent(eventId, callback.get().params)
        } catch (e: Exception) {
            e(e.message ?: "unknown exception")
            RDSBody.createRDSEvent("EVENT_ERROR_EVENT_EXPECTION", ErrorEvent(eventId, e.message))
        }
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, rdsBody))
    }

    internal fun postEventPrivate(eventId: String, param: RdsParam?) {
        checkAlive()
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, RDSBody.createRDSEvent(eventId, param?.params)))
    }

    internal fun postEventPrivate(eventId: String, callback: RDSAgent.ReceiveMapParamsCallback) {
        checkAlive()
        val rdsBody = try {
            RDSBody.createRDSEvent(eventId, callback.get())
        } catch (e: Exception) {
            e(e.message ?: "unknown exception")
            RDSBody.createRDSEvent("EVENT_ERROR_EVENT_EXPECTION", ErrorEvent(eventId, e.message))
        }
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, rdsBody))
    }

    internal fun postEventPrivate(eventId: String, paramsMap: Map<String, Any?>?) {
        checkAlive()
        mH?.sendMessage(mH?.obtainMessage(RDS_SAVE_LOG, RDSBody.createRDSEvent(eventId, paramsMap)))
    }

    fun stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely lets messages already due finish before the loop ends; quit drops
            // everything still queued.
            hThread.quitSafely()
        } else {
            hThread.quit()
        }
    }

    internal fun triggerUploadPrivate() {
        d("主动触发日志切片上传")
        // Goes through the same init gate as other non-log messages, so before init it is retried
        // rather than lost at once.
        mH?.sendEmptyMessage(RDS_TRIGGER_FORCE_CUT)
    }

    inner class H(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            try {
                safeHandleMessage(msg)
            } catch (e: Exception) {
                e(e)
                uncaughtExceptionHandler?.invoke(Thread.currentThread(), e)
                // A failure while init is in progress returns the state to not-initialised, so
                // later messages keep waiting instead of using a half-built repository.
                if (initState == 1) {
                    initState = 0
                    e("初始化过程失败")
                }
            }
        }

        private fun safeHandleMessage(msg: Message) {
            // RDS_INIT_REPOSITORY is the only message that passes this gate before init completes.
            if (initState != 2 && msg.what != RDS_INIT_REPOSITORY) {
                when (msg.what) {
                    RDS_SAVE_LOG -> {
                        val rdsBody = getRdsDataFromMessage(msg)
                        d("还没初始化完成，事件${rdsBody.e?.e}存入临时列表")
                        eventTempStoreList.add(rdsBody)
                    }
                    // other messages are retried every 500ms, at most 10 times, until init is done
                    else -> if (msg.arg1 + 1 < 10) {
                        sendMessageDelayed(mH?.obtainMessage(msg.what, msg.arg1 + 1, msg.arg2, msg.obj), 500)
                        d("还没初始化完成")
                    } else {
                        i("没有调用初始化，发送事件${msg.what}：$msg")
                    }
                }
                return
            }

            when (msg.what) {
                RDS_SAVE_LOG -> {
                    val rdsBody = getRdsDataFromMessage(msg)
                    i("rds event: ${rdsBody.e?.e}")
                    repository.writeToFile(RDSHeader.instance, rdsBody)
                }
                RDS_TRIGGER_FORCE_CUT -> {
                    resetAutoCut()
                    // The timer is reset before cutting so the next automatic cut is a full
                    // interval away.
                    cutActual()
                }
                RDS_AUTO_CUT -> {
                    cutActual()
                    autoCutAfterSettingInterval()
                }
                RDS_UPLOAD -> {
                    // A null obj gives rdsSender.upload a null task.
                    rdsSender.upload(if (msg.obj != null) UploadTask.createTask(msg.obj as RDSFile) else null)
                }
                RDS_INIT_REPOSITORY -> {
                    // Returns before initState becomes 2, so without a context events keep going
                    // to the temp list.
                    val ctx = context ?: return
                    var cachePath = rdsConfig.cachePath
                    // A cache path that is missing or not writable is replaced by the app cache
                    // dir plus the current process name, so each process gets its own directory.
                    if (cachePath == null || !checkWritePermission(cachePath)) {
                        cachePath = "${ctx.cacheDir.path}/${ProcessUtil.getCurrProcessName(ctx)}"
                    }
                    var path = rdsConfig.path
                    if (path == null || !checkWritePermission(rdsConfig.path)) {
                        // Prefers external app storage and uses internal files storage when
                        // getExternalFilesDir returns null.
                        path = ctx.getExternalFilesDir("rds2")?.path ?: File(ctx.filesDir, "rds2").path
                    }
                    // 1L shl 10 shl 10 passes 1,048,576 as the size argument.
                    repository.initRepository(cachePath, path, 1L shl 10 shl 10, rdsConfig.encryptKey16, rdsConfig.encryptIv16)
                    // The state is set before the temp list is flushed, and the flush runs inside
                    // this same message, so no new log message can be handled between them.
                    initState = 2
                    d("初始化完成")
                    autoCutAfterSettingInterval()
                    saveEventLogFromTempList(eventTempStoreList)
                }
            }
        }
    }
}
