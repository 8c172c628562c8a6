/*
 * Runs the network service behind a remote binder stub and acts as the network core's hook. `send`
 * turns a Bundle into a `Task`, stores the caller's wrapper under the task id and hands the task
 * to `netCore`. The core then calls back `req2Buf`, `buf2Resp` and one of the `onTaskEnd*`
 * methods, which removes the wrapper again. Registered notify listeners get push, net-state, auth
 * and proxy events, and any listener that throws is dropped after the loop. Shared state includes
 * the auth status with its 70 s timeout, two rate limiters set by foreground state, and a proxy
 * list filled by a background probe started at construction.
 */
package com.dorvinia.cylavik.quasafen2.service

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.HandlerThread
import android.os.Looper
import android.os.RemoteException

import com.google.common.util.concurrent.RateLimiter
import com.dorvinia.cylavik.quasafen.model.ProxyCheck
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ConnPacket
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen.util.SerializeUtil
import com.dorvinia.cylavik.quasafen2.QuasaFenNotify
import com.dorvinia.cylavik.quasafen2.QuasaFenService
import com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper
import com.dorvinia.cylavik.quasafen2.remote.ProxyConnResult
import com.dorvinia.cylavik.quasafen2.service.stn.NetCore
import com.dorvinia.cylavik.quasafen2.service.stn.NetSource
import com.dorvinia.cylavik.quasafen2.service.stn.Task
import com.dorvinia.cylavik.quasafen2.service.stn.INetHook
import com.dorvinia.cylavik.quasafen2.service.stn.QueuedTask
import com.dorvinia.cylavik.quasafen2.service.stn.NetCache
import com.dorvinia.cylavik.quasafen2.service.stn.HeartInfo
import com.dorvinia.cylavik.quasafen2.service.stn.WakeLocker
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen.util.NetStatusUtil
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.rds.RdsAgentFactory
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.config.AppConfig

import fm.lz.channel.common.AppResources as ChannelRegistry

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.lang.annotation.Documented
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuasaFenSvcStub(var mContext: Context) : QuasaFenService.Stub(), INetHook {

    /**
     * Starts as an already-disposed handle, so the first `dispose()` in `startAuthTimer` does
     * nothing.
     */
    private var authTimer: Disposable = DisposableHelper.DISPOSED
    /**
     * 0 means no auth in flight and 1 means an auth was started. `checkAuthed` moves it from 0 to
     * 1, and the timer moves it from 1 back to 0. `setAuthStatus` can store any value.
     */
    private val authStatus = AtomicInteger(0)
    /**
     * Maps a task id to the caller's wrapper. Entries are added by `send` and removed by
     * `onTaskEnd*`, by a RemoteException in `buf2Resp`, or by `reset`. Callbacks for an id with no
     * entry fail with -14 or -1.
     */
    private val taskWrappers = ConcurrentHashMap<Int, QuasaFenTaskWrapper>()
    /**
     * Notify loops iterate over a snapshot and collect failing listeners, then remove them after
     * the loop, so the iteration never sees its own removals.
     */
    private val notifyListeners = CopyOnWriteArraySet<QuasaFenNotify>()
    /**
     * `avalancheCheck` takes 1 permit per task from this limiter, or 2 on mobile. The rate is
     * switched between 32 and 8 permits per second by `onForeground`.
     */
    private val freqLimiter = RateLimiter.create(kActiveFreq)
    /**
     * On mobile, `avalancheCheck` takes `size` permits from this limiter. The rate is 327680 per
     * second in the foreground and 81920 in the background.
     */
    private val flowLimiter = RateLimiter.create(kActiveSpeed)

    /**
     * Replaced only when a probe finds at least one proxy, so an empty result keeps the previous
     * list.
     */
    private var proxyList = arrayOf<InAddress>()

    private val looper: Looper
    private val wakeLocker: WakeLocker
    private val netSource: NetSource
    private val netCore: NetCore

    init {
        // The core runs on this dedicated looper, which `startAuthTimer` also uses. The thread is
        // started before `looper` is read, because a HandlerThread that has not started yields no
        // looper.
        val thread = HandlerThread("quasafen-m")
        thread.start()
        looper = thread.looper
        wakeLocker = WakeLocker(mContext)
        netSource = NetSource
        netCore = NetCore
        // Registers this object as the hook, so core callbacks such as `req2Buf` and
        // `avalancheCheck` can arrive from now on. `taskWrappers` is initialised before this
        // block, so those calls find a usable map.
        netCore.init(looper, netSource, this@QuasaFenSvcStub)
        ConnPacket.instance.setAppId(netSource.allNetConf.appId)
        initChannel(mContext, netSource.allNetConf.longLink.channelReg)
        initProxyData(netSource.allNetConf.longLink.httpAppDns)
        initNetConfig()
    }

    private fun initNetConfig() {
        NetContext.launch {
            NetCache.init("quasafen")
        }
    }

    /**
     * Assigned only by `startProxyTest`. Reading it before that throws
     * UninitializedPropertyAccessException, so `cancleProxyCheck` depends on a test having been
     * started.
     */
    lateinit var mProxyJob: Job
    private fun initProxyData(httpAppDns: Array<String>) {
        NetContext.launch {
            //延时3s
            delay(3000)
            // Runs after a 3 s delay. It resolves the HTTP DNS hosts first, broadcasts the result,
            // and then queries proxies for the same hosts.
            val dnsList = ProxyCheck.instance.queryHttpDnsMap(httpAppDns)

            ProxyCheck.instance.sendDnsResolveBroadcast(dnsList)
            NetUtil.logger.info("the ProxyList ,dnsList is {}", dnsList)
            //开始查询Http代理
            val proxyList = ProxyCheck.instance.queryHttpProxy(httpAppDns)
            NetUtil.logger.info("the ProxyList ,proxyList is {},the proxySize is {}", proxyList, proxyList.size)
            if (proxyList.isNotEmpty()){
                NetUtil.logger.info("the proxyList size is {}", proxyList.size)
                this@QuasaFenSvcStub.proxyList = proxyList
                // Broadcasts the new proxy count under the extra "proxykey" with action
                // "proxysize". This is sent only for a non-empty result.
                Intent("proxysize").apply {
                    putExtra("proxykey", this@QuasaFenSvcStub.proxyList.size)
                }.also {
                    ApplicationContext.getContext().sendBroadcast(it)
                }

            }

        }

    }

    /**
     * Logs any exception thrown inside the `startProxyTest` coroutine instead of letting it
     * propagate.
     */
    private val exceptionHandler = object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

            NetUtil.logger.warn("startProxyTestException:", exception)

        }
    }

    override fun startProxyTest() {
        // Each call replaces `mProxyJob`, so `cancleProxyCheck` cancels only the most recent test.
        // With an empty `proxyList` the coroutine ends without notifying listeners.
        mProxyJob = NetContext.launch(exceptionHandler) {
            if (proxyList.isEmpty()) {
                return@launch
            }
            // `async` followed by an immediate `await` runs the connect and suspends until it
            // returns. `notifyProxyConnectFinish` runs only after the result is known.
            val job = NetContext.async {
                ProxyConnResult().startConnect(proxyList)
            }
            val testResult = job.await()
            NetUtil.logger.info("the ProxyList,check result is $testResult")
            notifyProxyConnectFinish()
        }
    }

    private fun notifyProxyConnectFinish() {
        val errNotifys = ArrayList<QuasaFenNotify>()
        for (notify in notifyListeners) {
            try {
                //通知是否链接成功
                notify.proxyConnectFinish()
            } catch (e: RemoteException) {
                errNotifys.add(notify)
                NetUtil.logger.error("proxyConnectFinish error!", e)
            } catch (e: RuntimeException) {
                errNotifys.add(notify)
                NetUtil.logger.error("proxyConnectFinish error!", e)
            }
        }
        notifyListeners.removeAll(errNotifys)
    }

    override fun activateNet(enable: Boolean) {
        NetUtil.logger.info("NSS.activateNet[{}]: {}", Binder.getCallingPid(), enable)
        // The long link follows the companion flag `ready`, while general networking follows the
        // `enable` argument.
        netCore.setLongLinkEnabled(ready)
        netCore.setNetEnabled(enable)
    }

    /**
     * Returns -14 when no wrapper exists for the task. Otherwise it returns the wrapper's result
     * for the whole buffer. After a RemoteException the wrapper is dropped and 0 is returned, so a
     * later `onTaskEnd*` for that id returns -1.
     */
    override fun buf2Resp(
            taskId: Int,
            cmdId: Int,
            userContext: Any?,
            respBuffer: ByteArray,
            tag: String
    ): Int {
        val taskWrapper = taskWrappers[taskId]
        NetUtil.logger.info("EVENT_NET  wrapper is {}", taskWrapper)
        if (taskWrapper == null) {
            NetUtil.logger.warn("$tag NSS.buf2Resp: taskId={};cmdId={}, failed with null wrapper", taskId, cmdId)
            return -14
        }
        try {
            NetUtil.logger.info("$tag" + "NSS.buf2Resp: taskId={};cmdId={}, length={}", taskId, cmdId, respBuffer.size)
            return taskWrapper.buf2Resp(taskId, respBuffer, 0, respBuffer.size)
        } catch (e: RemoteException) {
            NetUtil.logger.warn("$tag NSS.buf2Resp: taskId={};cmdId={}", taskId, cmdId)
            taskWrappers.remove(taskId)
        }

        return 0
    }

    override fun cancel(taskId: Int) {
        NetUtil.logger.info("NSS.cancel: taskId={}", taskId)
        // A channel value of 2 ends the task through the short-link path, and any other value
        // through the long-link path. Both pass errType 2 and errCode -7, which `mapRdsErrCode`
        // maps to 2. The null userContext skips long-link reporting.
        if (2 == netCore.findTaskChannel(taskId)) {
            onTaskEndShort(taskId, -1, null, 2, -7)
        } else {
            onTaskEndLong(taskId, -1, null, 2, -7)
        }
    }

    override fun cancleProxyCheck() {
        mProxyJob.cancel()
        NetUtil.logger.info("EVENT_NET  mProxyJob is cancle")
    }

    /**
     * Returns the status before and after the call. Only the first listener that wins the 0→1 swap
     * runs `doAuth`. If it throws, the status returns to 0 and the next listener is tried.
     * Example: status 1 with refresh false calls no listener and returns (1,1). Status 0 where the
     * first listener throws and the second succeeds returns (0,1), and the first listener is
     * dropped.
     */
    override fun checkAuthed(refresh: Boolean): Pair<Int, Int> {
        val origStatus = authStatus.get()
        val errNotifys = ArrayList<QuasaFenNotify>()
        if (refresh) authStatus.set(0)

        for (notify in notifyListeners) {
            if (!authStatus.compareAndSet(0, 1)) break
            NetUtil.logger.info("Auth start!!")

            try {
                notify.doAuth(refresh)
                // Arms the 70 s timeout so a listener that never reports back cannot leave the
                // status stuck at 1.
                startAuthTimer(1)
            } catch (e: RemoteException) {
                authStatus.set(0)
                errNotifys.add(notify)
                NetUtil.logger.error("doAuth error!", e)
                continue
            } catch (e: RuntimeException) {
                authStatus.set(0)
                errNotifys.add(notify)
                NetUtil.logger.error("doAuth error!", e)
                continue
            }

            break
        }
        notifyListeners.removeAll(errNotifys)
        val newStatus = authStatus.get()

        NetUtil.logger.info("checkAuthed status: {}->{}", origStatus, newStatus)

        return Pair(origStatus, newStatus)
    }

    override fun cleanProxyCache() {
        NetCache.clear()
        SerializeUtil.clearNeedKill()
        NetUtil.logger.info("EVENT_NET  clean proxy cache success")
    }

    override fun dnsExpired() {
        netSource.tcpRouter?.expired()
    }

    override fun enableNetTypes(netTypes: String) {
        NetUtil.logger.debug("NSS.enableNetTypes ={}", netTypes)
        netSource.enableNetTypes(netTypes)
    }

    override fun getCurrNetLabel(): Pair<Int, String> {
        return NetStatusUtil.getCurrNetLabel(mContext)
    }

    override fun getNetInfo(): Int {
        return NetStatusUtil.getNetInfo(mContext)
    }

    override fun longlink_noop_req_body(): ByteBuffer {
        return NetUtil.EMPTY_BYTE_BUF
    }

    @AuthStatus
    override fun onForeground(isForeground: Boolean) {
        // The rates change immediately for later `tryAcquire` calls.
        BaseEvent.instance.notifyActive(isForeground)
        freqLimiter.rate = if (isForeground) kActiveFreq else kInactiveFreq
        flowLimiter.rate = if (isForeground) kActiveSpeed else kInactiveSpeed
    }

    override fun onNetState(state: Int, msg: String) {
        val errNotifys = ArrayList<QuasaFenNotify>()
        for (notify in notifyListeners) {
            try {
                notify.onNetState(state, msg)
            } catch (e: RemoteException) {
                errNotifys.add(notify)
                NetUtil.logger.error("onNetState error!", e)
            } catch (e: RuntimeException) {
                errNotifys.add(notify)
                NetUtil.logger.error("onNetState error!", e)
            }
        }
        notifyListeners.removeAll(errNotifys)
    }

    /**
     * Delivery stops at the first listener that returns true, so later listeners never see that
     * push. Listeners that throw are removed.
     */
    override fun onPush(taskId: Int, cmdId: Int, data: ByteArray?) {
        val errNotifys = ArrayList<QuasaFenNotify>()
        for (notify in notifyListeners) {
            try {
                if (notify.onPush(taskId, cmdId, data)) break
            } catch (e: RemoteException) {
                errNotifys.add(notify)
                NetUtil.logger.warn("onPush error!taskId=$taskId;cmdId=$cmdId", e)
            } catch (e: RuntimeException) {
                errNotifys.add(notify)
                NetUtil.logger.warn("onPush error!taskId=$taskId;cmdId=$cmdId", e)
            }
        }
        notifyListeners.removeAll(errNotifys)
    }

    override fun onTaskEndLong(
            taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int): Int {
        // The wrapper is removed first, so a second end for the same id returns -1 and calls no
        // listener.
        val taskWrapper = taskWrappers.remove(taskId)
        if (taskWrapper == null) {
            NetUtil.logger.warn("NSS.onTaskEnd: taskId={};cmdId={}, failed with null wrapper", taskId, cmdId)
            return -1
        }
        //满足上报条件时，进行耗时与错误上报
        userContext?.let {
            if (shouldReport(errType, errCode)) {
                // Assumes any non-null userContext here is a `QueuedTask`.
                val task = userContext as QueuedTask
                val totalCost = task.endTime() - task.startTime()
                val recvDiff = task.profile().readEndTime() - task.profile().readStartTime()
                // The processing time excludes the read window. Example: profile 100–400 and read
                // 150–250 give recvDiff 100 and procCost 200.
                val procCost = task.profile().endTime() - task.profile().startTime() - recvDiff
                val waitCost = task.dequeueTime() - task.enqueueTime()
                // A zero send or receive duration is replaced by 1, so the speed division cannot
                // divide by zero. Example: 2048 bytes with a cost of 0 give a speed of 2048.
                val sendCost = if (task.sendEndTime() - task.sendStartTime() == 0L) 1L else task.sendEndTime() - task.sendStartTime()
                val recvCost = if (task.recvEndTime() - task.recvStartTime() == 0L) 1L else task.recvEndTime() - task.recvStartTime()
                NetUtil.logger.error("LongLink sendCost is {}", sendCost)
                val sendSpeed = task.profile().sendBytes() / sendCost
                NetUtil.logger.error("LongLink recvCost is {}", recvCost)
                val recvSpeed = task.profile().recvBytes() / recvCost
                ITRDStatUtils.postEventOpState(null, cmdId,
                        mapRdsErrCode(errCode), errType, errCode, totalCost, recvDiff, waitCost,
                        sendCost, recvCost, task.profile().sendBytes(), task.profile().recvBytes(), sendSpeed, recvSpeed, procCost)
            }
        }
        NetUtil.logger.info("LongLink NSS.onTaskEnd: taskId={};cmdId={}, errType={}, errCode={}", taskId, cmdId, errType, errCode)
        try {
            taskWrapper.onTaskEnd(taskId, errType, errCode)
        } catch (e: RemoteException) {
            NetUtil.logger.warn("LongLink NSS.onTaskEnd failed", e)
            return -2
        }

        return 0
    }

    /**
     * Same removal and return codes as `onTaskEndLong` (-1 unknown, -2 remote failure, 0 ok), but
     * no cost reporting.
     */
    override fun onTaskEndShort(taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int): Int {
        val taskWrapper = taskWrappers.remove(taskId)
        if (taskWrapper == null) {
            NetUtil.logger.warn("ShortLink onTaskEnd: taskId={};cmdId={}, failed with null wrapper", taskId, cmdId)
            return -1
        }

        try {
            taskWrapper.onTaskEnd(taskId, errType, errCode)
        } catch (e: RemoteException) {
            NetUtil.logger.warn("ShortLink onTaskEnd failed", e)
            return -2
        }

        return 0
    }

    /**
     * errType 0 is never collected. errType 4 is collected only when errCode is above 245, and any
     * other non-zero type is always collected. `isReportOp` forces reporting. Example: errType 4
     * with errCode 200 reports only when `isReportOp` is true.
     */
    private fun shouldReport(errType: Int, errCode: Int): Boolean {
        val shouldCollect = errType != 0 && (errType != 4 || errCode > 245)
        return NetSource.isReportOp || shouldCollect
    }

    /**
     * Any failure, including a path outside the files directory, yields an empty string.
     */
    override fun readFile(fileName: String): String {
        return try {
            resolveInFilesDir(fileName).readText()
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Both paths are canonicalised before comparing, so "../" segments and symlinks are resolved
     * first. The result must lie strictly under base plus a separator. Example: "a/b.txt" is
     * accepted, while "../x", an absolute path elsewhere, or "." (the base itself) throw
     * IOException.
     */
    private fun resolveInFilesDir(fileName: String): File {
        val base = mContext.filesDir.canonicalFile
        val file = base.resolve(fileName).canonicalFile
        if (!file.path.startsWith(base.path + File.separator)) {
            throw IOException("path outside files dir: $fileName")
        }
        return file
    }

    override fun registerNetNotify(notify: QuasaFenNotify) {
        notifyListeners.add(notify)
    }

    /**
     * Returns -14 for an unknown task and -2 if producing or writing the body throws, including a
     * partial write. Returns 0 on success.
     */
    override fun req2Buf(
            taskId: Int,
            cmdId: Int,
            userContext: Any?,
            reqBuffer: OutputStream,
            tag: String
    ): Int {
        val taskWrapper = taskWrappers[taskId]
        if (taskWrapper == null) {
            NetUtil.logger.warn("$tag NSS.req2Buf: taskId={};cmdId={}, failed with null wrapper", taskId, cmdId)
            return -14
        }
        try {
            val body = taskWrapper.req2Buf(taskId)
            reqBuffer.write(body)
            NetUtil.logger.info("$tag NSS.req2Buf: taskId={};cmdId={}, length={}", taskId, cmdId, body.size)
        } catch (e: Throwable) {
            NetUtil.logger.warn("$tag NSS.req2Buf: taskId={};cmdId={} failed", taskId, cmdId, e)
            return -2
        }

        return 0
    }

    override fun reset(closeTcp: Boolean) {
        // Wrappers are cleared before the core stops. Callbacks still coming for old tasks then
        // hit the null-wrapper branches instead of reaching stale callers.
        authStatus.set(0)
        taskWrappers.clear()
        netCore.stopAll()
        if (closeTcp) netCore.resetConnections(false)
    }

    override fun send(taskWrapper: QuasaFenTaskWrapper, taskProp: Bundle): Int {
        val task = Task(2, 0, "", null)
        val channelType = NetSource.channelType
        val cmdId = taskProp.getInt("cmdId", -1)
        val cgi = taskProp.getString("cgiPath", "/op/$cmdId")
        // Channel bit 1 enables short link and bit 2 enables long link, and Bundle values override
        // them. Example: channelType 3 with no overrides selects 3. If neither is set, the task
        // falls back to 2 after a warning.
        val shortSupport = taskProp.getBoolean("shortSupport", channelType and 1 != 0)
        val longSupport = taskProp.getBoolean("longSupport", channelType and 2 != 0)
        val serverTimeout = taskProp.getInt("serverTimeout", 0)
        val totalTimeout = taskProp.getLong("totalTimeout", 60000)
        val priority = taskProp.getInt("priority", 3)
        val retryCount = taskProp.getInt("retryCount", 2)
        val sendOnly = taskProp.getBoolean("sendOnly", false)
        val needAuth = taskProp.getBoolean("needAuth", false)
        val networkStatusSensitive = taskProp.getBoolean("networkStatusSensitive", true)
        val limitFlow = taskProp.getBoolean("limitFlow", true)
        val limitFreq = taskProp.getBoolean("limitFreq", true)
        task.channelSelect = when {
            shortSupport && longSupport -> 3
            shortSupport -> 1
            longSupport -> 2
            else -> {
                NetUtil.logger.warn("NSS.send: invalid channel strategy")
                2
            }
        }
        // -1 means "not given" and keeps the Task's own command id.
        if (cmdId != -1) {
            task.cmdId = cmdId
        }
        task.cgi = cgi
        task.serverProcessCost = serverTimeout
        task.totalTimeout = totalTimeout
        task.priority = priority
        task.retryCount = retryCount
        task.isSendOnly = sendOnly
        task.isNeedAuthed = needAuth
        task.networkStatusSensitive = networkStatusSensitive
        task.limitFlow = limitFlow
        task.limitFrequency = limitFreq

        // Registered before `onTaskAdded` so that callbacks triggered while the task is being
        // added can find the wrapper.
        taskWrappers[task.taskId] = taskWrapper

        netCore.onTaskAdded(task)
        if (netCore.isTaskPending(task.taskId)) {
            NetUtil.logger.info("NSS.send: taskId={};cmdId={} start task ok!", task.taskId, task.cmdId)
        } else {
            NetUtil.logger.warn("NSS.send: taskId={};cmdId={} start task fail!", task.taskId, task.cmdId)
        }

        // The id is returned even when the task did not become pending, so callers cannot tell
        // success from this value alone.
        return task.taskId
    }

    override fun setAppConfig(appConfig: String) {
        NetUtil.logger.trace("NSS.setAppConfig ={}", appConfig)
        AppConfig.getInstance().saveAndEffectExtendJson(appConfig)
    }

    @AuthStatus
    override fun setAuthStatus(status: Int) {
        authStatus.set(status)
        // Only status 1 arms the timeout. Other values leave any running timer in place.
        startAuthTimer(status)
    }

    // 认证中时启动超时计时，超时后重置认证状态
    private fun startAuthTimer(status: Int) {
        if (status == 1) {
            authTimer.dispose()
            // The previous timer is disposed first, so only one timeout is live. `compareAndSet`
            // resets only a status that is still 1, so a value set meanwhile is kept.
            authTimer = NetUtil.createTimer(70000L, looper) {
                if (authStatus.compareAndSet(1, 0)) {
                    NetUtil.logger.info("Auth lost, reset!!")
                }
                false
            }
        }
    }

    override fun syncRdsConf(bid: String, userId: String, traceId: String) {
        NetUtil.logger.info("NSS.syncRdsConf bid={} userId={} traceId={}", bid, userId, traceId)
        RdsAgentFactory.getRdsAgent().let {
            it.setBizId(bid)
            it.setUserId(userId)
            it.setTraceId(traceId)
        }
    }

    override fun unregisterNetNotify(notify: QuasaFenNotify) {
        notifyListeners.remove(notify)
    }

    override fun updateNetConf(serverConfig: String) {
        NetUtil.logger.trace("NSS.updateNetConf ={}", serverConfig)
        // Empty configurations are ignored, so the current configuration stays in effect.
        if (!TextUtils.isEmpty(serverConfig)) netSource.updateNetConf(serverConfig)
    }

    override fun wakeLock(time: Long) {
        wakeLocker.acquire(time)
    }

    override fun writeFile(fileName: String, data: String) {
        try {
            // Write failures, including a rejected path, are silently ignored.
            resolveInFilesDir(fileName).writeText(data)
        } catch (e: Throwable) {
        }
    }

    override fun longlink_ispush(taskId: Int, cmdId: Int, body: ByteArray?) = true

    override fun longlink_noop_cmdid() = 5

    override fun avalancheCheck(task: Task, size: Int): Boolean {
        var quota = 1
        val netInfo = getNetInfo()
        // Example: on mobile with both limits on and a size of 4096, the check takes 2 frequency
        // permits and then 4096 flow permits. If the frequency check fails, `&&` skips the flow
        // limiter, so no flow permits are taken. Flow is never limited off mobile.
        if (netInfo == 2) { //mobile net
            quota++
        }

        return (!task.limitFrequency || freqLimiter.tryAcquire(quota)) && (netInfo != 2 || !task.limitFlow || flowLimiter.tryAcquire(size))
    }

    /**
     * Maps the core's error codes to report codes. Example: -7 (cancel) becomes 2, -14 (missing
     * wrapper) becomes 4, and any unlisted code such as -3 becomes 1.
     */
    internal fun mapRdsErrCode(errCode: Int): Int {
        return when (errCode) {
            0 -> 0
            -7 -> 2
            -10 -> 3
            -14 -> 4
            -1 -> 5
            -2 -> 6
            else -> 1
        }
    }

    override fun onResponse(errorType: Int, errorCode: Int, taskId: Int, cmdId: Int, body: ByteBuffer?) {
    }

    override fun onRecv(taskId: Int, cmdId: Int, cachedSize: Int, packageSize: Int) {}

    override fun reportSmartHeart(type: Int, heartInfo: HeartInfo, isSuccess: Boolean) {
    }

    companion object {
        const val kActiveFreq = 32.0
        const val kInactiveFreq = 8.0
        const val kActiveSpeed = 320.0 * 1024
        const val kInactiveSpeed = 80.0 * 1024

        /**
         * `activateNet` passes this flag to `setLongLinkEnabled`.
         */
        internal var ready = false

        /**
         * Map iteration order decides whether extra keys are added before or after the "appToken"
         * init.
         */
        internal fun initChannel(context: Context, channelReg: Map<String, String>) {
            for ((key, value) in channelReg) {
                when (key) {
                    "appToken" -> ChannelRegistry.init(context, "", value)
                    "version" -> ConnPacket.instance.setVersion(value.toInt().toByte())
                    else -> {
                        ChannelRegistry.addKV(context, key, value)
                    }
                }
            }
        }
    }

    /**
     * Source-retained marker with no runtime effect.
     */
    @Documented
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class AuthStatus
}
