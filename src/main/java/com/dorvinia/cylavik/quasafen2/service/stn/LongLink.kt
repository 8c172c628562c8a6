/*
 * Keeps a long-lived framed socket link open and moves records over it in both directions.
 * makeSureConnected starts a connect in the coroutine scope, and every connection that comes back
 * from the connector gets its own job. Each job runs a reader, a writer and a heartbeat coroutine
 * until one of them fails. The job then goes through closeEngine, which can tear the whole link
 * down through disconnect. The state shared across these paths is connectStatus (published on
 * statusSubject), the scope and the rendezvous sendChannel; disconnect replaces the last two.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ConnPacket
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ConnPoolManager
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord.Companion.readRecord
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord.Companion.writeRecord
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.socket.network.util.RDStatUtils as ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.UniqId
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import org.json.JSONObject

/**
 * 长连接管理.
 */
class LongLink constructor(
    private val netSource: NetSource,
    private val netHook: INetHook,
    private val callback: LongLinkCallback,
    private val context: CoroutineContext
) {
    /**
     * Bumped once per execConnect and used as the first half of each connection job id, so the
     * second connection of the third attempt is logged as "3-1".
     */
    private var connectSeq = 0
    private var retryCount: Int = 0
    private var transactionId: Long = 0L
    private var scope: CoroutineScope = CoroutineScope(context + SupervisorJob())
    /**
     * Shared by the writer of every open connection, and each queued pair is received by exactly
     * one of them. Because it is rendezvous, a send only completes once some writer's select takes
     * the pair.
     */
    private var sendChannel: Channel<Pair<Task, ByteBuffer>> = Channel(Channel.RENDEZVOUS)
    /**
     * Set while a delayFailConnect timer is pending, so repeated calls do not stack several 30 s
     * timers.
     */
    private var connecting: Boolean = false
    private var ready: Boolean = false
    /**
     * Holds one of the STATUS_* values. The DISCONNECT to CONNECTING compare-and-set in
     * makeSureConnected is the only gate for starting a new connect.
     */
    private val connectStatus = AtomicInteger(0)

    private val timeoutMillis = 30000L
    val connTimer = ConnTimer()
    val statusSubject = PublishSubject.create<Pair<Int, String>>()
    val missedHeartbeats = AtomicInteger(0)

    fun onIdle() {
    }

    /**
     * Builds the heartbeat request from the hook's command id. A null body becomes an empty
     * buffer, and the task is marked send-only.
     */
    private fun buildNoopRequest(): Pair<Task, ByteBuffer> {
        val cmdid =  netHook.longlink_noop_cmdid()
        val body = netHook.longlink_noop_req_body() ?: NetUtil.EMPTY_BYTE_BUF
        return buildTaskPair(cmdid, body, true)
    }

    /**
     * Refreshes transactionId before building the report, so the connector and later disconnect
     * reports share the new id.
     */
    private fun createConnector(): ITConnector {
        NetUtil.logger.debug(
            "createSocketEngine TcpFirst = {} poolSize ={}",
            netSource.isTcpRouterFirst(), netSource.getIoThreadCount()
        )
        refreshTransactionId()
        configureHttpReport()
        return ITConnector(this.context, this.netSource, buildTransactionReport())
    }

    /**
     * Resets process-wide ITHttpUtils flags before each connect. Any other user of ITHttpUtils
     * sees these values.
     */
    private fun configureHttpReport() {
        ITHttpUtils.mReportHttp = false
        ITHttpUtils.mReportBackHttp = false
        ITHttpUtils.mReportTCP = false
        ITHttpUtils.mReportDNSError = false
        ITHttpUtils.mTCPAppnds = false
        ITHttpUtils.retryCount = 0
        ITHttpUtils.mDNSResolveFailure = true
        ITHttpUtils.mHttpAppdnsFailure = false
        ITHttpUtils.mBackHttpAppdnsFailure = false
        ITHttpUtils.mTCPAppdnsFailure = false
    }

    private fun refreshTransactionId() {
        this.transactionId = UniqId.getUniqId()
    }

    /**
     * Starts a connect only when setReady(true) was called and the status was idle. In every other
     * case, including a connect already in progress, it arms the 30 s failure timer and returns
     * false.
     */
    fun makeSureConnected(): Boolean {
        NetUtil.logger.info("LongLink makeSureConnected ready = " + ready + ", mConnectStatus = " + connectStatus.get())
        if (ready && connectStatus.compareAndSet(STATUS_DISCONNECT, STATUS_CONNECTING)) {
            startConnecting()
            return true
        }
        delayFailConnect()
        return false
    }

    /**
     * Runs execConnect in the current scope. The completion handler goes on the scope's
     * SupervisorJob, so it fires when disconnect cancels that scope: it publishes Disconnected and
     * then silently returns to idle. Each call adds another handler to the same job until the
     * scope is replaced.
     */
    fun startConnecting() {
        NetUtil.logger.info("LongLink.makeSureConnected: Connecting")
        this.statusSubject.onNext(Pair(STATUS_CONNECTING, "Connecting"))
        scope.launch {
            execConnect()
        }

        val coro = scope.coroutineContext[Job]
        coro?.invokeOnCompletion {
            setStatus(STATUS_DISCONNECTED, "Disconnected", true)
            setStatus(STATUS_DISCONNECT, "Idle", false)
        }
    }

    /**
     * Publishes Disconnected and then drops to idle without publishing, so the next
     * makeSureConnected can pass its compare-and-set.
     */
    fun markDisconnected() {
        setStatus(STATUS_DISCONNECTED, "Disconnected", true)
        setStatus(STATUS_DISCONNECT, "Idle", false)
        missedHeartbeats.set(0)
    }

    fun markFailed() {
        setStatus(STATUS_FAILED, "Failed", false)
        setStatus(STATUS_DISCONNECT, "Idle", false)
    }

    fun setConnecting(connecting: Boolean) {
        this.connecting = connecting
    }

    fun setReady(ready: Boolean) {
        ConnPoolManager.updateState(1)
        this.ready = ready
    }

    fun canReconnect(i: Int): Boolean {
        return false
    }

    /**
     * After 30 s, a status still at CONNECTING is treated as a timed-out attempt. It is published
     * as Failed, reset to idle and retried through makeSureConnected, and that call may arm the
     * timer again.
     */
    fun delayFailConnect() {
        if (!connecting) {
            NetContext.launch {
                setConnecting(true)
                delay(timeoutMillis)
                setConnecting(false)
                if (connectStatus.get() == STATUS_CONNECTING) {
                    setStatus(STATUS_FAILED, "Failed", true)
                    setStatus(STATUS_DISCONNECT, "Idle", false)
                    makeSureConnected()
                }
            }
        }
    }

    fun getConnectStatus(): Int {
        return this.connectStatus.get()
    }

    fun send(task: Task, data: ByteBuffer): Boolean {
        return enqueue(Pair(task, data))
    }

    /**
     * Refuses unless the link is CONNECTED. A true result only means the pair was handed to a
     * coroutine that waits for a writer, not that it was written. If disconnect cancels the scope
     * first, the pair is dropped.
     */
    private fun enqueue(pair: Pair<Task, ByteBuffer>): Boolean {
        if (STATUS_CONNECTED != connectStatus.get()) {
           return false
        }
        scope.launch {
            sendChannel.send(pair)
        }
        return true
    }

    companion object {
        const val STATUS_DISCONNECT = 0
        const val STATUS_CONNECTING = 1
        const val STATUS_CONNECTED = 2
        const val STATUS_DISCONNECTED = 3
        const val STATUS_FAILED = 4
    }

    /**
     * The Task carries the command id and the send-only flag. The caller passes the payload buffer
     * through unchanged.
     */
    private fun buildTaskPair(i: Int, buffer: ByteBuffer, z: Boolean): Pair<Task, ByteBuffer> {
        val task = Task(2, i, "", null)
        task.cmdId = i
        task.sendOnly = z
        return Pair(task, buffer)
    }

    /**
     * Always stores the status, but only publishes to statusSubject when z is true. Callers use
     * this to emit a transient Disconnected or Failed and then reset silently to idle.
     */
    private fun setStatus(i: Int, s: String, z: Boolean) {
        this.connectStatus.set(i)
        if (z) {
            this.statusSubject.onNext(Pair(i, s))
        }
    }

    /**
     * Holds a 40 s wake lock while the connector runs and shortens it to 1 s afterwards.
     */
    internal suspend fun execConnect() {
        connectSeq++
        val timer = this.connTimer
        timer.startTime=NetUtil.now()
        timer.setLastActiveTime(timer.startTime)
        netHook.wakeLock(40000L)
        val list = this.runConnect(timer)
        netHook.wakeLock(1000L)
        // An empty connection list means every route failed: Failed is published and the link
        // returns to idle.
        if (list.isEmpty()) {
            setStatus(STATUS_FAILED, "Failed", true)
            setStatus(STATUS_DISCONNECT, "Idle", false)
            return
        }
        retryCount = 0
        list.forEachIndexed { i, connection ->
            val socket = connection.socket
            val s = socket?.remoteAddress?.toString()
            // CONNECTED is published once, with the first connection's remote address, even when
            // several connections start.
            if (i == 0) {
                setStatus(STATUS_CONNECTED, "ConnectOK: $s", true)
            }
            startConnJob("$connectSeq-$i", connection)
        }
    }

    /**
     * The job always ends in closeEngine with z = false. That covers a normal doReadWrite return
     * as well as an exception, which is only logged.
     */
    private fun startConnJob(id: String, connection: Connection): Job {
        return scope.launch {
            // counted in the pool while it runs; closeEngine takes it out again
            ConnPoolManager.setValid(true)
            val nin=connection.readChannel!!
            val nout=connection.writeChannel!!
            try {
                doReadWrite(id, connection.address.key, nin, nout)
            } catch (e: Throwable) {
                NetUtil.logger.info("end of doReadWrite[$id]", e)
            } finally {
                closeEngine(
                    false,
                    this@LongLink.buildTransactionReport(),
                    connection
                )
            }
        }
    }

    /**
     * Suspends until the connector's flow completes, so connections that arrive early are not
     * started until the last one is collected.
     */
    private suspend fun runConnect(timer:ConnTimer): List<Connection> {
        timer.setLastActiveTime(NetUtil.now())
        val connector=createConnector()
        val v= mutableListOf<Connection>()
        val flow=connector.startConnect()
        flow.toCollection(v)
        timer.setLastActiveTime(NetUtil.now())
        return  v
    }

    /**
     * Runs three children in one coroutineScope: a reader, a writer and a heartbeat timer. It
     * returns only when all three have finished. Any child that exits sets hasError so the others
     * stop at their next loop check. An exception thrown by a child cancels its siblings and is
     * rethrown to startConnJob.
     */
    private suspend fun doReadWrite(
        id: String,
        key: ByteArray?,
        input: ByteReadChannel,
        output: ByteWriteChannel
    ): DisposableHandle? {
        return coroutineScope() {
            val smartHeart = SmartHeart(netHook)
            smartHeart.start()
            val heart = Channel<Pair<Task, ByteBuffer>>(Channel.RENDEZVOUS)
            var heartBeatGap = smartHeart.heartBeatGap
            NetUtil.logger.info("EVENT_NET  HEART_BEAT_GAP is $heartBeatGap")

            // A heartbeat is due one gap after the last data write or the last heartbeat.
            var nextHeartTime = NetUtil.now() + heartBeatGap
            var hasError: Boolean = false
            //读处理
            launch {
                try {
                    NetUtil.logger.info("coro: enter reader[$id]=$this")
                    while (isActive && !hasError) {
                        val recvHeart = doRead(id, key,input)
                        // A heartbeat reply feeds SmartHeart, which may change the gap used by
                        // both the writer and the timer.
                        if (recvHeart) {
                            smartHeart.update(true, false)
                            heartBeatGap = smartHeart.heartBeatGap
                        }
                    }
                } catch (e: Exception) {
                    NetUtil.logger.info("reader error: [$id] $e")
                } finally {
                    NetUtil.logger.info("coro: exit reader[$id]=$this")
                    hasError = true
                    // Closing heart makes the writer's pending heart.onReceive fail, which wakes a
                    // writer blocked in select so it can exit.
                    heart.close()
                }
            }

            //写处理
            launch {
                try {
                    NetUtil.logger.info("coro: enter writer[$id]=$this")
                    while (isActive && !hasError) {
                        select<Unit> {
                            sendChannel.onReceive { pair ->
                                nextHeartTime = NetUtil.now() + heartBeatGap
                                doWrite(id, key, output,pair)
                            }
                            heart.onReceive { pair ->
                                smartHeart.reset()
                                doWrite(id, key, output, pair)
                            }
                        }
                    }
                } catch (e: Exception) {
                    NetUtil.logger.error("writer error: [$id] $e")
                } finally {
                    NetUtil.logger.info("coro: exit writer[$id]=$this")
                    hasError = true
                }
            }

            //心跳
            launch {
                try {
                    NetUtil.logger.info("coro: enter heart[$id]=$this")
                    // Checks every 3 s. heart.send is rendezvous, so this loop is blocked until
                    // the writer takes the heartbeat.
                    while (isActive && !hasError) {
                        delay(3000L)
                        val now = NetUtil.now()
                        if (smartHeart.isTimeToBeat(now)) {
                            smartHeart.update(false, true)
                        }
                        // Fires only when one check lands a whole gap past the deadline, for
                        // example after a stalled delay. With a gap of 30000, a deadline of 100000
                        // and a check at 131000, the IOException cancels the whole connection
                        // scope.
                        if (now >= nextHeartTime + heartBeatGap) {
                            //SDK26
                            throw IOException("TargetSdk26 hangup heartbeat!")
                        }
                        if (now >= nextHeartTime) {
                            nextHeartTime = now + heartBeatGap
                            NetUtil.logger.info("coro: It's time to send heartbeat!")
                            val pair = buildNoopRequest()
                            heart.send(pair)
                        }
                    }
                } finally {
                    NetUtil.logger.info("coro: exit heart[$id]=$this")
                    hasError = true
                    heart.close()
                }
            }


            //主协程退出处理
            coroutineContext[Job]?.invokeOnCompletion {
                NetUtil.logger.info("invokeOnCompletion doReadWrite[$id]", it)
                smartHeart.stop()
            }
        }
    }

    /**
     * Suspends until a full record arrives. Any record clears missedHeartbeats. Heartbeat replies
     * stop here and are not passed to onRecvData, and the method reports them by returning true.
     */
    private suspend fun doRead(id: String, key: ByteArray?, channel: ByteReadChannel): Boolean {
        val startTime =NetUtil.now()
        val pack = readRecord(channel)
        this.callback.onRecvRecord(pack.taskId, pack.cmdId, pack.length, pack.length, startTime)
        NetUtil.logger.info("LongLink.doRead[$id]: taskId={};cmdId={}, length={}, decode ok", pack.taskId, pack.cmdId, pack.length)
        NetUtil.logger.info("EVENT_NET  doRead[$id]: taskId={};cmdId={},length={}, decode ok", pack.taskId, pack.cmdId, pack.length)
        missedHeartbeats.set(0)
        if (pack.cmdId == netHook.longlink_noop_cmdid()) {
            return true
        }
        // Transformation and delivery run in a separate coroutine, so a slow callback does not
        // hold up the next read.
        scope.launch {
            val bs1 =if (key != null) NetUtil.crypt(2,key, pack.data) else pack.data
            this@LongLink.callback.onRecvData(pack.taskId, pack.cmdId, 0, 0, bs1)
        }
        return false
    }

    /**
     * With a key, the first remaining() bytes of the backing array are transformed. Without one,
     * the backing array is sent as is. onSendStart and onSendDone bracket the suspending
     * writeRecord, and the method returns the record length.
     */
    private suspend fun doWrite(id:String,key: ByteArray?, channel: ByteWriteChannel, pair: Pair<Task, ByteBuffer>):Int {
        val task =pair.first
        val data = pair.second
        val bs1: ByteArray =if (key != null)
            NetUtil.crypt(1,key, data.array(), 0, data.remaining())
        else
            data.array()
        val b1 = ConnPacket(task.taskId, task.cmdId, bs1)
        this@LongLink.callback.onSendStart(task.taskId)
        writeRecord(channel,b1)
        this@LongLink.callback.onSendDone(task.taskId)
        NetUtil.logger.info("EVENT_NET  doWrite[$id]: taskId=" + task.taskId + ";cmdId=" + task.cmdId + ", data size=" + b1.length)
        NetUtil.logger.debug("LongLink.doWrite[$id]: taskId=" + task.taskId + ";cmdId=" + task.cmdId + ", data size=" + b1.length)
        return b1.length
    }

    /**
     * Does nothing while a connect is in progress. Otherwise it cancels every job in the scope,
     * which also fires the handler from startConnecting. It then installs a fresh scope and
     * channel so a later connect can start. The reason value is only logged.
     */
    fun disconnect(reason: Int) {
        if (this.connectStatus.get() == STATUS_CONNECTING) {
            NetUtil.logger.info("the current status is {}", STATUS_CONNECTING)
            return
        }
        NetUtil.logger.info("disconnect, reason={}", reason)
        connTimer.startTime = -1L
        scope.cancel()
        sendChannel.close()
        scope = CoroutineScope(context + SupervisorJob())
        sendChannel=Channel(Channel.RENDEZVOUS)
    }

    fun buildTransactionReport(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("transactionId", transactionId)
        } catch (e: java.lang.Exception) {
            NetUtil.logger.warn("buildTransactionReportData", e)
        }
        return obj
    }

    /**
     * Undoes the pool registration made in startConnJob, publishes Disconnected and returns to
     * idle. It then reports the connection's lifetime in milliseconds, with z choosing between two
     * reason labels. It tears the whole link down only when no pooled connection remains.
     */
    private fun closeEngine(z: Boolean, obj: JSONObject, connection: Connection) {
        connection.close()
        setStatus(STATUS_DISCONNECTED, "Disconnected", true)
        setStatus(STATUS_DISCONNECT, "Idle", false)
        ConnPoolManager.setValid(false)
        val address = connection.address
        NetUtil.logger.info("Close engine, address = {}", address)
        val l = NetUtil.now() - connection.connectStartTime
        ITRDStatUtils.postEventProxyDisconn(
            obj,
            address.hostType, address.addr.hostAddress,
            address.port, address.ver, l,
            if (z) "主动断开" else "出错断开"
        )
        if (ConnPoolManager.isPoolEmpty()) {
            NetUtil.logger.info("ValidStatus.isPoolEmpty，the status is {},the size is {}",connectStatus.get(),ConnPoolManager.poolSize())
            disconnect(10000)
        } else {
            NetUtil.logger.info("ValidStatus.isPoolEmpty is not,the status is {}", connectStatus.get())
        }
    }

    interface LongLinkCallback {
        /**
         * LongLink passes the record length as both nRet and length, and ignores the returned
         * value.
         */
        fun onRecvRecord(taskId: Int, cmdId: Int, nRet: Int, length: Int, timeNow: Long): Int

        fun onSendDone(taskId: Int)

        fun onRecvData(taskId: Int, cmdId: Int, errType: Int, errCode: Int, data: ByteArray)

        fun onSendStart(taskId: Int)
    }
}
