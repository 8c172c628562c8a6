/*
 * Runs the service side of a binder-based network service. A client passes a QuasaFenTaskWrapper
 * and a Bundle of options to send. send builds a Task, stores the wrapper in mTaskMap under the
 * task id and starts the task on NetCore. NetCore then calls this object back through INetHook.
 * req2Buf and buf2Resp fetch that wrapper to encode and decode bytes, and onTaskEndLong or
 * onTaskEndShort remove it and report the result. Registered QuasaFenNotify callbacks receive
 * push, network-state, auth and proxy events, and any callback that throws is dropped from its
 * set. Auth state, the task map and the two rate limiters are shared by all these entry points.
 */
package com.dorvinia.cylavik.quasafen.service

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.HandlerThread
import android.os.RemoteException

import fm.lz.channel.common.AppResources

import com.google.common.util.concurrent.RateLimiter
import com.google.gson.Gson
import com.zentezo.quasafen.configure.ConfigCenter
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean
import com.dorvinia.cylavik.base.QuasaFenNotify
import com.dorvinia.cylavik.base.QuasaFenService
import com.dorvinia.cylavik.base.QuasaFenTaskWrapper
import com.dorvinia.cylavik.base.ITWeakNetNotify
import com.dorvinia.cylavik.quasafen.dispense.BaseEvent
import com.dorvinia.cylavik.quasafen.dispense.NetCore
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen.proxycheck.IConnection
import com.dorvinia.cylavik.quasafen.proxycheck.ProxyCheck
import com.dorvinia.cylavik.quasafen.proxycheck.ProxyConnResult
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.stn.ActiveLogic
import com.dorvinia.cylavik.quasafen.services.stn.NetSource
import com.dorvinia.cylavik.quasafen.services.stn.WakerLock
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.cylavik.quasafen.util.NetStatusUtil
import com.dorvinia.cylavik.quasafen.util.SerializeUtil
import com.dorvinia.cylavik.weaknetwork.listener.IWeakNetWorkListener
import com.dorvinia.cylavik.weaknetwork.stn.WeakNetworkLogic
import com.dorvinia.socket.network.task.INetHook
import com.dorvinia.socket.network.task.Task
import com.dorvinia.socket.network.task.TaskManager
import com.dorvinia.socket.network.task.TaskProfile
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.RDStatUtils

import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The constructor does the whole setup. It links NetSource and NetCore, injects the short-link
 * and/or long-link TaskManager and fails if neither is present, then applies the channel registry
 * and subscribes to cloud config.
 */
class QuasaFenSvcStub constructor(var mContext: Context) : QuasaFenService.Stub(), INetHook {

    /**
     * The `&&` binds tighter than `||`, so errType 0, or errType 4 with errCode up to 245, counts
     * as an op error. Op errors are reported only when NetSource.isReportOp is set, while every
     * other error is always reported. Example: errType 4 with errCode 300 is reported, and errType
     * 0 is reported only if isReportOp is true.
     */
    private fun isReport(errType: Int, errCode: Int): Boolean {
        val isReportOpErr = errType == 0
                || errType == 4 && errCode <= 245

        return NetSource.isReportOp || !isReportOpErr
    }

    /**
     * Holds each task id's client wrapper from send until an end callback, a failed buf2Resp or
     * reset removes it. It is concurrent because binder threads and NetCore callbacks touch it.
     */
    private val mTaskMap = ConcurrentHashMap<Int, QuasaFenTaskWrapper>()
    /**
     * Copy-on-write, so each forEach loop walks a snapshot and the later removeAll of failed
     * callbacks cannot disturb it. A notifier registered twice is stored once.
     */
    private val mNetNotify = CopyOnWriteArraySet<QuasaFenNotify>()

    /**
     * Both limiters start at foreground rates, and onForeground switches them. The frequency
     * limiter counts task permits per second, and the flow limiter counts bytes per second.
     */
    private val mFreqLimiter = RateLimiter.create(kActiveFreq)
    private val mFlowLimiter = RateLimiter.create(kActiveSpeed)

    companion object {
        private var Ready = false
        // A static flag shared by all instances. activateNet passes it to NetCore.setReady before
        // enabling the network.
        internal var ready: Boolean
            get() = Ready
            set(value) {
                Ready = value
            }

        // Entries for "version" and "appToken" are consumed, and return@forEach skips them before
        // the generic addKV. Every other key is stored with addKV and logged. A non-numeric
        // version throws NumberFormatException, and toByte keeps only the low 8 bits, so "300"
        // becomes 44.
        internal fun initChannel(context: Context, channelReg: Map<String, String>) {
            channelReg.forEach{
                val key = it.key
                val value = it.value
                when (key) {
                    "version" -> {
                        QuasaFenRecord.HEADER_VER = value.toInt().toByte()
                        return@forEach
                    }
                    "appToken" -> {
                        AppResources.init(context, "", value)
                        return@forEach
                    }
                }
                AppResources.addKV(context, key, value)
                NetUtil.logger.log(4, "EVENT_NET.QuasaFenSvcStub", "addKV() key=$key, value=$value")
            }
        }

        // Foreground allows 32 permits/s and 320*1024 = 327680 bytes/s. Background allows 8
        // permits/s and 80*1024 = 81920 bytes/s.
        internal const val kActiveFreq = 32.0
        internal const val kActiveSpeed = 320.0 * 1024
        internal const val kInactiveFreq = 8.0
        internal const val kInactiveSpeed = 80.0 * 1024
    }

    /**
     * Filled only by initProxyData when the proxy query returns at least one address.
     * startProxyTest does nothing while this is empty.
     */
    internal var mProxySet = emptyArray<InAddress>()
    /**
     * Elements may be null. registerWeakNetNotify checks contains before adding, and the
     * weak-network listener removes entries whose callback threw.
     */
    private var mITWeakNetNotify = CopyOnWriteArraySet<ITWeakNetNotify?>()
    /**
     * Only the exception message is logged. An exception whose message is null leaves no trace.
     */
    private val mCoHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.run {
                NetUtil.info(NetUtil.logger, this)
            }
        }
    }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings. Failures go to
     * mCoHandler.
     */
    val coroutineContext: CoroutineContext = SupervisorJob() + mCoHandler

    /**
     * A dedicated thread is started at construction. Its looper drives NetCore and the auth reset
     * timer.
     */
    private val mLooper = HandlerThread("quasafen-m").apply {
        start()
    }.looper

    // 0: not authed, 1: authing
    private val mAuthStatus = AtomicInteger(0)
    private val mWakerLock = WakerLock(mContext)
    private val mNetSource = NetSource
    private val mNetCore = NetCore
    /**
     * Starts disposed, so the first dispose call in authReset does nothing.
     */
    private var mAuthReset: Disposable = DisposableHelper.DISPOSED

    /**
     * Assigned only when the HTTP component is injected. Reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShortLinkTaskManager: TaskManager
    /**
     * Assigned only when TCP is injected. The proxy manager and proxy data setup depend on it.
     */
    private lateinit var mLongLinkTaskManager: TaskManager
    private var mIConnection: IConnection? = null
    /**
     * Set by startProxyTest. cancleProxyCheck needs startProxyTest to have run first, because
     * reading an unassigned lateinit throws.
     */
    lateinit var mProxyJob: Job

    /**
     * With SOURCE retention, this annotation has no effect at run time.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class AuthStatus

    /**
     * Only status 1 arms the timer. Any earlier timer is disposed first, so the 70000 ms window
     * counts from the latest start of authing. Other statuses leave any running timer alone, and
     * when it fires it finds the status is no longer 1 and changes nothing.
     */
    private fun authReset(status: Int) {
        if (status == 1) {
            mAuthReset.dispose()
            // drop a stale "authing" state if no result arrives in time
            mAuthReset = NetUtil.createTimer(70000L, mLooper) {
                // The compare-and-set clears the state only if it is still 1. A result set by
                // setAuthStatus in the meantime is not overwritten.
                if (mAuthStatus.compareAndSet(1, 0)) {
                    NetUtil.info(NetUtil.logger, "Auth lost, reset!!")
                }

                return@createTimer false
            }
        }
    }

    /**
     * The order matters. netCoreCallback is set before NetCore.init, and NetSource is built from
     * ConfigCenter.envConfig only if it is not yet initialised and that config is non-null.
     * Otherwise the existing NetSource settings are used as they are.
     */
    init {
        mNetSource.netCoreCallback = mNetCore
        if (!mNetSource.isInited) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  allNetConf not init,start init now")
            val jsonConf = ConfigCenter.envConfig
            jsonConf?.run {
                NetUtil.info(NetUtil.logger, "EVENT_NET  envConfig = $this")
                mNetSource.init(QuasaFenAllConf.fromJson(this))
            }
        }
        mNetCore.init(mLooper, mNetSource, this)

        val compentInject = ComponentInject

        val injectHTTP = compentInject.injectHTTP()
        if (injectHTTP) {
            NetUtil.info(NetUtil.logger, "HTTP加载进来了,mNetCore is $mNetCore,mNetSource is $mNetSource")
            // The `!!` throws NullPointerException if the injector reports HTTP but returns no
            // manager.
            mShortLinkTaskManager = compentInject.getShortTaskManager(mNetCore, mNetSource, this, NetContext.coroutineContext)!!
            mNetCore.mShortLinkTaskManager = mShortLinkTaskManager
        } else {
            NetUtil.info(NetUtil.logger, "HTTP没有加载进来了")
        }

        val injectTCP = compentInject.injectTCP()
        if (injectTCP) {
            NetUtil.info(NetUtil.logger, "TCP加载进来了")
            mLongLinkTaskManager = compentInject.getLongTaskManager(mNetCore.mDynamicTimeout, ActiveLogic, mNetCore, mNetSource, this,
                    NetContext.coroutineContext)!!
            mNetCore.mLongLinkTaskManager = mLongLinkTaskManager

            // The proxy manager runs on the long-link manager's coroutine context and gets an
            // empty JSONObject as its settings.
            mIConnection = compentInject.getProxyManager(mLongLinkTaskManager.coroutineContext, JSONObject())
            if (mIConnection != null) {
                NetUtil.info(NetUtil.logger, "mIConnection不为null")
                initProxyData(mNetSource.allNetConf.longLink.httpAppDns, mIConnection!!)
            } else {
                NetUtil.info(NetUtil.logger, "mIConnection为null")
            }
        } else {
            NetUtil.info(NetUtil.logger, "TCP没有加载进来")
        }

        // Both checks must run first. Construction fails when neither transport is available,
        // because no task could be sent.
        if (!injectHTTP && !injectTCP) {
            throw IllegalStateException("Http和TCP必须有一种方式接入，不然无法正常业务请求")
        }

        // Uses allNetConf after any initialisation above. The channel registry comes from the
        // long-link config.
        QuasaFenRecord.HEADER_APPID = mNetSource.allNetConf.appId
        NetUtil.info(NetUtil.logger, "EVENT_NET  HEADER_APPID is ${mNetSource.allNetConf.appId}")

        initChannel(mContext, mNetSource.allNetConf.longLink.channelReg)

        // Every cloud config push is applied to NetSource through setNetSourceConfig.
        ConfigCenter.addCloudListener {
            setNetSourceConfig(it)
        }
    }

    /**
     * The work starts 3000 ms after construction on NetContext. It resolves the HTTP DNS list,
     * sends it on, then queries proxies. Only a non-empty result replaces mProxySet and broadcasts
     * its count under the "proxykey" extra. An empty result keeps the previous set.
     */
    private fun initProxyData(httpAppdns: Array<String>, iConnection: IConnection) {
        NetContext.launch {
            delay(3000L)
            val dnsList = ProxyCheck.queryHttpDns(httpAppdns)
            ProxyCheck.sendDnsData(dnsList)
            NetUtil.info(NetUtil.logger, "the ProxyList ,dnsList is $dnsList")

            val proxyList = ProxyCheck.queryHttpProxy(httpAppdns, iConnection)
            NetUtil.info(NetUtil.logger, "the ProxyList ,proxyList is $proxyList,the proxySize is ${proxyList.size}")
            val proxySize = proxyList.size
            if (proxySize != 0) {
                NetUtil.info(NetUtil.logger, "the proxyList size is ${proxyList.size}")
                mProxySet = proxyList
                val intent = Intent("QUASAFEN_PROXYSIZE")
                intent.putExtra("proxykey", mProxySet.size)
                ApplicationUtils.context.sendBroadcast(intent)

            }
        }


    }

    /**
     * Called after the proxy test. Every notifier is told the check finished, and notifiers that
     * threw RemoteException or RuntimeException are unregistered.
     */
    internal fun notifProxySuccess() {
        val failedSet = ArrayList<QuasaFenNotify>()
        mNetNotify.forEach {
            try {
                it.proxyConnectFinish()
            } catch (e: RemoteException) {
                failedSet.add(it)
                NetUtil.warn(NetUtil.logger, "proxyConnectFinish error!", e)
            } catch (e: RuntimeException) {
                failedSet.add(it)
                NetUtil.warn(NetUtil.logger, "proxyConnectFinish error!", e)
            }
        }

        mNetNotify.removeAll(failedSet)
    }

    /**
     * Null or empty strings are ignored. Gson parses the JSON into CloudConfigBean, and malformed
     * JSON throws out to the listener. The common, TCP, HTTP and DNS sections are then updated in
     * that order.
     */
    private fun setNetSourceConfig(config: String?) {
        config?.run {
            if (this.isEmpty()) {
                return
            }
            val cloudConf: CloudConfigBean = Gson().fromJson(this, CloudConfigBean::class.java)
            NetSource.updateCommon(cloudConf)
            NetSource.updateTCPConfig(cloudConf)
            NetSource.updateHTTPConfig(cloudConf)
            NetSource.updateDNSConfig(cloudConf)
            NetUtil.info(NetUtil.logger, "setNetSourceConfig() :$this")
            NetUtil.info(NetUtil.logger, "setNetSourceConfig() NetSource最终配置打印为:${NetSource.allNetConf}")
        }
    }

    override fun syncCloudConfig(json: String?) {
    }

    override fun reportSmartHeart(kActionReCalc: Int, mCurrentHeartInfo: Any, b: Boolean) {
    }

    /**
     * Readiness is passed to NetCore before enableNet, so NetCore sees the current flag when the
     * network is turned on.
     */
    override fun activateNet(enable: Boolean) {
        NetUtil.info(NetUtil.logger, "NSS.activateNet[${Binder.getCallingPid()}]: $enable")
        mNetCore.setReady(ready)
        mNetCore.enableNet(enable)
    }

    /**
     * A task passes only if both limits allow it. When getNetInfo returns 2, the task takes 2
     * frequency permits and the flow limit applies. For any other value it takes 1 permit and the
     * flow limit is skipped. Example: netInfo 2, size 1000 and both limits on needs 2 frequency
     * permits and 1000 byte permits. tryAcquire never waits, and `&&` skips the flow limiter when
     * the frequency check fails.
     */
    override fun avalancheCheck(task: Task, size: Int): Boolean {
        val netInfo = getNetInfo()
        val factor = if (netInfo == 2) { 2 } else { 1 }
        return (!task.limitFrequency || mFreqLimiter.tryAcquire(factor)) &&
                (netInfo != 2 || (!task.limitFlow || size == 0 || mFlowLimiter.tryAcquire(size)))
    }

    /**
     * Returns -14 when the task id has no wrapper. On success it returns the wrapper's result and
     * keeps the entry for the end callback. A RemoteException drops the entry and returns 0. Other
     * exceptions propagate.
     */
    override fun buf2Resp(taskId: Int, cmdId: Int, userContext: Any?, respBuffer: ByteArray, tag: String): Int {
        val wrapper = mTaskMap[taskId]
        NetUtil.info(NetUtil.logger, "EVENT_NET  wrapper is $wrapper")
        if (wrapper == null) {
            NetUtil.warn(NetUtil.logger, "$tag NSS.buf2Resp: taskId=$taskId;cmdId=$cmdId, failed with null wrapper")
            return -14
        }
        try {
            NetUtil.info(NetUtil.logger, "${tag}NSS.buf2Resp: taskId=$taskId;cmdId=$cmdId, length=" + respBuffer.size)
            return wrapper.buf2Resp(taskId, respBuffer, 0, respBuffer.size)
        } catch (ignore: RemoteException) {
            NetUtil.warn(NetUtil.logger, "$tag NSS.buf2Resp: taskId=$taskId;cmdId=$cmdId")
        }

        mTaskMap.remove(taskId)
        return 0
    }

    /**
     * A stopTask result of 2 routes to onTaskEndShort, and any other result to onTaskEndLong. Both
     * report errType 2 and errCode -7, which mapRdsErrCode turns into 2. The null userContext
     * makes the long path skip statistics.
     */
    override fun cancel(taskId: Int) {
        NetUtil.info(NetUtil.logger, "NSS.cancel: taskId=$taskId")
        if (2 == mNetCore.stopTask(taskId)) {
            onTaskEndShort(taskId, -1, null, 2, -7)
        } else {
            onTaskEndLong(taskId, -1, null, 2, -7)
        }
    }

    /**
     * Requires a prior startProxyTest call, since mProxyJob is lateinit.
     */
    override fun cancleProxyCheck() {
        mProxyJob.cancel()
        NetUtil.info(NetUtil.logger, "EVENT_NET  mProxyJob is cancle")
    }

    /**
     * Moves the same Task to channel 2 and starts it again through NetCore only when TCP is
     * injected. Otherwise the task is not restarted.
     */
    override fun changeToLongChannel(profile: TaskProfile) {
        val compentInject = ComponentInject
        if (compentInject.injectTCP()) {
            NetUtil.info(NetUtil.logger,"这里重新走长链接")
            profile.task.channelSelect = 2
            NetCore.startTask(profile.task)
        } else {
            NetUtil.info(NetUtil.logger,"没有配置走长连接，终止流程")
        }
        return
    }

    /**
     * Notifiers are tried in order. The first to win the 0→1 compare-and-set gets doAuth, and on
     * success the 70 s timer is armed and the loop stops. A throwing notifier resets the status to
     * 0, is removed, and the next one is tried. If the status is already 1, the loop stops at
     * once. Example: status 0, the first notifier throws and the second succeeds, so the result is
     * (0,1) and the first is unregistered. With refresh and no notifiers, a status of 1 gives
     * (1,0).
     */
    override fun checkAuthed(refresh: Boolean): Pair<Int, Int> {
        val oldStatus = mAuthStatus.get()
        val f = ArrayList<QuasaFenNotify>()
        if (refresh) mAuthStatus.set(0)
        for (n in mNetNotify) {
            if (mAuthStatus.compareAndSet(0, 1)) {
                NetUtil.info(NetUtil.logger, "Auth start!!")
                try {
                    n.doAuth(refresh)
                    authReset(1)
                    break
                } catch (t: RemoteException) {
                    mAuthStatus.set(0)
                    f.add(n)
                    NetUtil.error(NetUtil.logger, "doAuth error!", t)
                } catch (t: RuntimeException) {
                    mAuthStatus.set(0)
                    f.add(n)
                    NetUtil.error(NetUtil.logger, "doAuth error!", t)
                }
            } else {
                break
            }
        }
        mNetNotify.removeAll(f)
        val curStatus = mAuthStatus.get()
        NetUtil.info(NetUtil.logger, "checkAuthed status: $oldStatus->$curStatus")
        return Pair(oldStatus, curStatus)
    }

    /**
     * Clears every ConfigCenter cache and the SerializeUtil kill marker, not just proxy data.
     */
    override fun cleanProxyCache() {
        ConfigCenter.clearAllCache()
        SerializeUtil.clearNeedKill()
        NetUtil.info(NetUtil.logger, "EVENT_NET  clean proxy cache success")
    }

    override fun dnsExpired() {
        // Marks the TCP route list expired only when a router exists.
        mNetSource.tcpRouter?.apply {
            expired()
        }
    }

    override fun getCurrNetLabel(): Pair<Int, String> {
        return NetStatusUtil.getCurrNetLabel(mContext)
    }

    override fun getNetInfo(): Int {
        return NetStatusUtil.getNetInfo(mContext)
    }

    override fun heartCmdId(): Int {
        // The heartbeat uses command id 5 with an empty body from heartReqBody.
        return 5
    }

    override fun heartReqBody(): ByteBuffer {
        return NetUtil.EMPTY_BYTE_BUF
    }

    override fun isCurrentNetworkWeak(): Boolean {
        return WeakNetworkLogic.isCurrentNetworkWeak
    }

    override fun isPushCmdId(taskId: Int, cmdId: Int, body: ByteArray?): Boolean {
        // Every command is treated as a push, whatever the task id, command id or body.
        return true
    }

    /**
     * Foreground changes also retune the limiters, so backgrounding lowers the rates to 8
     * permits/s and 81920 bytes/s.
     */
    override fun onForeground(isForeground: Boolean) {
        BaseEvent.onForeground(isForeground)
        WeakNetworkLogic.signalForeground(isForeground)
        mFreqLimiter.rate = if (isForeground) kActiveFreq else kInactiveFreq
        mFlowLimiter.rate = if (isForeground) kActiveSpeed else kInactiveSpeed
    }

    override fun onNetState(state: Int, msg: String) {
        NetUtil.info(NetUtil.logger, "QuasaFenSvcStub onNetState state:" + state + ",msg:" + msg)
        val failedSet = ArrayList<QuasaFenNotify>()
        mNetNotify.forEach {
            try {
                it.onNetState(state, msg)
            } catch (ignore: RemoteException) {
                failedSet.add(it)
                NetUtil.error(NetUtil.logger, "onNetState error!", ignore)
            } catch (ignore: RuntimeException) {
                failedSet.add(it)
                NetUtil.error(NetUtil.logger, "onNetState error!", ignore)
            }
        }
        mNetNotify.removeAll(failedSet)
    }

    /**
     * A push stops at the first notifier that returns true, and later notifiers never see it.
     * Notifiers that throw are skipped and removed afterwards.
     */
    override fun onPush(taskId: Int, cmdId: Int, data: ByteArray?) {
        val failedSet = ArrayList<QuasaFenNotify>()
        l@ for (n in mNetNotify) {
            try {
                if (n.onPush(taskId, cmdId, data)) break@l
            } catch (ignore: RemoteException) {
                failedSet.add(n)
                NetUtil.warn(NetUtil.logger, "onPush error!taskId=$taskId;cmdId=$cmdId", ignore)
            } catch (ignore: RuntimeException) {
                failedSet.add(n)
                NetUtil.warn(NetUtil.logger, "onPush error!taskId=$taskId;cmdId=$cmdId", ignore)
            }

        }
        mNetNotify.removeAll(failedSet)
    }

    override fun onRecv(taskId: Int, cmdId: Int, cachedSize: Int, packageSize: Int) {
    }

    override fun onResponse(errorType: Int, errorCode: Int, taskId: Int, cmdId: Int, body: ByteBuffer?) {
    }

    /**
     * The wrapper is removed first, so a second end call for the same id returns -1. A non-null
     * userContext must be a TaskProfile, or the cast throws ClassCastException. From it, the
     * method derives timings, byte rates and the current address index, and reports them. It
     * returns 0 after notifying the wrapper, or -2 if that call throws RemoteException.
     */
    override fun onTaskEndLong(taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int): Int {
        val wrapper = mTaskMap.remove(taskId)
        if (wrapper == null) {
            NetUtil.warn(NetUtil.logger, "NSS.onTaskEnd: taskId=$taskId;cmdId=$cmdId, failed with null wrapper")
            return -1
        }

        if (userContext != null) {
            val currentAddr = mNetSource.tcpRouter.curAddr
            var index = -1
            if (currentAddr != null) {
                index = mNetSource.tcpRouter.getAddrIndex(currentAddr)
            }
            userContext as TaskProfile
            val totalCost = userContext.endTaskTime - userContext.startTaskTime
            val transmitCost = userContext.transferProfile.lastReceivePkgTime - userContext.transferProfile.startSendTime
            // The time spent in the task loop, minus the send-to-last-receive span.
            val totalTransmitCost = userContext.transferProfile.loopEndTaskTime - userContext.transferProfile.loopStartTaskTime - transmitCost
            val queueCost = userContext.endQueueTime - userContext.startQueueTime
            // A zero duration is replaced by 1 so the byte-rate division cannot divide by zero.
            // Example: 4000 bytes sent in 0 gives a rate of 4000, and 4000 bytes in 20 gives 200.
            val sendCost = if (userContext.sendEndTime - userContext.sendStartTime == 0L) {
                1
            } else {
                userContext.sendEndTime - userContext.sendStartTime
            }
            val recvCost = if (userContext.receiveEndTime - userContext.receiveStartTime == 0L) {
                1
            } else {
                userContext.receiveEndTime - userContext.receiveStartTime
            }
            NetUtil.error(NetUtil.logger, "LongLink sendCost is $sendCost")
            val sendSize = userContext.transferProfile.sendDataSize / sendCost
            NetUtil.error(NetUtil.logger, "LongLink recvCost is $recvCost")
            val recvSize = userContext.transferProfile.receiveDataSize / recvCost

            //errType -- 网络类型 ， errCode -- 接口类型
            if (isReport(errType, errCode)) {
                RDStatUtils.postEventOpState(null,
                        cmdId,
                        mapRdsErrCode(errCode),
                        errType,
                        errCode,
                        totalCost,
                        transmitCost,
                        queueCost,
                        sendCost,
                        recvCost,
                        userContext.transferProfile.sendDataSize,
                        userContext.transferProfile.receiveDataSize,
                        sendSize,
                        recvSize,
                        totalTransmitCost)
            }

            // The event counts as success only when errCode is 0. It also passes whether the route
            // in use is the first address (index 0) and the total cost as an Int.
            WeakNetworkLogic.onTaskEvent(errCode == 0, index == 0, totalCost.toInt())
            NetUtil.info(NetUtil.logger, "EVENT_NET  current index is $index,totalCost is $totalCost")
        }
        NetUtil.info(NetUtil.logger, "LongLink NSS.onTaskEnd: taskId=$taskId;cmdId=$cmdId, errType=$errType, errCode=$errCode")
        return try {
            wrapper.onTaskEnd(taskId, errType, errCode)
            0
        } catch (e: RemoteException) {
            NetUtil.warn(NetUtil.logger, "LongLink NSS.onTaskEnd failed", e)
            -2
        }
    }

    /**
     * Unlike the long path, nothing is reported here. The method only removes the wrapper and
     * forwards the result, returning -1, 0 or -2 as the long path does.
     */
    override fun onTaskEndShort(taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int): Int {
        val wrapper = mTaskMap.remove(taskId)
        if (wrapper == null) {
            NetUtil.warn(NetUtil.logger, "ShortLink onTaskEnd: taskId=$taskId;cmdId=$cmdId, failed with null wrapper")
            return -1
        }

        return try {
            wrapper.onTaskEnd(taskId, errType, errCode)
            0
        } catch (e: RemoteException) {
            NetUtil.warn(NetUtil.logger, "ShortLink onTaskEnd failed", e)
            -2
        }
    }

    /**
     * Both paths are canonicalised, which resolves ".." and symbolic links, before the prefix
     * check. A name such as "../x", or an absolute path elsewhere, ends outside filesDir and
     * throws IOException. Path.startsWith compares whole path elements, so a sibling "files2" does
     * not match "files".
     */
    private fun resolveInFilesDir(fileName: String): File {
        val base = mContext.filesDir.canonicalFile
        val file = base.resolve(fileName).canonicalFile
        if (!file.toPath().startsWith(base.toPath())) {
            throw IOException("File is outside of the files directory: $fileName")
        }
        return file
    }

    /**
     * Any failure returns an empty string, including a missing file or a name outside filesDir. So
     * an error and an empty file cannot be told apart.
     */
    override fun readFile(fileName: String): String {
        return try {
            resolveInFilesDir(fileName).readText()
        } catch (t: Throwable) {
            ""
        }
    }

    override fun registerNetNotify(notify: QuasaFenNotify) {
        mNetNotify.add(notify)
    }

    /**
     * The same listener object is set again on each registration, which reattaches it after
     * unregisterWeakNetNotify.
     */
    override fun registerWeakNetNotify(notify: ITWeakNetNotify?) {
        if (!mITWeakNetNotify.contains(notify)) {
            mITWeakNetNotify.add(notify)
        }
        WeakNetworkLogic.setWeakNetWorkListener(mWeakListener)
    }

    /**
     * Returns -14 when the task id has no wrapper, 0 once the wrapper's bytes are written, and -2
     * for any Throwable. The map entry is kept in every case.
     */
    override fun req2Buf(taskId: Int, cmdId: Int, userContext: Any?, reqBuffer: OutputStream, tag: String): Int {
        val wrapper = mTaskMap[taskId]
        if (wrapper == null) {
            NetUtil.warn(NetUtil.logger, "$tag NSS.req2Buf: taskId=$taskId;cmdId=$cmdId, failed with null wrapper")
            return -14
        }

        try {
            val byte = wrapper.req2Buf(taskId)
            reqBuffer.write(byte)

            NetUtil.info(NetUtil.logger, "$tag NSS.req2Buf: taskId=$taskId;cmdId=$cmdId, length=" + byte.size)
            return 0
        } catch (t: Throwable) {
            NetUtil.warn(NetUtil.logger, "$tag NSS.req2Buf: taskId=$taskId;cmdId=$cmdId failed")
        }

        return -2
    }

    /**
     * Pending tasks lose their wrappers here. A later end callback for them finds no entry and
     * returns -1. When closeTcp is true, a network-lost change is also signalled to NetCore.
     */
    override fun reset(closeTcp: Boolean) {
        mAuthStatus.set(0)
        mTaskMap.clear()
        mNetCore.clearTasks()
        if (closeTcp) {
            mNetCore.onNetworkChange(false)
        }
    }

    /**
     * Missing Bundle keys take the defaults shown. For example, "cgiPath" defaults to "/op/12"
     * when op is 12, and cmdId keeps the Task's own value when op is -1. A channel type of 1, 2 or
     * 3 is kept, and any other value becomes 2.
     */
    override fun send(taskWrapper: QuasaFenTaskWrapper, taskProp: Bundle): Int {
        val task = Task(2, 0, "", null)
        val selectChannel = NetSource.channelType
        val op = taskProp.getInt("op", -1)
        val cgiPath = taskProp.getString("cgiPath", "/op/$op")
        val serverTimeout = taskProp.getInt("serverTimeout", 0)
        val timeout = taskProp.getLong("timeout", 60000L)
        val priority = taskProp.getInt("priority", 3)
        val retry = taskProp.getInt("retry", 2)
        val sendOnly = taskProp.getBoolean("sendOnly", false)
        val needAuth = taskProp.getBoolean("needAuth", false)
        val networkStatusSensitive = taskProp.getBoolean("networkStatusSensitive", true)
        val limitFlow = taskProp.getBoolean("limitFlow", true)
        val limitFreq = taskProp.getBoolean("limitFreq", true)

        task.channelSelect = when (selectChannel) {
            1 -> {
                1
            }
            2 -> {
                2
            }
            3 -> {
                3
            }
            else -> {
                2
            }

        }

        if (op != -1) {
            task.cmdId = op
        }
        task.cgi = cgiPath
        task.serverProcessCost = serverTimeout
        task.totalTimeout = timeout
        task.priority = priority
        task.retryCount = retry
        task.sendOnly = sendOnly
        task.needAuthed = needAuth
        task.networkStatusSensitive = networkStatusSensitive
        task.limitFlow = limitFlow
        task.limitFrequency = limitFreq

        // The wrapper is stored before the transport checks. A task rejected below stays in
        // mTaskMap and still returns its id.
        mTaskMap[task.taskId] = taskWrapper

        val compentInject = ComponentInject
        val injectTCP = compentInject.injectTCP()
        val injectHTTP = compentInject.injectHTTP()
        // With TCP only, a channel-1 task is not started. With HTTP only, a channel-2 task is not
        // started. Channel 3 passes both checks.
        if (injectTCP && !injectHTTP) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  支持tcp不支持http，但如果是类型为1(Http)，那么不走")
            if (task.channelSelect == 1) {
                return task.taskId
            }
        }

        if (!injectTCP && injectHTTP) {
            NetUtil.info(NetUtil.logger, "EVENT_NET 不支持tcp支持http，但如果是类型为2(Tcp)，那么不走")
            if (task.channelSelect == 2) {
                return task.taskId
            }
        }


        mNetCore.startTask(task)
        // hasTask right after startTask shows whether NetCore accepted the task. The id is
        // returned in both cases.
        if (mNetCore.hasTask(task.taskId)) {
            NetUtil.info(NetUtil.logger, "NSS.send: taskId=${task.taskId};cmdId=${task.cmdId} start task ok!")
        } else {
            NetUtil.warn(NetUtil.logger, "NSS.send: taskId=${task.taskId};cmdId=${task.cmdId} start task fail!")
        }

        return task.taskId
    }

    /**
     * Setting 1 starts the 70 s reset window. Any other value is stored as given.
     */
    override fun setAuthStatus(status: Int) {
        mAuthStatus.set(status)
        authReset(status)
    }

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            NetUtil.warn(NetUtil.logger, "startProxyTestException:", exception)
        }
    }

    /**
     * The launched Job is kept for cancleProxyCheck. With an empty mProxySet, the coroutine ends
     * without notifying anyone. Otherwise it awaits the connection test and then tells all
     * notifiers. The result itself is only logged, and any exception goes to exceptionHandler.
     */
    override fun startProxyTest() {
        mProxyJob = NetContext.launch (exceptionHandler) {
            if (mProxySet.isEmpty()) return@launch
            val result = NetContext.async {
                val proxyResult = ProxyConnResult()
                proxyResult.startConnect(mProxySet)
            }
            val proxyConn = result.await()
            NetUtil.info(NetUtil.logger, "the ProxyList,check result is $proxyConn")
            notifProxySuccess()
        }
    }

    override fun syncRdsConf(bid: String, userId: String, traceId: String) {
        NetUtil.info(NetUtil.logger, "NSS.syncRdsConf bid=$bid userId=$userId traceId=$traceId")
        RDStatUtils.setBizId(bid)
        RDStatUtils.setUserId(userId)
        RDStatUtils.setTraceId(traceId)
    }

    override fun unregisterNetNotify(notify: QuasaFenNotify) {
        mNetNotify.remove(notify)
    }

    /**
     * Clears every weak-network notifier, not only the one passed, and detaches the listener from
     * WeakNetworkLogic.
     */
    override fun unregisterWeakNetNotify(notify: ITWeakNetNotify?) {
        mITWeakNetNotify.clear()
        WeakNetworkLogic.setWeakNetWorkListener(null)
    }

    override fun wakeLock(time: Long) {
        mWakerLock.lock(time)
    }

    /**
     * Failures are swallowed, so the caller gets no sign that the write did not happen.
     */
    override fun writeFile(fileName: String, data: String) {
        try {
            resolveInFilesDir(fileName).writeText(data)
        } catch (t: Throwable) {
        }
    }

    /**
     * Codes not listed map to 1. For example, -7 gives 2, -14 gives 4 and 5 gives 1.
     */
    internal fun mapRdsErrCode(errCode: Int): Int {
        var rdsErrCode = 1
        when (errCode) {
            0 -> rdsErrCode = 0
            -1 -> rdsErrCode = 5
            -2 -> rdsErrCode = 6
            -7 -> rdsErrCode = 2
            -10 -> rdsErrCode = 3
            -14 -> rdsErrCode = 4
        }
        return rdsErrCode
    }

    /**
     * Each event is reported to RDStatUtils before being forwarded. Status events use type 1, with
     * 0 for a first entry and 1 otherwise. Exit events use type 2 with -1. Notifiers that throw
     * are removed after the loop.
     */
    private val mWeakListener = object : IWeakNetWorkListener {
        override fun onWeakNetWorkStatus(isWeak: Boolean, isFirstEnter: Boolean, weakDuration: Long, weakWorkReason: Int) {
            RDStatUtils.postWeakStatusEvent(JSONObject(), 1, if (isFirstEnter) 0 else 1, weakDuration, weakWorkReason)
            val failedSet = ArrayList<ITWeakNetNotify?>()
            mITWeakNetNotify.forEach {
                try {
                    NetUtil.info(NetUtil.logger, "EVENT_NET,onWeakNetWorkStatus callback proxy")
                    it?.onWeakNetState(isWeak, isFirstEnter, weakDuration, weakWorkReason)
                } catch (e: Exception) {
                    failedSet.add(it)
                    NetUtil.warn(NetUtil.logger, "EVENT_NET,monWeakNetWorkStatus error!", e)
                }
            }
            mITWeakNetNotify.removeAll(failedSet)
        }

        override fun onExitWeakNetwork(weakWorkReason: Int, weakWorkDuration: Long) {
            RDStatUtils.postWeakStatusEvent(JSONObject(), 2, -1, weakWorkDuration, weakWorkReason)
            val failedSet = ArrayList<ITWeakNetNotify?>()
            mITWeakNetNotify.forEach {
                try {
                    NetUtil.info(NetUtil.logger, "EVENT_NET,onWeakNetWorkStatus callback proxy")
                    it?.onExitWeakNetwork(weakWorkReason, weakWorkDuration)
                } catch (e: Exception) {
                    failedSet.add(it)
                    NetUtil.error(NetUtil.logger, "EVENT_NET,onWeakNetWorkStatus error!", e)
                }
            }
            mITWeakNetNotify.removeAll(failedSet)
        }

    }

}
