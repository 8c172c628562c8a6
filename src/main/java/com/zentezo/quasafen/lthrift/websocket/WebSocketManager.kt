/*
 * Manages one WebSocket connection per appId on top of WebSocketPool and tracks a cached status
 * for each appId. getWSConnection first returns a pooled connection; otherwise, under a per-appId
 * mutex, createConnection2 tries the URLs serially or in parallel. This object is passed as the
 * listener for each connection it creates, so its callbacks update the pool and status before
 * forwarding each event to every registered ConnectionListener. Status observers are kept per
 * appId, while ConnectionListeners are shared across all appIds.
 */
package com.zentezo.quasafen.lthrift.websocket

import com.zentezo.quasafen.configure.ConfigCenter
import com.zentezo.quasafen.lthrift.utils.Comm
import com.zentezo.quasafen.lthrift.utils.CoroutineUtils
import com.dorvinia.socket.network.util.LogUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Response
import okio.ByteString

internal object WebSocketManager : ConnectionListener, CoroutineScope {
    private val TAG: String = "${Comm.TAG_PRE}.WebSocketManager"

    //连接状态监听者，区分不同业务
    private var listenerSet: MutableSet<ConnectionListener> = mutableSetOf()

    //连接状态缓存，区分不同业务，状态有不一致问题，应优先查询 WebSocketPool
    private val connStatusMap = mutableMapOf<String/** appId */, ConnectStatus>()
    /**
     * Observers keyed by appId; only observers of the affected appId are told about its status
     * changes.
     */
    private val statusObserver = mutableMapOf<String, MutableSet<ConnectionObserver>>()

    /**
     * One Mutex per appId, so connection creation for different appIds is not serialized against
     * each other.
     */
    private val mutexMap = mutableMapOf<String, Mutex>()

    /**
     * Status changes only step by step, and only once the pool has no connection left for the
     * appId. DISCONNECT is applied only from CONNECTED, and IDL only from DISCONNECT. onClosed and
     * onFailure call this with DISCONNECT and then IDL, so closing the last connection goes
     * CONNECTED → DISCONNECT → IDL, with both changes reported. A close while other connections
     * remain changes nothing.
     */
    private fun checkStatusChange(appId: String, status: ConnectStatus) {
        when (status) {
            ConnectStatus.DISCONNECT -> { //所有连接都断开才可以认为是连接断连接
                if (WebSocketPool.getConnSize(appId) == 0 && connStatusMap[appId] == ConnectStatus.CONNECTED) {
                    connStatusMap[appId] = status
                    statusObserver[appId]?.forEach {
                        it.onConnectStatusChanged(status)
                    }
                }
            }
            ConnectStatus.IDL -> {
                if (WebSocketPool.getConnSize(appId) == 0 && connStatusMap[appId] == ConnectStatus.DISCONNECT) {
                    connStatusMap[appId] = status
                    statusObserver[appId]?.forEach {
                        it.onConnectStatusChanged(status)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 创建新连接
     * <p>
     * 创建完成后，通知所有监听者
     */
    internal suspend fun createConnection2(
        appId: String,
        urls: List<String>? = null,
        client: OkHttpClient
    ): WSConnection? {
        // Explicit URLs win; a null or empty list falls back to the URLs the pool holds for the
        // appId.
        val urlList = if (!urls.isNullOrEmpty()) {
            urls
        } else {
            WebSocketPool.getUrls(appId)
        }
        if (urlList.isNullOrEmpty()) {
            LogUtils.error(TAG, "urls is empty!!!")
            return null
        }
        LogUtils.info(TAG, "createConnection() appId=$appId, urlList=$urlList")

        // Observers see CONNECTING before any attempt starts, and CONNECTED or IDL after it ends,
        // even when it fails.
        notifyStatusChange(appId, ConnectStatus.CONNECTING)

        val re = if (!isParallel()) {
            serialConnect(appId, urlList, client)
        } else {
            WebSocketConnector().parallelConnect(appId, urlList, client, this)
        }
        //创建完成即回调连接状态
        notifyStatusChange(appId, if (re != null) ConnectStatus.CONNECTED else ConnectStatus.IDL)
        return re
    }

    /**
     * 注册所属进程连接回调
     */
    fun addConnObserver(appId: String, observer: ConnectionObserver) {
        val kObserver = statusObserver[appId]
        if (kObserver == null) {
            statusObserver[appId] = mutableSetOf(observer)
        } else {
            kObserver.add(observer)
        }
    }

    fun getConnectStatus(appId: String): ConnectStatus {
        // An appId with no recorded status reports IDL.
        return connStatusMap[appId] ?: ConnectStatus.IDL
    }

    /**
     * Creates the appId's mutex on first use and stores it, so later calls share the same lock.
     */
    private fun getMutex(appId: String): Mutex = mutexMap[appId] ?: Mutex().also {
        mutexMap[appId] = it
    }

    override val coroutineContext: CoroutineContext
        get() = CoroutineUtils.coroutineContext


    /**
     * Parallel racing is used only when the config's racingType is 1; a missing config or any
     * other value means serialConnect.
     */
    private fun isParallel(): Boolean = ConfigCenter.getConfigBean()?.idl?.racingType == 1

    /**
     * 获取连接，若不存在，开启同步连接
     */
    suspend fun getWSConnection(
        appId: String,
        urls: List<String>? = null,
        client: OkHttpClient,
        listener: ConnectionListener?
    ): WSConnection? {
        listener?.let {
            listenerSet.add(it)
        }
        // Double-checked lookup: the pool is checked once without the lock and again inside it. If
        // several callers wait on the same appId, only the first creates a connection and the rest
        // reuse the pooled one.
        return (WebSocketPool.getConnection(appId) ?: getMutex(appId).withLock {
            WebSocketPool.getConnection(appId) ?: createConnection2(appId, urls, client)
        }).also {
            LogUtils.info(
                TAG,
                "getWSConnection() ${if (it != null) "success" else "fail"}, appId=$appId, conn.url=${it?.url}"
            )
        }

    }

    /**
     * 通知所有监听者连接状态发生了变化
     */
    private fun notifyStatusChange(appId: String, status: ConnectStatus) {
        // Unlike checkStatusChange, this overwrites the cached status unconditionally.
        connStatusMap[appId] = status
        statusObserver[appId]?.forEach {
            it.onConnectStatusChanged(status)
        }
    }

    override fun onOpen(connection: WSConnection?, response: Response?) {
        LogUtils.info(TAG, "webSocket onOpen. code=${response?.code()}, url=${connection?.url}, connCost=${connection?.connCost}")
        // The connection is cached only when it carries a live webSocket; eliminateConn is then
        // applied to the pool for that appId.
        connection?.webSocket?.let {
            WebSocketPool.cacheConnection(connection.appId ?: "", connection)
            WebSocketPool.eliminateConn(connection.appId ?: "", connection)
        }
        for (listener in listenerSet) {
            listener.onOpen(connection, response)
        }
    }

    override fun onMessage(connection: WSConnection?, text: String?) {
        LogUtils.debug(TAG, "webSocket onMessage text：$text")
        if (connection != null) {
            WebSocketPool.eliminateConn(connection.appId ?: "", connection)
        }
        for (listener in listenerSet) {
            listener.onMessage(connection, text)
        }
    }

    override fun onMessage(connection: WSConnection?, bytes: ByteString?) {
        LogUtils.debug(TAG, "webSocket onMessage bytes")
        // For binary messages, eliminateConn runs only when the connection's queue is empty, while
        // text messages trigger it every time.
        if (connection != null && connection.queueSize() == 0L) {
            WebSocketPool.eliminateConn(
                connection.appId ?: "",
                connection
            )
        }
        for (listener in listenerSet) {
            listener.onMessage(connection, bytes)
        }
    }

    override fun onClosing(connection: WSConnection?, code: Int, reason: String?) {
        LogUtils.debug(TAG, "webSocket onClosing")
        for (listener in listenerSet) {
            listener.onClosing(connection, code, reason)
        }
    }

    override fun onClosed(connection: WSConnection?, code: Int, reason: String?) {
        LogUtils.debug(TAG, "webSocket onClosed code:${code},reason:${reason}")
        // The connection leaves the pool before the status checks, so getConnSize can reach 0 and
        // the DISCONNECT/IDL transitions can fire.
        connection?.let {
            WebSocketPool.removeConnection(it.appId ?: "", it)
            checkStatusChange(it.appId ?: "", ConnectStatus.DISCONNECT)
            checkStatusChange(it.appId ?: "", ConnectStatus.IDL)
        }
        for (listener in listenerSet) {
            listener.onClosed(connection, code, reason)
        }
    }

    override fun onFailure(
        connection: WSConnection?,
        throwable: Throwable?,
        response: Response?
    ) {
        LogUtils.debug(
            TAG, "webSocket onFailure code:${response?.code()}, " +
                    "throwable=${throwable?.message}. appId=${connection?.appId}, url=${connection?.url}, taskId=${response?.request()?.header("client-seq")}"
        )
        // Same cleanup as onClosed: remove from the pool first, then try DISCONNECT and then IDL.
        connection?.let {
            WebSocketPool.removeConnection(it.appId ?: "", it)
            checkStatusChange(it.appId ?: "", ConnectStatus.DISCONNECT)
            checkStatusChange(it.appId ?: "", ConnectStatus.IDL)
        }
        for (listener in listenerSet) {
            listener.onFailure(connection, throwable, response)
        }
    }


    /**
     * 销毁，删除WS连接的监听者
     */
    fun removeConnObserver(appId: String, observer: ConnectionObserver? = null) {
        // A null observer drops every observer registered for the appId.
        if (observer == null) {
            statusObserver.remove(appId)
        } else {
            statusObserver[appId]?.remove(observer)
        }
    }

    fun removeListener(listener: ConnectionListener) = listenerSet.remove(listener)

    /**
     * 顺序建立连接
     *
     * @param urls ws 连接地址列表
     * @return WSConnection
     */
    internal suspend fun serialConnect(
        appId: String,
        urls: List<String>? = null,
        client: OkHttpClient
    ): WSConnection? {
        LogUtils.info(TAG, "serialConnect() appId=$appId, urls=$urls")
        if (urls.isNullOrEmpty()) {
            LogUtils.warn(TAG, "serialConnect() urls is empty!!!")
            return null
        }

        var connection: WSConnection? = null
        // A mutable copy is used because each tried URL is removed, leaving only untried ones for
        // the background pass.
        val urlList = urls.toMutableList()
        val urlIter = urlList.iterator()
        // 连接成功后，保留，并于其他异步快速失败
        while (urlIter.hasNext()) {
            val next = urlIter.next()
            // Example: with urls [a, b, c], if a fails and b connects, the loop stops with urlList
            // = [c].
            connection = WebSocketConnector().syncConnect(appId, next, client, this)
            urlIter.remove()
            if (connection != null) {
                break
            }
        }

        // 还需尝试其他url，用来缓存其他可用链接
        launch {
            for (url in urlList) {
                LogUtils.debug(TAG, "serialConnect() try connect other url. appId=$appId, url=$url")
                WebSocketConnector().syncConnect(appId, url, client, this@WebSocketManager)
            }
        }

        LogUtils.debug(TAG, "serialConnect() return connection. appId=${appId}, url=${connection?.url}")
        return connection
    }

}
