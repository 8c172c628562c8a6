/*
 * Checks a newly opened connection by sending a fixed probe record and reading one reply, each
 * bounded by the caller's timeout. A reply that echoes the probe's taskId and cmdId has its body
 * parsed into an address list. If that list is non-empty it is stored in addr and on the given
 * InAddress as proxyList. rdsTcpRcode on inAddr records the stage validation reached, and every
 * returned result has recvTime 0.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import com.dorvinia.cylavik.quasafen.util.ITInAddressUtils
import com.dorvinia.cylavik.quasafen.util.print.MemoryDump
import com.dorvinia.socket.network.util.NetUtil
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.nio.ByteBuffer
import java.util.LinkedList
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 问询验证者，验证连接状态
 */
class QueryValidator : Validator {

    /**
     * Holds the last non-empty address list from a successful validate; a later failure leaves it
     * unchanged.
     */
    var addr : Array<InAddress>? = null
        private set

    /**
     * Built once per validator on first use; its body is HEADER_APPID as four big-endian bytes.
     */
    val sendMsg: QuasaFenRecord by lazy {
        QuasaFenRecord(0x7FFF, 0x7F01, ByteArray(4).writeInt(QuasaFenRecord.HEADER_APPID))
    }

    override suspend fun validate(input: ByteReadChannel, output: ByteWriteChannel, inAddr: InAddress, timeout: Long): ValidateRecvData? {

        inAddr.rdsTcpRcode = 2
        NetUtil.info(NetUtil.logger, "EVENT_NET  inAddr.rdsTcpRcode = ITRDStatUtils.RDS_NET_TCP_RCODE_WRITE_ERR")
        // A timed-out write yields null here, which is not checked, so the read below still runs.
        withTimeoutOrNull(timeout) {
            QuasaFenRecord.writeRecord(output, sendMsg)
        }

        inAddr.rdsTcpRcode = 3
        NetUtil.info(NetUtil.logger, "EVENT_NET    inAddr.rdsTcpRcode = ITRDStatUtils.RDS_NET_TCP_RCODE_READ_ERR")
        // If the read times out, msg is null and rdsTcpRcode stays 3.
        val msg = withTimeoutOrNull(timeout) { QuasaFenRecord.readRecord(input) }
        if (msg == null) {
            NetUtil.info(NetUtil.logger, "EVENT_NET  msg==null")
            return ValidateRecvData(false, 0)
        }


        // Only a reply with the same taskId and cmdId as sendMsg is parsed for addresses.
        if (msg.taskId == 0x7FFF && msg.cmdId == 0x7F01) {
            val linkedlist = LinkedList<InAddress>()
            ITInAddressUtils.getHCAddrList(linkedlist, msg.body)
            NetUtil.info(NetUtil.logger, "EVENT_NET  msg is " + msg
                    + ",tcp hc address: " + linkedlist.toString()
                    + ",hc size is " + linkedlist.size
                    + ",the dns type is " + inAddr.resolveType
                    + ",the inaddr is " + inAddr
                    + ",the body is " + msg.body.joinToString())

            if (linkedlist.size > 0) {

                NetUtil.info(NetUtil.logger, "EVENT_NET  linkedlist.size>0")
                addr = linkedlist.toTypedArray()

                inAddr.proxyList = addr
                inAddr.rdsTcpRcode = 0
                return ValidateRecvData(true, 0)
            }

            NetUtil.info(NetUtil.logger, "EVENT_NET validate is failed,boolean is false,recvTime is 0")

            return ValidateRecvData(false, 0)
        } else {
            NetUtil.info(NetUtil.logger, "EVENT_NET connection validation failed, maybe dns corruption")
            //assume DNS Poisoning, produce the result
            inAddr.rdsTcpRcode = 4
            inAddr.errMsg = "Error:" + msg.toString() + "/" + MemoryDump.dumpHex(msg.body, 0, 170)
            return ValidateRecvData(false, 0)
        }

    }

    /**
     * Writes value big-endian into the first four bytes in place and returns the same array, so
     * the array needs at least four bytes.
     */
    fun ByteArray.writeInt(value: Int): ByteArray {
        ByteBuffer.wrap(this).putInt(value)
        return this
    }

}
