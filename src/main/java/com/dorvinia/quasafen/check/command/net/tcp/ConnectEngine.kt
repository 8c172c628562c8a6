/*
 * ConnectEngine opens one TCP connection to an InAddress, checks it with ChannelRegValidator, and
 * then runs two coroutines in its own scope over the opened read and write channels. The writer
 * coroutine takes tasks that send() queues on a channel, gets each request's bytes from the
 * ConnCallback, optionally encrypts them and writes them as QuasaFenRecords. The reader coroutine
 * reads records, optionally decrypts them and reports each one back through the same callback.
 * Connection state lives in an atomic int holding the companion constants, so connect() must run
 * before send() has a writer loop to receive its tasks.
 */
package com.dorvinia.quasafen.check.command.net.tcp

import android.util.Log
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ChannelRegValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QuasaFenRecord
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.Validator
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.cylavik.weaknetwork.stn.WeakNetworkLogic
import com.dorvinia.socket.network.sockets.Socket
import com.dorvinia.socket.network.task.Task
import com.dorvinia.socket.network.util.NetUtil
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.selects.select

/**
 * The caller supplies the coroutineContext, so both loops launched by doReadWrite are children of
 * that context's Job and stop when it is cancelled.
 */
class ConnectEngine(override val coroutineContext: CoroutineContext) : CoroutineScope {
    var reader: ByteReadChannel? = null
    var writer: ByteWriteChannel? = null
    var socket:Socket? = null
    var conn_cost:Long = 0L
    var validate_cost:Long = 0L
    var conn_success_count:Int = 0
    var conn_fail_count:Int= 0
    private val TAG: String = "QUASAFEN_CHECK ConnectEngine "

    private val DEFAULT_TIMEOUT = 60 * 1000L
    /**
     * Channel() with no capacity is a rendezvous channel, so send() suspends until the writer loop
     * takes the task.
     */
    private var mTaskChannel: Channel<Pair<Task, ConnInfo>> = Channel()
    /**
     * Every task the writer loop receives is appended here before it is written.
     */
    private var runningTask: ArrayList<Pair<Task, ConnInfo>> = ArrayList()


    var connCallback:ConnCallback? = null

    /**
     * Starts at 1 and getAndIncrement hands out the current value, so the first connect gets
     * currentConnId 1 and leaves the counter at 2.
     */
    private val connIdCreator = AtomicInteger(1)
    var currentConnId: Int = 0

    /**
     * Holds one of the companion constants and starts as unConnect.
     */
    private val mConnectStatus = AtomicInteger(ConnectEngine.unConnect)

    val validator: Validator = ChannelRegValidator

    fun getConnStatus(): Int = mConnectStatus.get()

    suspend fun connect(
        addr: InAddress,
        timeOut: Long = DEFAULT_TIMEOUT
    ): Boolean {
        var ret = false
        // A call made while Connecting or Connected returns false without opening anything, while
        // a retry after unConnect or ConnectFailed goes ahead.
        if (mConnectStatus.get() == ConnectEngine.Connecting || mConnectStatus.get() == ConnectEngine.Connected) {
            return ret
        }
        mConnectStatus.set(ConnectEngine.Connecting)
        currentConnId = connIdCreator.getAndIncrement()
        val socket: Socket? = try {
            val tcpSocket = createSocket(addr, timeOut)
            if (tcpSocket == null) {
                mConnectStatus.set(ConnectEngine.ConnectFailed)
            }
            if (tcpSocket != null) {
                reader = NetContext.openReadChannel(tcpSocket)
                writer = NetContext.openWriteChannel(tcpSocket, autoFlush = false)
                // validateConn returns 1 for a valid connection, 3 for a rejected one and 0 when
                // the validator gave no result, and only 1 sets Connected.
                when (validateConn(reader!!, writer!!, addr)) {
                    1 -> {
                        ret = true
                        mConnectStatus.set(ConnectEngine.Connected)
                    }
                    else -> {
                        ret = false
                        mConnectStatus.set(ConnectEngine.ConnectFailed)
                    }
                }
                // doReadWrite only launches the coroutines and returns at once, so connect() does
                // not wait for any traffic.
                doReadWrite(connIdCreator.get().toString(), addr.key, reader, writer)
            }
            tcpSocket
        } catch (e: Exception) {
            NetUtil.getLogger().log(Log.ERROR, "QUASAFEN_CHECK", "ConnectEngine connect() Exception:$e")
            mConnectStatus.set(ConnectEngine.ConnectFailed)
            null
        }
        this.socket = socket
        conn_cost = addr.getConnSocketTime()
        NetUtil.getLogger().log(
            Log.DEBUG,
            "QUASAFEN_CHECK",
            " bbbb conn_cost=" + addr.getConnSocketTime()
        )
        return ret
    }

    /**
     * Resetting to unConnect lets a later connect() pass its guard again.
     */
    fun disconnect() {
        socket?.close()
        mConnectStatus.set(ConnectEngine.unConnect)
    }

    private suspend fun createSocket(address: InAddress, timeout: Long): Socket? {
        NetUtil.info(
            NetUtil.getLogger(),
            "createSocket   start: addr=" + address + ",timeout=" + timeout
        )
        address.rdsTcpRcode = 1
        var tcpSocket: Socket? = null
        val now1 = NetUtil.now()
        // withTimeoutOrNull turns a connect slower than timeout ms into null instead of an
        // exception, while other exceptions from connectTcpSocket still reach connect()'s catch.
        tcpSocket = withTimeoutOrNull(timeout) {
            val socketAddress = InetSocketAddress(address.addr, address.port)
            val myChannel = NetContext.connectTcpSocket(
                socketAddress
            )
            myChannel
        }
        val now2 = NetUtil.now()
        // Elapsed time is recorded on success and on timeout alike, for example now1 = 1000 and
        // now2 = 1250 give connSocketTime 250.
        val dura = now2 - now1
        address.connSocketTime = dura
        // type 1 is the long link
        if (address.type == 1) {
            // Reports the long link's outcome and its connect time, as an int, to
            // WeakNetworkLogic.
            WeakNetworkLogic.onConnectEvent(
                tcpSocket != null,
                address.connSocketTime.toInt(),
                address.index
            )
            if (address.index != 0) {
                NetUtil.info(
                    NetUtil.getLogger(),
                    "EVENT_NET LongLink long socket enter weakwork,index is " + address.index
                )
            }
        }

        NetUtil.info(NetUtil.getLogger(), TAG + " createSocket connected addr=" + address)
        return tcpSocket
    }

    private fun doReadWrite(
        id: String,
        key: ByteArray?,
        input: ByteReadChannel?,
        output: ByteWriteChannel?
    ) {
        val heart = Channel<Unit>()
        NetUtil.info(
            NetUtil.getLogger(),
            "EVENT_NET  HEART_BEAT_GAP is"
        )

        // Shared by both loops, so when either loop exits the other stops at its next check,
        // though a writer waiting in select only sees it after another task arrives.
        var hasError = false
        launch {
            NetUtil.info(
                NetUtil.getLogger(),
                TAG + " coro: enter reader[" + id + "]=" + this + ", isActive=" + isActive + ", hasError=" + hasError
            )
            try {
                // Each doRead suspends until a whole record is read, and an exception such as a
                // closed channel ends the loop.
                while (isActive && !hasError) {
                    doRead(id, key, input)
                }
            } catch (e: Exception) {
                NetUtil.info(NetUtil.getLogger(), TAG + " reader error: [" + id + "] " + e)
            } finally {
                NetUtil.info(NetUtil.getLogger(), TAG + " coro: exit reader[" + id + "]=" + this)
                hasError = true
                // Closing heart happens on every reader exit, whether it ends normally or with an
                // error.
                heart.close()
            }
        }

        launch {
            try {
                NetUtil.info(
                    NetUtil.getLogger(),
                    TAG + " doReadWrite(): isActive=" + isActive + ", hasError=" + hasError
                )
                while (isActive && !hasError) {
                    // With one clause the select behaves like a plain receive, taking one queued
                    // task per turn.
                    select<Unit> {
                        mTaskChannel.onReceive {
                            NetUtil.info(
                                NetUtil.getLogger(),
                                TAG + " doReadWrite():  taskId=" + it.first.taskId
                            )
                            runningTask.add(it)

                            doWrite(id, key, output, it)
                        }
                    }
                }
            } catch (e: Exception) {
                NetUtil.warn(NetUtil.getLogger(), TAG + " writer error: [" + id + "] " + e)
            } finally {
                NetUtil.info(NetUtil.getLogger(), TAG + " coro: exit writer[" + id + "]=" + this)
                hasError = true
            }
        }
        NetUtil.getLogger().log(Log.DEBUG, TAG, "doReadWrite() end!")
        // The handler is attached to the whole scope's Job, so it logs when that Job completes
        // rather than when these loops end, and every call adds one more handler.
        coroutineContext[Job]?.invokeOnCompletion {
            NetUtil.info(NetUtil.getLogger(), TAG + " invokeOnCompletion doReadWrite[" + id + "]")
        }
    }

    /**
     *判断连接是否有效
     */
    private suspend fun validateConn(
        channel: ByteReadChannel,
        channel1: ByteWriteChannel,
        address: InAddress
    ): Int {
        // Stays 0 when the validator returns null, which connect() treats as a failure.
        var validConn = 0
        val validator = this.validator
        // The validator gets 6 * 1000 = 6000 ms to finish.
        val validate = validator.validate(channel, channel1, address, 6 * 1000L)
        if (validate != null) {
            var result = 1
            if (!validate.boolean) {
                NetUtil.getLogger().log(
                    Log.ERROR,
                    TAG,
                    "LongLink quasafen:validate failed, close " + address + ", process=" + android.os.Process.myPid()
                )
                // A rejected connection is closed and the status reset to unConnect here, before
                // connect() then sets ConnectFailed.
                this.disconnect()

                result = 3
            } else {
                NetUtil.info(NetUtil.getLogger(), TAG + "LongLink validateConn success")
            }
            validConn = result
            // validate_cost is only updated when the validator returned a result.
            this.validate_cost = validate.recvTime
        }
        return validConn
    }

    private suspend fun doRead(
        id: String,
        key: ByteArray?,
        channel: ByteReadChannel?
    ): Boolean {
        NetUtil.debug(
            NetUtil.getLogger(),
            TAG + " doRead(): key =" + key + ", channel=" + channel
        )
        val now = NetUtil.now()
        val pack: QuasaFenRecord? = if (channel == null) null else QuasaFenRecord.readDataRecord(channel)

        NetUtil.info(
            NetUtil.getLogger(),
            TAG + " doRead() channel =" + channel + ",pack=" + pack
        )
        if (pack != null) {
            val buf = if (key != null) {
                // With a key the record body is decrypted first, and without one the body is
                // passed on as read.
                NetUtil.crypt(Cipher.DECRYPT_MODE, key, pack.body)
            } else {
                pack.body
            }

            // A result of 1 reports status 0 and code 0 with an empty message, while any other
            // value reports 3 and -15; a null callback makes the result null and also skips
            // onResponse.
            val respDecodeResult = connCallback?.buf2Resp(pack.taskId, buf)
            if (respDecodeResult == 1) {
                connCallback?.onResponse(
                    pack.taskId,
                    pack.cmdId,
                    0,
                    0,
                    ""
                )
            } else {
                connCallback?.onResponse(
                    pack.taskId,
                    pack.cmdId,
                    3,
                    -15,
                    "app response decode fail"
                )
            }

            NetUtil.info(
                NetUtil.getLogger(),
                TAG + " bbbbb doRead[" + id + "]: taskId=" + pack.taskId + ";cmdId=" + pack.cmdId + ",body=" + pack.body
            )
        }
        // The result is always false, and the reader loop ignores it.
        return false
    }

    /**
     * Writes one task's request as a record to the channel
     */
    private suspend fun doWrite(
        id: String,
        key: ByteArray?,
        channel: ByteWriteChannel?,
        pair: Pair<Task, ConnInfo>
    ): Int {
        val task = pair.first
        val r = connCallback
        // With no callback the buffer is null, ByteBuffer.wrap then throws, and the writer loop's
        // catch ends that loop.
        val buffer = r?.req2Buf(task.taskId)


        val buf = buffer
        val bufferWrap = ByteBuffer.wrap(buf)
        val body = if (key != null) {
            val bytes = bufferWrap.array()
            // A freshly wrapped buffer has remaining equal to its full length, so the whole
            // request array is encrypted.
            NetUtil.crypt(Cipher.ENCRYPT_MODE, key, bytes, 0, bufferWrap.remaining())
        } else {
            bufferWrap.array()
        }
        val now = NetUtil.now()
        val pack = QuasaFenRecord(task.taskId, task.cmdId, body)
        NetUtil.info(
            NetUtil.getLogger(),
            TAG + " doWrite() taskId is " + task.taskId + ",map is " + ITHttpUtils.getTaskMap()
        )
        // Records the send time under the task id as a string, and a resend of the same id
        // overwrites the earlier time.
        ITHttpUtils.getTaskMap()[task.taskId.toString()] = NetUtil.now()
        if (channel != null) {
            QuasaFenRecord.writeRecord(channel, pack)
        }
        NetUtil.info(
            NetUtil.getLogger(),
            TAG + " doWrite[" + id + "]: taskId=" + task.taskId + ";cmdId=" + task.cmdId + ", data size=" + pack.length
        )

        // The value returned is the record length, which the writer loop does not use.
        return pack.length
    }

    suspend fun send(
        task: Task,
        connCallback: ConnCallback?
    ) {
        // The engine keeps one callback, so each send replaces the one used for all later reads
        // and writes.
        this.connCallback = connCallback
        val pair = Pair(task, ConnInfo())
        // This suspends until a running writer loop receives the pair, and if no loop is running
        // it waits until the caller is cancelled.
        mTaskChannel.send(pair)
        NetUtil.info(
            NetUtil.getLogger(),
            "send() kk:  size=$mTaskChannel.isClosedForReceive"
        )

    }

    /**
     * These are the values stored in mConnectStatus and returned by getConnStatus.
     */
    companion object {
        const val unConnect = 0
        const val Connecting = 1
        const val Connected = 2
        const val DisConnected = 3
        const val ConnectFailed = 4
    }

}
