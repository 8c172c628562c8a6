/*
 * Forwards configuration, task sends and cancellations to a remote network service bound over
 * Android IPC, and routes that service's callbacks back to listeners registered in this process.
 * Settings given while no service is held are kept in fields and replayed in onServiceConnected,
 * so setters may be called before the binding exists; most of them also start a bind in that case.
 * Outgoing tasks go into a bounded deque that Worker threads, started by init, drain one at a time
 * into the service. Three broadcast receivers, registered on connect and unregistered on
 * disconnect, feed the DNS, HC address and proxy size getters. init must run before any method
 * that reads appContext, packageName or serviceIntent, since those are lateinit.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import com.dorvinia.myip.MyIpUtils.innerReportMyip
import com.dorvinia.socket.network.util.RDStatUtils.postBroadcastExceptionEvent
import com.dorvinia.socket.network.util.RDStatUtils.postEventSvcState
import com.dorvinia.cylavik.quasafen2.QuasaFenNotify
import com.dorvinia.cylavik.quasafen2.QuasaFenService
import com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper
import com.dorvinia.cylavik.quasafen2.service.QuasaFenSvcNative
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen.util.NetStatusUtil
import com.dorvinia.cylavik.quasafen2.utils.NetUtil.logger
import com.dorvinia.cylavik.quasafen2.utils.NetUtil.now
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import java.net.InetAddress
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * A single process-wide instance that also serves as the ServiceConnection passed to bindService,
 * so bind and unbind calls all refer to this same object.
 */
object QuasaFenSvcProxy : ServiceConnection {
    /**
     * Null means setForeground was never called; the connect replay then keeps the foreground
     * value of true it sends first, and isForeground() reports false.
     */
    private var isForeground: Boolean? = null
    private lateinit var appContext: Context
    private lateinit var packageName: String
    private lateinit var className: String
    private lateinit var serviceIntent: Intent
    private var netTypes: String? = null
    private var appConfig: String? = null
    private var authStatus: Int? = null
    private var serverConfig: String? = null
    private var netActive: Boolean? = null
    /**
     * Set when dnsExpired runs with no service, so the expiry is sent on the next connect; it is
     * cleared only when a direct service.dnsExpired call succeeds.
     */
    private var dnsExpiredFlag = false
    private var defaultPushHandler: IPushHandler? = null
    private var authHandler: IAuthHandler? = null
    private var proxyConnectFinishListener: IProxyConnectFinish? = null
    private var netStateListener: INetStateListener? = null
    private var bindStartTime: Long = 0
    private var certificateHandler: ICertificateHandler? = null
    /**
     * Holds the connected service, or null while unbound or after connection setup threw; each
     * method reads it once and works with that snapshot.
     */
    private val serviceRef = AtomicReference<QuasaFenService?>()
    /**
     * Capacity 32: send waits up to one second for room, and the worker polls from the head.
     */
    private val taskQueue = LinkedBlockingDeque<QuasaFenTaskWrapper>(32)
    /**
     * cgiPath to cmdId entries that override a task's own cmdId in sendNextTask; reset clears it.
     */
    private val cmdIdMap = ConcurrentHashMap<String, Int>()
    /**
     * Handlers keyed by cmdId; onPush falls back to defaultPushHandler when a cmdId has no entry.
     */
    private val pushHandlerMap = ConcurrentHashMap<Int, IPushHandler>()
    private var bizId = ""
    private var userId = ""
    private var traceId = ""
    private val hcAddressReceiver: BroadCaseEvent.HCAddressReceiver = BroadCaseEvent.HCAddressReceiver()
    private val proxySizeReceiver: BroadCaseEvent.ProxySizeReceiver = BroadCaseEvent.ProxySizeReceiver()
    private val dnsResolveReceiver = BroadCaseEvent.DNSResolveReceiver()

    /**
     * Callback object handed to the service in onServiceConnected; its methods forward to
     * whichever listener fields are set at call time and do nothing for a null listener.
     */
    private val netNotify: QuasaFenNotify.Stub = object : QuasaFenNotify.Stub() {
        @Throws(RemoteException::class)
        override fun doAuth(refresh: Boolean) {
            authHandler?.doAuth(refresh)
        }

        @Throws(RemoteException::class)
        override fun onNetState(state: Int, msg: String) {
            netStateListener?.onNetState(state, msg)
        }

        @Throws(RemoteException::class)
        override fun onPush(taskId: Int, cmdId: Int, buffer: ByteArray): Boolean {
            // Lookup order is the specific handler first, then the default: a push with cmdId 7
            // and no map entry goes to defaultPushHandler, and with neither set it returns false.
            var handler = pushHandlerMap[cmdId]
            if (handler == null) {
                handler = defaultPushHandler
            }
            return if (handler != null) {
                logger.info("processing push message, cmdId ={}", cmdId)
                handler.process(PushMessage(taskId, cmdId, buffer))
                true
            } else {
                logger.info("no push message listener set for cmdId = {}, just ignored", cmdId)
                false
            }
        }

        @Throws(RemoteException::class)
        override fun proxyConnectFinish() {
            proxyConnectFinishListener?.proxyConnectFinish()
        }
    }

    /**
     * setAuthStatus has already stored the status, so when no service is held this only starts a
     * bind and the value is replayed on connect.
     */
    private fun applyAuthStatus(status: Int): QuasaFenSvcProxy {
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.setAuthStatus(status)
        } catch (e: RemoteException) {
            logger.warn("setAuthStatus failed", e)
        }
        return this
    }

    /**
     * Returns false only when no service is held, which makes the Worker sleep; an empty queue
     * still returns true because the poll itself has already waited up to 100 ms.
     */
    @Throws(InterruptedException::class)
    private fun sendNextTask(): Boolean {
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return false
        }
        val wrapper = taskQueue.pollFirst(100, TimeUnit.MILLISECONDS)
        if (wrapper != null) {
            try {
                logger.info("sending task = {}", wrapper)

                // 若全局cmdId Map中有当前cgiPath对应的cmdId，则覆盖wrapper中记录的cmdId。
                val cgiPath = wrapper!!.properties.getString("cgiPath")
                // A null cgiPath skips the lookup, because ConcurrentHashMap does not accept null
                // keys.
                val cmdId = if (cgiPath != null) cmdIdMap[cgiPath] else null
                if (cmdId != null) {
                    wrapper.properties.putInt("cmdId", cmdId)
                    logger.info("overwrite cmdId with global cmdId Map: {} -> {}", cgiPath, cmdId)
                }
                // The id returned by the service is stored in the properties so cancelTask can
                // later pass it to service.cancel.
                val taskId = service.send(wrapper, wrapper.properties)
                wrapper.properties.putInt("taskId", taskId)
            } catch (e: Exception) {
                logger.warn("send task to remote fail!", e)
                // A failed task goes back to the head so it is retried before newer ones; putFirst
                // blocks if the deque filled up in the meantime.
                taskQueue.putFirst(wrapper)
            }
        }
        return true
    }

    /**
     * The flag is stored before the service check so a later connect replays it; start and stop
     * both go through here.
     */
    internal fun activateNet(active: Boolean): QuasaFenSvcProxy {
        logger.info("Try to activateNet={}", active)
        netActive = active
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.activateNet(active)
        } catch (e: RemoteException) {
            logger.warn("activateNet failed", e)
        }
        return this
    }

    /**
     * A null wrapper is ignored.
     */
    fun cancel(taskWrapper: QuasaFenTaskWrapper?) {
        if (taskWrapper == null) {
            return
        }
        cancelTask(taskWrapper)
    }

    /**
     * Unlike the setters, this does nothing when no service is held and starts no bind;
     * cleanProxyCache and startProxyConnect follow the same pattern.
     */
    fun cancleProxyCheck() {
        val service = serviceRef.get()
        if (service != null) {
            try {
                service.cancleProxyCheck()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun cleanProxyCache() {
        val service = serviceRef.get()
        if (service != null) {
            try {
                service.cleanProxyCache()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * With no service the flag is set after the bind request, and the expiry is then sent once the
     * connection is made.
     */
    fun dnsExpired(): QuasaFenSvcProxy {
        logger.info("Try to dnsExpired")
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            dnsExpiredFlag = true
            return this
        }
        try {
            service.dnsExpired()
            dnsExpiredFlag = false
        } catch (e: RemoteException) {
            logger.warn("dnsExpired failed", e)
        }
        return this
    }

    /**
     * Stored first so onServiceConnected can resend it after a reconnect.
     */
    fun enableNetTypes(netTypes: String?): QuasaFenSvcProxy {
        logger.info("Try to enableNetTypes={}", netTypes)
        this.netTypes = netTypes
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.enableNetTypes(netTypes)
        } catch (e: RemoteException) {
            logger.warn("enableNetTypes failed", e)
        }
        return this
    }

    fun getCertificateHandler(): ICertificateHandler? {
        return certificateHandler
    }

    //获取httpdns返回的ip列表
    val dNSResolveMap: MutableMap<String, Array<InetAddress>>
        get() = dnsResolveReceiver.mHttpAppdnsMap

    // 获取httpdns map的大小
    fun getDNSResolveMapSize(): Int? {
        return dnsResolveReceiver.mHttpAppdnsMap.size
    }

    val hCAddressList: HashMap<ProxyConnectKey, ProxyConnectResult>
        get() = hcAddressReceiver.hcList

    //获取HC列表的大小
    fun getHCAddressSize(): Int? {
        return hcAddressReceiver.hcList.size
    }

    //获取代理的数量
    val proxyListSize: Int?
        get() = proxySizeReceiver.proxySize

    /**
     * packageName defaults to the caller's own package, and the intent targets the
     * QuasaFenSvcNative class there. Each call starts a further Worker thread.
     */
    fun init(context: Context, packageName: String?) {
        appContext = context.applicationContext
        this.packageName = packageName ?: context.packageName
        className = QuasaFenSvcNative::class.java.name
        serviceIntent = Intent().setClassName(this.packageName, className)
        Worker().start() // start send task worker thread.
    }

    fun isForeground(): Boolean {
        return isForeground ?: false
    }

    /**
     * The elapsed time is measured from the latest bindService call. Receivers are registered
     * before the binder is converted, so they stay registered even if the setup below throws.
     */
    override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
        logger.info("remote quasafen service connected")
        val ago = now() - bindStartTime
        postEventSvcState(true, ago)
        NetContext.launch { innerReportMyip(true, false) }

        registerAppReceiver(hcAddressReceiver, "HCADDRESS")
        registerAppReceiver(proxySizeReceiver, "proxysize")
        registerAppReceiver(dnsResolveReceiver, "DNSRESOLVE")
        logger.info("the ProxyList ,register broadcast success")

        try {
            val service: QuasaFenService = QuasaFenService.Stub.asInterface(binder)
            serviceRef.set(service)
            service.registerNetNotify(netNotify)
            // Foreground is sent as true first; the stored isForeground, if any, overrides it a
            // few lines below.
            service.onForeground(true) // default to foreground
            if (appConfig != null) {
                service.setAppConfig(appConfig)
            }
            if (serverConfig != null) {
                service.updateNetConf(serverConfig)
            }
            if (netTypes != null) {
                service.enableNetTypes(netTypes)
            }
            if (authStatus != null) {
                service.setAuthStatus(authStatus!!)
            }
            if (isForeground != null) {
                service.onForeground(isForeground!!)
            }
            if (netActive != null) {
                service.activateNet(netActive!!)
            }
            // The flag is not cleared here, so a later reconnect sends the expiry again until a
            // direct dnsExpired call succeeds.
            if (dnsExpiredFlag) {
                service.dnsExpired()
            }
            // Always sent, even when the ids are still empty strings.
            service.syncRdsConf(bizId, userId, traceId)
        } catch (e: Exception) {
            // Dropping the reference makes the next setter or worker pass bind again.
            serviceRef.set(null)
        }
    }

    /**
     * All three unregister calls share one try, so if the first throws, the remaining receivers
     * stay registered.
     */
    override fun onServiceDisconnected(componentName: ComponentName) {
        val ago = now() - bindStartTime
        try {
            val service = serviceRef.get()
            if (service != null) {
                service.unregisterNetNotify(netNotify)
            }
        } catch (e: RemoteException) {
            logger.warn("unregisterNetNotify failed", e)
        }
        try {
            ApplicationContext.getContext().unregisterReceiver(hcAddressReceiver)
            ApplicationContext.getContext().unregisterReceiver(dnsResolveReceiver)
            ApplicationContext.getContext().unregisterReceiver(proxySizeReceiver)
        } catch (e: IllegalArgumentException) {
            logger.info("unregisterReceiver occur IllegalArgumentException")
            postBroadcastExceptionEvent(JSONObject(), e.message)
        } catch (e: Exception) {
            logger.info("unregisterReceiver occur Exception,exception is {}", e.message)
            postBroadcastExceptionEvent(JSONObject(), e.message)
        }
        // Cleared after unregistering so that setters and the worker rebind on their next call.
        serviceRef.set(null)
        postEventSvcState(false, ago)
        logger.info("remote quasafen service disconnected")
    }

    /**
     * The local queue and cmdIdMap are cleared even when no service is held; tasks dropped from
     * the queue get no onTaskEnd call. JvmOverloads also generates a no-argument reset() for Java
     * callers.
     */
    @JvmOverloads
    fun reset(closeTcp: Boolean = false): QuasaFenSvcProxy {
        logger.info("Try to reset")
        taskQueue.clear()
        cmdIdMap.clear()
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.reset(closeTcp)
        } catch (e: RemoteException) {
            logger.warn("reset failed", e)
        }
        return this
    }

    /**
     * Returning true only means the task was queued. The end codes differ by cause: -6 when there
     * is no network connection, -3 when the queue stayed full for the whole second.
     */
    @Throws(Exception::class)
    fun send(taskWrapper: QuasaFenTaskWrapper): Boolean {
        if (!NetStatusUtil.isConnected(appContext)) {
            logger.error("send failed, the network is unavailable.")
            taskWrapper.onTaskEnd(-1, 2, -6)
            return false
        }

        // send to IPC Loop queue
        return if (taskQueue.offerLast(taskWrapper, 1000, TimeUnit.MILLISECONDS)) {
            true
        } else {
            // IPC-loop is busy. so return error.
            taskWrapper.onTaskEnd(-1, 2, -3)
            false
        }
    }

    /**
     * Stored for replay; with no service the value reaches it only through onServiceConnected.
     */
    fun setAppConfig(appConfig: String?): QuasaFenSvcProxy {
        logger.info("Try to setAppConfig")
        this.appConfig = appConfig
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.setAppConfig(appConfig)
        } catch (e: RemoteException) {
            logger.warn("setAppConfig failed", e)
        }
        return this
    }

    fun setAuthHandler(listener: IAuthHandler?): QuasaFenSvcProxy {
        authHandler = listener
        return this
    }

    /**
     * The status is kept in authStatus so a reconnect sends it again.
     */
    fun setAuthStatus(status: Int): QuasaFenSvcProxy {
        logger.info("Try to setAuthStatus={}", status)
        authStatus = status
        return applyAuthStatus(status)
    }

    /**
     * setBizId, setUserId and setTraceId store their value and send all three ids together, so any
     * call pushes the current values of the other two as well.
     */
    fun setBizId(bid: String): QuasaFenSvcProxy {
        bizId = bid
        return syncRdsConf(bid, userId, traceId)
    }

    fun setCertificateHandler(handler: ICertificateHandler): QuasaFenSvcProxy {
        this.certificateHandler = handler
        return this@QuasaFenSvcProxy
    }

    /**
     * The stored value overrides the default of true that onServiceConnected sends first.
     */
    fun setForeground(isForeground: Boolean): QuasaFenSvcProxy {
        this.isForeground = isForeground
        logger.info("Try to setForeground={}", isForeground)
        try {
            val service = serviceRef.get()
            if (service == null) {
                bindService()
                return this
            }
            service.onForeground(isForeground)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return this
    }

    fun setNetStateListener(stateListener: INetStateListener?): QuasaFenSvcProxy {
        this.netStateListener = stateListener
        return this
    }

    fun setProxyConnectFinish(listener: IProxyConnectFinish?): QuasaFenSvcProxy {
        proxyConnectFinishListener = listener
        return this
    }

    /**
     * cmdId < 0: for default processing push message
     *
     * otherwise: for push message only matching cmdId; a null handler removes it
     */
    fun setPushHandler(cmdId: Int, handler: IPushHandler?): QuasaFenSvcProxy {
        // A negative cmdId sets or, with null, clears the default handler; other ids are added or
        // removed in the map.
        if (cmdId < 0) {
            defaultPushHandler = handler
        } else if (handler == null) {
            pushHandlerMap.remove(cmdId)
        } else {
            pushHandlerMap[cmdId] = handler
        }
        return this
    }

    fun setServerConfig(serverConfig: String?): QuasaFenSvcProxy {
        logger.info("Try to serverConfig")
        this.serverConfig = serverConfig
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.updateNetConf(serverConfig)
        } catch (e: RemoteException) {
            logger.warn("updateNetConf failed", e)
        }
        return this
    }

    fun setTraceId(traceId: String): QuasaFenSvcProxy {
        this.traceId = traceId
        return syncRdsConf(bizId, userId, traceId)
    }

    fun setUserId(userId: String): QuasaFenSvcProxy {
        this.userId = userId
        return syncRdsConf(bizId, this.userId, traceId)
    }

    fun start(): QuasaFenSvcProxy {
        return activateNet(true)
    }

    fun startProxyConnect() {
        val service = serviceRef.get()
        if (service != null) {
            try {
                service.startProxyTest()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun stop(): QuasaFenSvcProxy {
        return activateNet(false)
    }

    fun syncRdsConf(bid: String, userId: String, traceId: String): QuasaFenSvcProxy {
        val service = serviceRef.get()
        if (service == null) {
            bindService()
            return this
        }
        try {
            service.syncRdsConf(bid, userId, traceId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * Android's unbindService throws IllegalArgumentException when this connection is not
     * currently bound.
     */
    fun unBindQuasaFenSvc() {
        appContext.unbindService(this)
        appContext.stopService(serviceIntent)
    }

    /**
     * A task still in the local queue has not reached the service, so it is removed and ended
     * here. Otherwise the stored taskId is sent to the service, and nothing happens when no
     * service is held.
     */
    private fun cancelTask(wrapper: QuasaFenTaskWrapper) {
        if (taskQueue.remove(wrapper)) {
            try {
                // still queued locally, end it here.
                wrapper.onTaskEnd(-1, -1, -1)
            } catch (e: RemoteException) {
                logger.warn("cancel quasafen task wrapper in client, should not catch RemoteException", e)
            }
        } else {
            try {
                val service = serviceRef.get()
                if (service != null) {
                    val taskId = wrapper.properties.getInt("taskId")
                    service.cancel(taskId)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
                logger.warn("cancel quasafen task wrapper in remote service failed, I'll make quasafen TaskWrapper.onTaskEnd")
            }
        }
    }

    /**
     * On API 33 and later RECEIVER_NOT_EXPORTED is required for context-registered receivers and
     * stops broadcasts from other apps from reaching them.
     */
    private fun registerAppReceiver(receiver: BroadcastReceiver, action: String) {
        val context = ApplicationContext.getContext()
        val filter = IntentFilter(action)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. bindStartTime is reset on each
     * call, so the connect latency counts from the latest attempt.
     */
    private fun bindService() {
        bindStartTime = now()
        if (!appContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE)) {
            logger.warn("remote quasafen service bind failed")
        }
    }

    /**
     * Three nested loops keep the thread alive: an InterruptedException from the poll or the sleep
     * restarts the inner loop, and a RuntimeException is logged before sending resumes, so run
     * never returns.
     */
    private class Worker : Thread() {
        override fun run() {
            while (true) {
                try {
                    while (true) {
                        try {
                            while (true) {
                                // send task loop, IPC queue, limit to 32.
                                if (!sendNextTask()) {
                                    // While unbound, sendNextTask requests a bind on every pass,
                                    // so a bind is requested about every 100 ms until the
                                    // connection arrives.
                                    sleep(100)
                                }
                            }
                        } catch (ignore: InterruptedException) {
                            // keep looping
                        }
                    }
                } catch (e: RuntimeException) {
                    logger.error("fatal error!", e)
                }
            }
        }
    }

}
