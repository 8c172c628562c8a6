/*
 * Probes each proxy address over TCP, validates the new channel through a Validator, and
 * broadcasts the timing and token results. startConnect runs startConnection for each address.
 * startConnection calls connSocket, which calls createSocket and then validateConn. The last two
 * write tokenStatus, tokenRecvtime and recvTime on this instance, and startConnection copies those
 * fields plus connTime into a ProxyConnectResult. Because these fields are shared, addresses must
 * be processed one at a time, as startConnect's loop does.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.content.Intent
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ChannelRegValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.Validator
import com.dorvinia.cylavik.quasafen2.service.stn.Connection
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.close
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withTimeoutOrNull

class ProxyConnResult {

    var tokenRecvtime : Long = 0 //获取token的时间
    var recvTime : Long = 0 //接收消息的时间,此处目前是拿token
    var connTime : Long = 0 //建连时间
    var tokenStatus : Boolean = false

    /**
     * Counts createSocket calls over this instance's lifetime and is used only in the log line.
     */
    private var connCount = 0

    companion object {
        const val EVENT_NET = "EVENT_NET"
    }

    /**
     * Any of the three may be null; a connect timeout yields all three as null.
     */
    data class ConnIO(
        var socket: io.ktor.network.sockets.Socket?,
        var reader: io.ktor.utils.io.ByteReadChannel?,
        var writer: io.ktor.utils.io.ByteWriteChannel?
    )

    /**
     * withTimeoutOrNull cancels the connect after timeout ms and returns null instead of throwing.
     */
    internal suspend fun createSocket(address: InAddress, timeout: Long): Socket? {
        connCount++
        NetUtil.logger.info("\n\ncreateSocket connected addr={},connCount is  {}",address,connCount)
        return withTimeoutOrNull(timeout) {
            NetContext.connectTcpSocket(InetSocketAddress(address.addr, address.port))
        }

    }

    /**
     * Safe calls skip null parts, and any exception is logged rather than rethrown, so the catch
     * blocks in startConnection can call it without extra handling.
     */
    fun close(connIO: ConnIO?) {
        try {
            connIO?.socket?.close()
            connIO?.writer?.close()
            connIO?.reader?.cancel()
        } catch (e: Exception) {
            NetUtil.logger.warn("$EVENT_NET close",e)
        }
    }


    /**
     * 初始化连接
     */
    suspend fun startConnect(proxySet: Array<InAddress>?): Int {
        // Two addresses with equal host address, port, type, host name and ver share a key, so the
        // later result overwrites the earlier one.
        val conResult = HashMap<ProxyConnectKey, ProxyConnectResult>()
        // A null proxySet leaves the map empty, but the broadcast is still sent and 0 is returned.
        proxySet?.let {
            for (it_address: InAddress in proxySet) {
                NetUtil.logger.info("the ProxyList,start Conn ,it is $it_address")
                var connResult = startConnection(it_address)
                var it_proxyKey =  ProxyConnectKey(it_address.addr.hostAddress,it_address.port,it_address.type,it_address.addr.hostName,it_address.ver)
                conResult[it_proxyKey] = connResult
            }
        }
        NetUtil.logger.info("the ProxyList,the connResult is  {}", conResult)
        var address_intent = Intent("HCADDRESS")
        address_intent.putExtra("hc_key",conResult)
        ApplicationContext.getContext().sendBroadcast(address_intent)
        NetUtil.logger.info("the ProxyList , send broadcast is success,the ConcurrentHashMap<InAddress, ProxyConnectResult> size is {}", conResult.size)

        return conResult.size
    }

    /**
     * startTime is taken before connecting, so connTime includes validation; for example, a start
     * of 1000 and an end of 1350 give 350.
     */
    internal suspend fun startConnection(address: InAddress): ProxyConnectResult {
        var startTime = NetUtil.now()
        var connIO: ConnIO? = null
        var validator = ChannelRegValidator.instance
        var connect = Connection(address, 5000)
        // Only CancellationException and IOException are caught here; any other exception
        // propagates to startConnect.
        try {
            connIO = connSocket(validator, address, 5000)
        } catch (e: CancellationException) {
            NetUtil.logger.info("$EVENT_NET connect cancel, addr=$address,the message is {}",e.message)
            close(connIO)
        } catch (e: IOException) {
            NetUtil.logger.warn("$EVENT_NET connect error, addr=$address!",e)
            // The error text is stored on the shared InAddress object itself.
            address.errMsg = e.toString()
            close(connIO)
        }

        connTime = NetUtil.now() - startTime
        NetUtil.logger.info("$EVENT_NET,conn_Time is {}",connTime)
        return ProxyConnectResult(tokenRecvtime,recvTime,connTime,tokenStatus)//返回 tokenRecvtime、recvTime、connTime、tokenStatus
    }

    internal suspend fun connSocket(validator: Validator, address: InAddress, timeout: Long): ConnIO {
        var checkProxyTag = false
        // On timeout this returns early, so validateConn does not run and tokenStatus keeps its
        // previous value.
        val socket = createSocket(address, timeout) ?: return ConnIO(null, null, null)
        val reader = socket.openReadChannel()
        // With autoFlush off, written bytes stay buffered until the validator flushes them.
        val writer = socket.openWriteChannel(false)
        checkProxyTag = validateConn(validator, reader, writer, address) == 1
        tokenStatus = checkProxyTag
        return ConnIO(socket, reader, writer)
    }

    internal suspend fun validateConn(validator: Validator, reader: ByteReadChannel, writer: ByteWriteChannel, address: InAddress): Int {
        var startTime = NetUtil.now()
        // The validator gets its own 5000 ms budget, separate from the connect timeout.
        val validatedMsg = validator.validate(reader, writer, address, 5000)
        var validationStatus = 3
        if (!validatedMsg.isSuccess()) {
            NetUtil.logger.info("$EVENT_NET validate failed, close {}", address)
            validationStatus = 3
        } else {
            NetUtil.logger.info("$EVENT_NET validate success",address)
            validationStatus = 1
        }
        // tokenRecvtime is the full validation duration measured here, while recvTime is whatever
        // the validation result reports.
        tokenRecvtime = NetUtil.now() - startTime
        recvTime = validatedMsg.recvTime()
        NetUtil.logger.info("$EVENT_NET,token_recvTime is {},recvTime is  {}",tokenRecvtime,recvTime)
        return validationStatus
    }

}
