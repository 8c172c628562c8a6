/*
 * Forwards calls from the app process to a remote QuasaFenService reached through an Android bound
 * service, and passes its callbacks back to app-side listeners. Configuration setters record their
 * value in a field before trying the binder, so onServiceConnected can replay it once the service
 * is up. Outgoing tasks take a separate route: send puts them on a bounded deque, and a Worker
 * thread started by init takes them off one at a time for the remote send. init must run first,
 * because binding reads mContext and mIntent, which it sets. While connected, three broadcast
 * receivers collect proxy-check data that the getters near the end return.
 */
package com.dorvinia.cylavik.quasafen.remote

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.BroadcastReceiver
import android.os.Build
import android.os.IBinder
import android.os.RemoteException

import com.dorvinia.cylavik.base.QuasaFenNotify
import com.dorvinia.cylavik.base.QuasaFenService
import com.dorvinia.cylavik.base.QuasaFenTaskWrapper
import com.dorvinia.cylavik.base.ITWeakNetNotify
import com.dorvinia.cylavik.quasafen.proxycheck.BroadCaseEvent
import com.dorvinia.cylavik.quasafen.proxycheck.ProxyConnectKey
import com.dorvinia.cylavik.quasafen.proxycheck.ProxyConnectResult
import com.dorvinia.cylavik.quasafen.service.QuasaFenSvcNative
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.cylavik.quasafen.util.NetStatusUtil
import com.dorvinia.cylavik.weaknetwork.listener.IWeakNetWorkListener
import com.dorvinia.myip.MyIpUtils
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.RDStatUtils

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Client-side proxy for the remote QuasaFenService. Calls made while unbound store their value and
 * start a bind, and onServiceConnected replays the stored values. Most setters return this so
 * calls can be chained.
 */
object QuasaFenSvcProxy : ServiceConnection {
    /**
     * Holds the connected binder interface, or null while unbound; each method reads it once into
     * a local, and only the connect and disconnect callbacks set it.
     */
    private val mService = AtomicReference<QuasaFenService>()
    /**
     * Bounded to 64 entries: send uses offerLast, which returns false instead of blocking when the
     * deque is full.
     */
    private val mTaskQueue = LinkedBlockingDeque<QuasaFenTaskWrapper>(64)
    /**
     * Maps a task's cgiPath to an op value that replaces the task's own op just before sending;
     * reset clears it.
     */
    private val mPath2IdMap: MutableMap<String, Int> = ConcurrentHashMap()
    /**
     * Push handlers keyed by cmdId; onPush falls back to mDefaultPushHandler when no entry
     * matches.
     */
    private val mPushHandlerMap = ConcurrentHashMap<Int, IPushHandler>()
    /**
     * Null means never set, and onServiceConnected replays only non-null values, so an unset flag
     * is never pushed to the service.
     */
    private var mEnableNet: Boolean? = null
    private var mForeground: Boolean? = null
    private var mCloudConfig: String? = null
    private var mContext: Context? = null
    private lateinit var mPackageName: String
    private lateinit var mClassName: String
    private var mStateListener: INetStateListener? = null
    private var mDefaultPushHandler: IPushHandler? = null
    private var mWorker: Worker? = null
    private var mAuthHandler: IAuthHandler? = null
    private var mCertificateHandler: ICertificateHandler? = null
    private lateinit var mIntent: Intent
    /**
     * Last status given to setAuthStatus; null until then, so connect sends nothing.
     */
    private var mAuthStatus: Int? = null
    private var mProxyConnectFinish: IProxyConnectFinish? = null
    /**
     * Set each time a bind starts; the connect and disconnect stat events report the time elapsed
     * since it.
     */
    private var mStartServerTime = 0L
    /**
     * Empty until a setter runs; the three ids are always sent to the service together, on each
     * change and on connect.
     */
    private var mBizId = ""
    private var mUserId = ""
    private var mTraceId = ""
    private val mHCAddressReceiver = BroadCaseEvent.HCAddressReceiver()
    private val mDNSReceiver = BroadCaseEvent.DNSResolveReceiver()
    private val mProxySizeReceiver = BroadCaseEvent.ProxySizeReceiver()
    /**
     * Set when dnsExpired is called while unbound so the next connect delivers it once; cleared
     * only after a successful remote call.
     */
    private var mDnsExpired = false
    private var mWeakNetWorkListener: IWeakNetWorkListener? = null

    /**
     * Callbacks arrive on a binder thread, and each one is posted to the main handler so the
     * weak-network listener runs on the main thread.
     */
    private val mITWeakNetNotify =object : ITWeakNetNotify.Stub(){

        override fun onWeakNetState(isWeak: Boolean, isFirstEnter: Boolean, weakDuration: Long ,weakWorkResonInt : Int ) {
            ApplicationUtils.mainHandler.post {
                mWeakNetWorkListener?.onWeakNetWorkStatus(isWeak, isFirstEnter, weakDuration, weakWorkResonInt)
            }
        }

        override fun onExitWeakNetwork(weakWorkReason: Int, weakWorkDuration: Long) {
            ApplicationUtils.mainHandler.post {
                mWeakNetWorkListener?.onExitWeakNetwork(weakWorkReason, weakWorkDuration)
            }
        }
    }

    /**
     * Unlike the weak-network callbacks, these call their listeners directly on the binder thread.
     */
    private val mNetNotify =object : QuasaFenNotify.Stub(){
        override fun onNetState(state: Int, msg: String) {
            mStateListener?.onNetState(state, msg)
        }

        override fun onPush(taskId: Int, cmdId: Int, buffer: ByteArray): Boolean {
            // Example: with a handler registered for cmdId 7 and a default set, a push for 7 goes
            // to that handler and a push for 9 to the default; with no default the push for 9
            // returns false.
            val handler: IPushHandler? =  mPushHandlerMap.get(cmdId) ?: mDefaultPushHandler
            if (handler != null) {
                NetUtil.info("processing push message, cmdId =" + cmdId)
                handler.process(PushMessage(taskId, cmdId, buffer))
                return true
            } else {
                NetUtil.info("no push message listener set for cmdId = " + cmdId + ", just ignored")
                return false
            }
        }

        override fun doAuth(gateway: Boolean) {
            mAuthHandler?.doAuth(gateway)
        }

        override fun proxyConnectFinish() {
            mProxyConnectFinish?.let { listener ->
                listener.proxyConnectFinish()
            }
        }
    }

    /**
     * packageName null falls back to the context's own package, and the intent targets the
     * QuasaFenSvcNative class in that package. Each call starts another Worker thread.
     */
    fun init(context: Context, packageName: String?) {
        mContext = context
        mPackageName = if (packageName != null) packageName else context.packageName
        mClassName = QuasaFenSvcNative::class.java.name
        mIntent = Intent().setClassName(mPackageName, mClassName)

        var worker = Worker()
        worker.start()
        mWorker = worker
    }

    /**
     * Restarts the timing clock on every call. A failed bind or an exception is only logged, so
     * callers return as if the bind were pending, and every call made while unbound asks
     * bindService again.
     */
    private fun bindQuasaFenSvc() {
        mStartServerTime = NetUtil.now()
        try {
            mContext?.let { context ->
                if (!context.bindService(mIntent, QuasaFenSvcProxy, Context.BIND_AUTO_CREATE)) {
                    NetUtil.warn("remote quasafen service bind failed")
                }

            }

        } catch (e: Exception) {
            NetUtil.error("Exception:" + e.message)
        }
    }

    /**
     * Unbinds and stops the service; mService keeps its value here and is cleared only in
     * onServiceDisconnected.
     */
    fun unBindQuasaFenSvc() {
        mContext?.unbindService(this)
        mContext?.stopService(mIntent)
    }

    /**
     * Receivers are registered first, then the binder is stored so the Worker can begin sending,
     * then cloud config, callback registration and the recorded states follow.
     */
    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        NetUtil.info("remote quasafen service connected")
        RDStatUtils.postEventSvcState(true, NetUtil.now() - mStartServerTime)
        //上报myip
        NetContext.launch {
            MyIpUtils.innerReportMyip(true, false)
        }

        registerAppReceiver(mHCAddressReceiver, IntentFilter("QUASAFEN_HCADDRESS"))
        registerAppReceiver(mProxySizeReceiver, IntentFilter("QUASAFEN_PROXYSIZE"))
        registerAppReceiver(mDNSReceiver, IntentFilter("QUASAFEN_DNSRESOLVE"))
        NetUtil.info("the ProxyList ,register broadcast success")
        try {
            val itService = QuasaFenService.Stub.asInterface(binder)
            mService.set(itService)
            itService.syncCloudConfig(mCloudConfig)
            itService.registerNetNotify(mNetNotify)
            itService.registerWeakNetNotify(mITWeakNetNotify)
            // Foreground is first reported as true, then the stored value overrides it when one
            // exists; after setForeground(false) the service sees true followed by false.
            itService.onForeground(true)

            mAuthStatus?.let { itService.setAuthStatus(it) }
            mForeground?.let { itService.onForeground(it) }
            mEnableNet?.let{ itService.activateNet(it) }
            if (mDnsExpired) {
                itService.dnsExpired()
            }
            itService.syncRdsConf(mBizId, mUserId, mTraceId)

        } catch (e: Exception) {
            // Any failure during the replay leaves the proxy unbound, so the next call binds
            // again.
            mService.set(null)
        }
    }

    private fun registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        // From API 33 a receiver must declare an export flag; these are registered not exported,
        // so other apps cannot send to them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApplicationUtils.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ApplicationUtils.context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Undoes onServiceConnected: callbacks are unregistered, then receivers. unregisterReceiver
     * throws IllegalArgumentException for a receiver that is not registered, and that is reported
     * as a stat event instead of propagating.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        var interval:Long = NetUtil.now() - mStartServerTime
        try {
            val svc = mService.get()
            svc?.unregisterNetNotify(mNetNotify)
            svc?.unregisterWeakNetNotify(mITWeakNetNotify)
        } catch (e: RemoteException) {
            NetUtil.warn("unregisterNetNotify failed", e)
        }

        try {
            ApplicationUtils.context.unregisterReceiver(mHCAddressReceiver)
            ApplicationUtils.context.unregisterReceiver(mDNSReceiver)
            ApplicationUtils.context.unregisterReceiver(mProxySizeReceiver)
        } catch (e: IllegalArgumentException) {
            NetUtil.info("unregisterReceiver occur IllegalArgumentException")
            RDStatUtils.postBroadcastExceptionEvent(JSONObject(),  e.message)
        } catch (e: Exception) {
            NetUtil.info("unregisterReceiver occur Exception,exception is " + e.message)
            RDStatUtils.postBroadcastExceptionEvent(JSONObject(),  e.message)
        }

        // Clearing the binder makes the next setter or Worker pass request a new bind.
        mService.set(null)
        RDStatUtils.postEventSvcState(false, interval)
        NetUtil.info("remote quasafen service disconnected")
    }

    /**
     * start and stop reach the service only through this method; the flag is stored first so
     * connect replays the latest value.
     */
    internal fun activateNet(enable: Boolean): QuasaFenSvcProxy {

        NetUtil.info("Try to activateNet=" + enable)
        mEnableNet = enable
        val svc = mService.get()
        if (svc == null) {
            bindQuasaFenSvc()
            return this
        }

        try {
            if (svc != null) svc.activateNet(enable)
        } catch (e: RemoteException) {
            NetUtil.warn("activateNet failed", e)
        }

        return this
    }

    /**
     * Returning true means only that the task was queued; the Worker sends it later. With a
     * context set and no network, the task ends at once with codes -1, 2, -6; with 64 tasks
     * already queued it ends with -1, 2, -3.
     */
    fun send(itwrap: QuasaFenTaskWrapper): Boolean {
        mContext?.let { context ->
            if (!NetStatusUtil.isConnected(context)) {
                NetUtil.error("send failed, the network is unavailable.")
                itwrap.onTaskEnd(-1, 2, -6)
                return false
            }
        }

        NetUtil.info("mTaskQueue.size=" + mTaskQueue.size + "," + " op=" + itwrap.properties?.getInt("op", 0))
        if (mTaskQueue.offerLast(itwrap)) {
            return true
        }
        itwrap.onTaskEnd(-1, 2, -3)
        return false
    }

    /**
     * Stores the status before calling out, so a later connect replays the most recent value.
     */
    fun setAuthStatus(status: Int): QuasaFenSvcProxy {
        NetUtil.info("Try to setAuthStatus=$status")
        mAuthStatus = status
        return doSetAuth(status)
    }
    private fun doSetAuth(status: Int): QuasaFenSvcProxy {
        val svc = mService.get()
        if (svc == null) {
            bindQuasaFenSvc()
            return this
        }

        try {
            if (svc != null) svc.setAuthStatus(status)
        } catch (e: RemoteException) {
            NetUtil.warn("setAuthStatus failed", e)
        }

        return this
    }

    /**
     * Only the unbound path sets the flag; after a RemoteException the flag keeps its earlier
     * value.
     */
    fun dnsExpired(): QuasaFenSvcProxy {
        NetUtil.info("Try to dnsExpired")
        val svc = mService.get()
        if (svc == null) {
            bindQuasaFenSvc()
            mDnsExpired = true
            return this
        }

        try {
            if (svc != null) svc.dnsExpired()
            mDnsExpired = false
        } catch (e: RemoteException) {
            NetUtil.warn("dnsExpired failed", e)
        }

        return this
    }

    /**
     * The stat event is posted on every call, bound or not, and a RemoteException is ignored
     * without logging.
     */
    fun setForeground(foreground: Boolean):QuasaFenSvcProxy {
        mForeground = foreground
        RDStatUtils.postEventNetForeground(JSONObject(), foreground)
        NetUtil.info("Try to setForeground=$foreground")
        val svc: QuasaFenService?
        try {
            svc = mService.get()
            if (svc == null) {
                bindQuasaFenSvc()
                return this
            }
            svc.onForeground(foreground)

        } catch (e: RemoteException) {

        }

        return this
    }

    fun setNetStateListener(listener: INetStateListener?):QuasaFenSvcProxy {
        mStateListener = listener
        return this
    }

    /**
     * A negative cmdId sets the default handler, even when the handler is null. Example:
     * setPushHandler(-1, h) makes h the default, and setPushHandler(5, null) removes the entry for
     * 5.
     */
    fun setPushHandler(cmdId: Int, handler: IPushHandler?):QuasaFenSvcProxy {
        if (cmdId < 0) {
            mDefaultPushHandler = handler
        } else {
            if (null == handler) {
                mPushHandlerMap.remove(cmdId)
            } else {
                mPushHandlerMap[cmdId] = handler
            }
        }
        return this
    }

    fun setAuthHandler(authHandler: IAuthHandler?):QuasaFenSvcProxy {
        mAuthHandler = authHandler
        return this
    }

    /**
     * JvmOverloads gives Java callers a no-argument reset(). Queued tasks are dropped without
     * onTaskEnd being called, then the service is reset, or a bind is only requested when unbound.
     */
    @JvmOverloads
    fun reset(rebuild: Boolean= false): QuasaFenSvcProxy{
        NetUtil.info("Try to reset")
        mTaskQueue.clear()
        mPath2IdMap.clear()

        val svc = mService.get()
        if (svc == null) {
            bindQuasaFenSvc()
            return this
        }

        try {
            if (svc != null) svc.reset(rebuild)
        } catch (e: RemoteException) {
            NetUtil.warn("reset failed", e)
        }

        return this
    }

    fun start(): QuasaFenSvcProxy{
        return activateNet(true)
    }

    fun stop():QuasaFenSvcProxy {
        return activateNet(false)
    }

    /**
     * Unlike the other setters, this stores the config only while unbound and lets a
     * RemoteException reach the caller. A json passed while bound is not stored, so a later
     * reconnect replays the last value stored while unbound.
     */
    @Throws(RemoteException::class)
    fun syncCloudConfig(json: String?) {
        val svc = mService.get()
        if (svc == null) {
            NetUtil.info("push进程还没起来，先存储云配数据 json=$json")
            mCloudConfig = json
            bindQuasaFenSvc()
        } else {
            svc.syncCloudConfig(json)
        }
    }

    fun setCertificateHandler(certificateHandler: ICertificateHandler?):QuasaFenSvcProxy {
        mCertificateHandler = certificateHandler
        return this
    }

    fun getCertificateHandler(): ICertificateHandler? {
        return mCertificateHandler
    }


    /**
     * A value that was never set reads as false.
     */
    fun isForeground(): Boolean {
        mForeground?.let {
            return it
        }
        return false
    }


    /**
     * 取出一个排队的任务发给远程服务；服务未连接时返回 false
     */
    private fun continueProcessTaskWrappers(): Boolean {
        // Returning false makes the Worker sleep 100 ms before the next pass, and each pass made
        // while unbound requests another bind.
        val svc = mService.get()
        if (svc == null) {
            bindQuasaFenSvc()
            return false
        }

        // Waits up to 100 ms for a task so the loop does not spin; the method still returns true
        // when none arrives, and the Worker loops straight back.
        val wrap = mTaskQueue.pollFirst(100, TimeUnit.MILLISECONDS)
        if (wrap != null) {
            try {
                NetUtil.info("sending task = $wrap")
                val cgi = wrap.properties.getString("cgiPath")
                // Example: if "/a" is mapped to 12, a task whose cgiPath is "/a" is sent with
                // op=12, whatever op it carried.
                val op = if (cgi != null) mPath2IdMap.get(cgi) else null
                if (op != null) {
                    wrap.properties.putInt("op", op)
                    NetUtil.info("overwrite cmdId with global cmdId Map: $cgi -> $op")
                }
                val taskId = svc.send(wrap, wrap.properties)
                // The remote task id is kept in the task's properties; cancel uses it once the
                // task has left the queue.
                wrap.properties.putInt("taskId", taskId)
            } catch (e: RemoteException) {
                NetUtil.warn("send task to remote fail!", e)
                // The failed task goes back to the head so it is retried first; putFirst blocks
                // while the deque is full.
                mTaskQueue.putFirst(wrap)
            } catch (e: Exception) {
                NetUtil.warn("send task to remote fail!", e)
                mTaskQueue.putFirst(wrap)
            }

        }
        return true
    }

    fun cancel(wrap: QuasaFenTaskWrapper?) {
        if (wrap == null) {
            return
        }

        cancelSpecifiedTaskWrapper(wrap)
    }

    /**
     * A task still queued is removed and ended locally with codes -1, -1, -1. Otherwise
     * cancellation goes to the service by the stored taskId, and nothing happens while unbound.
     */
    private fun cancelSpecifiedTaskWrapper(warp: QuasaFenTaskWrapper) {
        if (mTaskQueue.remove(warp)) {
            try {
                warp.onTaskEnd(-1, -1, -1)
            } catch (re: RemoteException) {
                NetUtil.warn("cancel quasafen task wrapper in client, should not catch RemoteException", re)
            }

        } else {
            try {
                val svc = mService.get()
                if (svc != null) {
                    svc.cancel(warp.properties.getInt("taskId"))
                }
            } catch (re: RemoteException) {
                NetUtil.warn("cancel quasafen task wrapper in remote service failed, I'll make quasafen TaskWrapper.onTaskEnd")
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Loops forever: interrupts and runtime exceptions are logged and the loop continues, so the
     * thread never ends on its own.
     */
    private class Worker : Thread() {
        override fun run() {
            while (true) {
                try {
                    if (!continueProcessTaskWrappers()) {
                        Thread.sleep(100)
                    }
                } catch (e: InterruptedException) {
                    NetUtil.error("Exception:" + e.message)
                } catch (e: RuntimeException) {
                    NetUtil.error("Exception:" + e.message)
                }

            }
        }
    }

    /**
     * Filled by the health-check address receiver, which is registered on connect.
     */
    fun getHCAddressList(): HashMap<ProxyConnectKey, ProxyConnectResult> {
        return mHCAddressReceiver.hcList
    }

    fun getHCAddressSize(): Int? {
        return mHCAddressReceiver.hcList.size
    }

    fun getDNSResolveMap(): Map<String, Array<InetAddress>?> {
        return mDNSReceiver.mHttpAppdnsMap
    }

    fun getDNSResolveMapSize(): Int? {
        return mDNSReceiver.mHttpAppdnsMap.size
    }

    fun setProxyConnectFinish(proxyConnectFinish: IProxyConnectFinish?) :QuasaFenSvcProxy {
        mProxyConnectFinish = proxyConnectFinish
        return this
    }

    /**
     * Does nothing while unbound and, unlike the setters, does not request a bind; any exception
     * is swallowed.
     */
    fun startProxyConnect() {
        val svc = mService.get()
        if (svc != null) {
            try {
                svc.startProxyTest()
            } catch (e: Exception) {
            }

        }
    }

    fun cancleProxyCheck() {
        val svc = mService.get()
        if (svc != null) {
            try {
                svc.cancleProxyCheck()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Null until the proxy-size receiver has stored a value.
     */
    fun getProxyListSize(): Int? {
        return mProxySizeReceiver.proxySize
    }

    fun cleanProxyCache() {
        val svc = mService.get()
        if (svc != null) {
            try {
                svc.cleanProxyCache()
            } catch (e: Exception) {
            }
        }
    }

    fun setWeakNetWorkListener(weakNetWorkListener: IWeakNetWorkListener?):QuasaFenSvcProxy {
        mWeakNetWorkListener = weakNetWorkListener
        return this
    }

    /**
     * Returns false both while unbound and when the remote call fails, so false cannot tell those
     * cases from a network that is not weak.
     */
    fun isCurrentNetworkWeak(): Boolean {
        val svc = mService.get()
        if (svc != null) {

            try {
                return svc.isCurrentNetworkWeak
            } catch (e: Exception) {
                NetUtil.error("isCurrentNetworkWeak is failed,message is " + e.message)
                return false
            }

        }
        return false
    }

    /**
     * Each of these three setters replaces one field and re-sends all three, so the service always
     * receives the full set.
     */
    fun setBizId(bizId: String): QuasaFenSvcProxy {
        mBizId = bizId
        return syncRdsConf(mBizId, mUserId, mTraceId)
    }

    fun setUserId(userId: String): QuasaFenSvcProxy {
        mUserId = userId
        return syncRdsConf(mBizId, mUserId, mTraceId)
    }

    fun setTraceId(traceId: String): QuasaFenSvcProxy {
        mTraceId = traceId
        return syncRdsConf(mBizId, mUserId, mTraceId)
    }

    /**
     * While unbound this only requests a bind; onServiceConnected then sends mBizId, mUserId and
     * mTraceId, not these arguments. Remote errors are ignored.
     */
    fun syncRdsConf(bizId: String, userId: String, traceId: String) :QuasaFenSvcProxy {
        val svc = mService.get()
        if (svc == null) {
            bindQuasaFenSvc()
        } else {
            try {
                svc.syncRdsConf(bizId, userId, traceId)
            } catch (re: Exception) {
            }
        }
        return this
    }
}
